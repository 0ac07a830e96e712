package no.dranorix.omr.proxy;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.IGenWebService;

/**
 * Web service proxy: connect creates the service with createServer(address), logs in and then
 * makes the generic calls through IGenWebService.
 */
public class WsServerProxy extends GenServerProxy {

	/**
	 * The base class knows no web service; subclasses create it (DakatWsServerProxy).
	 */
	protected IGenWebService createServer(String serverUrlString) {
		return null;
	}

	@Override
	public boolean connect(String address, String configSpes) throws GenException {
		super.connect(address, configSpes);
		if (address == null)
			return false;
		// GenWebstartClient puts the code base before a value without ':', such as a class name:
		// the service itself is what follows it.
		String cb = Globals.getCodeBase();
		if (cb != null && address.startsWith(cb) && address.indexOf('/', cb.length()) < 0)
			address = address.substring(cb.length());
		server = createServer(address);
		if (server == null)
			return false;
		clientId = server.gen_login(configSpes);
		return true;
	}
}
