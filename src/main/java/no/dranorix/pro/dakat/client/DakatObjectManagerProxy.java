/*
 * Object manager for the DAKAT client: each method forwards to the matching vo_ call of the web
 * service held in the inherited server field, adding the client id given at construction, and
 * returns its answer unchanged.
 */
package no.dranorix.pro.dakat.client;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.IGenWebService;
import no.dranorix.omr.proxy.GenObjectManagerProxy;
import no.dranorix.pro.dakat.common.IDakatServerObjects;
import no.dranorix.pro.dakat.common.IDakatWebService;

public class DakatObjectManagerProxy extends GenObjectManagerProxy implements IDakatServerObjects {

	public DakatObjectManagerProxy(IGenWebService serverApp, String client, String factoryClassname) throws GenException {
		super(serverApp, client, factoryClassname);
	}

	public String navnAktivEgenskap() throws GenException {
		// The cast requires the server passed to the constructor to implement IDakatWebService;
		// otherwise every method here throws ClassCastException.
		return ((IDakatWebService)server).vo_navnAktivEgenskap(clientId);
	}

	public String navnAktivKategori() throws GenException {
		return ((IDakatWebService)server).vo_navnAktivKategori(clientId);
	}

	public String navnAktivType() throws GenException {
		return ((IDakatWebService)server).vo_navnAktivType(clientId);
	}

	public void slettVegObjekter() throws GenException {
		((IDakatWebService)server).vo_slettVegObjekter(clientId);
	}

	public int finnTypeKatPrType(int typeId, int[] tkAntall) throws GenException {
		return ((IDakatWebService)server).vo_finnTypeKatPrType(clientId, typeId,tkAntall);
	}

	public void startSok(String filterVerdi, boolean begynnerMed) throws GenException {
		((IDakatWebService)server).vo_startSok(clientId, filterVerdi, begynnerMed);
	}

	public void stoppSok() throws GenException {
		((IDakatWebService)server).vo_stoppSok(clientId);
	}

	public boolean sokFerdig() throws GenException {
		return ((IDakatWebService)server).vo_sokFerdig(clientId);
	}

	/**
	 * With DakatHttpServerProxy as server, the result ends with a "*" element, or is null when no
	 * answer came.
	 */
	public String[] finnDatakatalogStruktur(String objektType, String objektId) throws GenException {
		return ((IDakatWebService)server).vo_finnStruktur(clientId, objektType, objektId);
	}

}
