package no.dranorix.omr.proxy;

import java.util.HashMap;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.IGenDataModelFactory;
import no.dranorix.omr.common.IGenObjectManager;
import no.dranorix.omr.common.IGenWebService;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;

/**
 * The client's link to the server. This base class is the local mode: the factory class is
 * created by name in this JVM and used directly. HttpServerProxy and WsServerProxy set server and
 * reach the same calls through IGenWebService.
 */
public class GenServerProxy {
	protected IGenWebService server = null;
	protected String clientId = null;
	protected int port = 0;
	private IGenObjectManager objectManager = null;
	// Lokal modus: fabrikken selv
	private IGenDataModelFactory localFactory = null;
	private HashMap<String, GenDataModelListener> listeners = new HashMap<String, GenDataModelListener>();

	public GenServerProxy() {
	}

	/**
	 * Local mode has nothing to contact. Subclasses log in and keep the client id.
	 */
	public boolean connect(String address, String configSpes) throws GenException {
		return true;
	}

	public void disconnect(boolean force) throws GenException {
		listeners.clear();
		if (server != null && clientId != null)
			server.gen_logout(clientId);
		clientId = null;
	}

	public IGenObjectManager getObjectManager(String factoryClassName) throws GenException {
		objectManager = createObjectManager(factoryClassName);
		return objectManager;
	}

	/**
	 * Creates the factory class by name (local mode; else its proxy on the server), logs it in and
	 * reads its data. Errors are shown and give null.
	 */
	protected IGenObjectManager createObjectManager(String factoryClassName) {
		try {
			if (server != null) {
				IGenObjectManager om = new GenObjectManagerProxy(server, clientId, factoryClassName);
				om.loginCreateObjects();
				om.refreshObjectData();
				return om;
			}
			Object o = Class.forName(factoryClassName).getDeclaredConstructor().newInstance();
			IGenObjectManager om = (IGenObjectManager) o;
			om.loginCreateObjects();
			om.refreshObjectData();
			localFactory = (IGenDataModelFactory) o;
			return om;
		} catch (Exception e) {
			GenUiManager.get().showException(getClass().getName() + ".createObjectManager", e);
			return null;
		}
	}

	public IGenObjectManager getCurrentObjectManager() throws GenException {
		if (objectManager == null)
			throw new GenException("Ikke tilkoblet tjeneren");
		return objectManager;
	}

	/**
	 * One shared listener per model name, bound to the server's model of that name; one that
	 * fails to bind is not kept.
	 */
	public GenDataModelListener getDataModelListener(String name) throws GenException {
		GenDataModelListener l = listeners.get(name);
		if (l == null) {
			l = new GenDataModelListener(this);
			l.setInfo(getDataModelInfo(name));
			l.readData();
			listeners.put(name, l);
		}
		return l;
	}

	/**
	 * Rereads the listeners of the models that other clients have saved since the last call
	 * (command "getChangedDataModels" answers their names separated by ';').
	 */
	public void consumeDataModelNotifications() throws GenException {
		if (objectManager == null)
			return;
		String s = objectManager.executeCommand("getChangedDataModels", null);
		if (s == null)
			return;
		for (String name : s.split(";")) {
			GenDataModelListener l = listeners.get(name);
			if (l != null)
				l.readData();
		}
	}

	public boolean localMode() {
		return server == null;
	}

	public void setPort(int port) {
		this.port = port;
	}

	private IGenDataModelFactory factory() throws GenException {
		if (localFactory == null)
			throw new GenException("Ingen datamodell-fabrikk er opprettet");
		return localFactory;
	}

	public String getDataModelInfo(String modelName) throws GenException {
		if (server != null)
			return server.gen_getDataModelInfo(clientId, modelName);
		return factory().getDataModelInfo(modelName);
	}

	public String[][] readDataModel(String modelName, String masterValue, String where, int maxRows) throws GenException {
		if (server != null)
			return server.gen_readDataModel(clientId, modelName, masterValue, where, maxRows);
		return factory().readDataModel(modelName, masterValue, where, maxRows);
	}

	public void saveDataModel(String modelName, String[][] inserted, String[][] updated, String[][] deleted) throws GenException {
		if (server != null)
			server.gen_saveDataModel(clientId, modelName, inserted, updated, deleted);
		else
			factory().saveDataModel(modelName, inserted, updated, deleted);
	}
}
