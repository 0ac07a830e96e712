// Stand-in (stubs/): the DAKAT server's web service, a separate program not in this repository.
package no.dranorix.pro.dakat.server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.IGenWebService;
import no.dranorix.pro.dakat.common.IDakatWebService;

/**
 * Stand-in for the DAKAT server's web service (servertype=SOAP service=<this class name> creates it
 * in the client's JVM; the stand-in servlet DakatServlet answers HTTP through it). Keeps one
 * VegObjekter2 per client id.
 */
public class DakatWebService implements IGenWebService, IDakatWebService {
	private final Map<String, String> config = new HashMap<String, String>();
	private final Map<String, VegObjekter2> klienter = new HashMap<String, VegObjekter2>();
	/** configSpes used when a client brings none with a settings file. */
	public String standardConfigSpes = null;

	private synchronized VegObjekter2 vo(String clientId) throws GenException {
		VegObjekter2 o = klienter.get(clientId);
		if (o == null)
			throw new GenException("Ukjent klient: " + clientId);
		return o;
	}

	public synchronized String gen_login(String configSpes) throws GenException {
		String id = UUID.randomUUID().toString();
		config.put(id, configSpes != null && configSpes.contains("file=") ? configSpes : standardConfigSpes);
		return id;
	}

	public synchronized void gen_logout(String clientId) throws GenException {
		config.remove(clientId);
		VegObjekter2 o = klienter.remove(clientId);
		if (o != null)
			o.close();
	}

	public void gen_createObjects(String clientId, String factoryClassName) throws GenException {
		String cs;
		synchronized (this) {
			if (!config.containsKey(clientId))
				throw new GenException("Ukjent klient: " + clientId);
			cs = config.get(clientId);
		}
		VegObjekter2 o;
		try {
			o = (VegObjekter2) Class.forName(factoryClassName).getConstructor(String.class).newInstance(cs);
		} catch (Exception e) {
			throw new GenException("Kan ikke opprette " + factoryClassName + ": " + e);
		}
		o.loginCreateObjects();
		synchronized (this) {
			VegObjekter2 gammel = klienter.put(clientId, o);
			if (gammel != null)
				gammel.close();
		}
	}

	public void gen_refreshObjectData(String clientId) throws GenException {
		vo(clientId).refreshObjectData();
	}

	public String gen_executeCommand(String clientId, String command, String params) throws GenException {
		return vo(clientId).executeCommand(command, params);
	}

	public String gen_getDataModelInfo(String clientId, String modelName) throws GenException {
		return vo(clientId).getDataModelInfo(modelName);
	}

	public String[][] gen_readDataModel(String clientId, String modelName, String masterValue, String where, int maxRows)
			throws GenException {
		return vo(clientId).readDataModel(modelName, masterValue, where, maxRows);
	}

	public void gen_saveDataModel(String clientId, String modelName, String[][] inserted, String[][] updated,
			String[][] deleted) throws GenException {
		vo(clientId).saveDataModel(modelName, inserted, updated, deleted);
	}

	public String vo_navnAktivEgenskap(String clientId) throws GenException {
		return vo(clientId).navnAktivEgenskap();
	}

	public String vo_navnAktivKategori(String clientId) throws GenException {
		return vo(clientId).navnAktivKategori();
	}

	public String vo_navnAktivType(String clientId) throws GenException {
		return vo(clientId).navnAktivType();
	}

	public void vo_slettVegObjekter(String clientId) throws GenException {
		vo(clientId).slettVegObjekter();
	}

	public int vo_finnTypeKatPrType(String clientId, int typeId, int[] antall) throws GenException {
		return vo(clientId).finnTypeKatPrType(typeId, antall);
	}

	public void vo_startSok(String clientId, String sokeStreng, boolean begynnerMed) throws GenException {
		vo(clientId).startSok(sokeStreng, begynnerMed);
	}

	public void vo_stoppSok(String clientId) throws GenException {
		vo(clientId).stoppSok();
	}

	public boolean vo_sokFerdig(String clientId) throws GenException {
		return vo(clientId).sokFerdig();
	}

	public String[] vo_finnStruktur(String clientId, String katalogVersjonId, String statusId) throws GenException {
		return vo(clientId).finnDatakatalogStruktur(katalogVersjonId, statusId);
	}
}
