/*
 * Client side of the DAKAT calls over HTTP: each vo_ method sends one IDakatServlet command code
 * with the client id and up to five text parameters, unused ones null, then parses the text answer
 * from getResponse. createObjectManager builds the DakatObjectManagerProxy that forwards to the
 * server field.
 */
package no.dranorix.pro.dakat.client;

import java.io.BufferedReader;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.IGenObjectManager;
import no.dranorix.omr.proxy.HttpServerProxy;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.common.IDakatServlet;
import no.dranorix.pro.dakat.common.IDakatWebService;

public class DakatHttpServerProxy extends HttpServerProxy implements IDakatWebService {

	@Override
	protected IGenObjectManager createObjectManager(String factoryClassName) {
		try {
			// Login and refresh run before the manager is returned; a GenException from either is
			// shown and yields null, so callers must handle a missing manager.
			IGenObjectManager dmf=new DakatObjectManagerProxy(server, clientId, factoryClassName);
			dmf.loginCreateObjects();
			dmf.refreshObjectData();
			return dmf;
		} catch (GenException e) {
			GenUiManager.get().showException(this.getClass().getName()+".createObjectManager",e);
			return null;
		}
	}

	public String vo_navnAktivEgenskap(String clientId) throws GenException {
		BufferedReader bufRead=sendMessageParams(IDakatServlet.VO_NAVN_AKTIV_EGENSKAP, clientId, null, null, null, null, null);
		return getResponse(bufRead);
	}

	public String vo_navnAktivKategori(String clientId) throws GenException {
		BufferedReader bufRead=sendMessageParams(IDakatServlet.VO_NAVN_AKTIV_KATEGORI, clientId, null, null, null, null, null);
		return getResponse(bufRead);
	}

	public String vo_navnAktivType(String clientId) throws GenException {
		BufferedReader bufRead=sendMessageParams(IDakatServlet.VO_NAVN_AKTIV_TYPE, clientId, null, null, null, null, null);
		return getResponse(bufRead);
	}

	public void vo_slettVegObjekter(String clientId) throws GenException {
		BufferedReader bufRead=sendMessageParams(IDakatServlet.VO_SLETT_VEGOBJEKTER, clientId, null, null, null, null, null);
		getResponse(bufRead);
	}

	/**
	 * Expects two fields. For example, "12;3" returns 12 and sets tkAntall[0] to 3. Any other
	 * field count, or no answer, returns -1 and leaves tkAntall unchanged.
	 */
	public int vo_finnTypeKatPrType(String clientId,int typeId, int[] tkAntall) throws GenException {
		BufferedReader bufRead=sendMessageParams(IDakatServlet.VO_FINN_TYPEKAT_PR_TYPE, clientId, String.valueOf(typeId) , 
												null, null, null, null);
		String svar= getResponse(bufRead);
		if (svar == null) return -1;
		String[] s= svar.split(";");
		// Split drops a trailing empty field, so "12;" gives one field and -1. A non-numeric field
		// throws NumberFormatException.
		if (s.length !=2) return -1;
		if (tkAntall !=null) tkAntall[0]=Integer.parseInt(s[1]);
		return Integer.parseInt(s[0]);
	}

	/**
	 * begynnerMed travels as "true" or "false" in the second parameter slot.
	 */
	public void vo_startSok(String clientId, String filterVerdi, boolean begynnerMed) throws GenException {
		BufferedReader bufRead=sendMessageParams(IDakatServlet.VO_START_SOK, clientId, filterVerdi , 
				String.valueOf(begynnerMed), null, null, null);
		getResponse(bufRead);
	}

	public void vo_stoppSok(String clientId) throws GenException {
		BufferedReader bufRead=sendMessageParams(IDakatServlet.VO_STOPP_SOK, clientId, null, null, null, null, null);
		getResponse(bufRead);
	}

	public boolean vo_sokFerdig(String clientId) throws GenException {
		BufferedReader bufRead=sendMessageParams(IDakatServlet.VO_SOK_FERDIG, clientId, null, null, null, null, null);
		String s= getResponse(bufRead);
		// Only "true", in any letter case, counts as finished; no answer counts as not finished.
		if (s != null) 
			return s.equalsIgnoreCase("true");
		else
			return false;
	}

	public String[] vo_finnStruktur(String clientId, String objectType, String objectId) throws GenException {
		BufferedReader bufRead=sendMessageParams(IDakatServlet.VO_FINN_STRUKTUR, clientId, objectType , objectId, null, null, null);
		String s= getResponse(bufRead);
		if (s!=null) {
			// The "*" keeps trailing empty fields that split would drop: "a;;" gives ["a", "",
			// "*"], not ["a"], so the last element is always "*".
			s=s+"*";
			return s.split(";");
		}else{
			return null;
		}
	}
}
