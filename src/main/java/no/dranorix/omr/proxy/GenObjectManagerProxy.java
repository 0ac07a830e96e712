/*
 * Forwards each IGenObjectManager call to the web service, adding this session's client id and,
 * for login, the factory class name given at construction, so the server creates that class for
 * this session. GenServerProxy calls loginCreateObjects and then refreshObjectData right after
 * constructing it.
 */
package no.dranorix.omr.proxy;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.IGenObjectManager;
import no.dranorix.omr.common.IGenWebService;

/**
 * The server's object manager seen from the client: each call goes through the web service with
 * this session's client id.
 */
public class GenObjectManagerProxy implements IGenObjectManager {
	protected IGenWebService server = null;
	protected String clientId = null;
	protected String factoryClassName = null;

	public GenObjectManagerProxy(IGenWebService server, String clientId, String factoryClassName) throws GenException {
		// A missing connection fails here, at construction, rather than on the first forwarded
		// call.
		if (server == null)
			throw new GenException("Ingen forbindelse til server");
		this.server = server;
		this.clientId = clientId;
		this.factoryClassName = factoryClassName;
	}

	public void loginCreateObjects() throws GenException {
		server.gen_createObjects(clientId, factoryClassName);
	}

	public void refreshObjectData() throws GenException {
		server.gen_refreshObjectData(clientId);
	}

	public String executeCommand(String command, String params) throws GenException {
		return server.gen_executeCommand(clientId, command, params);
	}
}
