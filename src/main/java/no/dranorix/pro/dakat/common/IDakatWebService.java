package no.dranorix.pro.dakat.common;

import no.dranorix.omr.common.GenException;

/**
 * Webservice-metoder eksponert for klient
 */

public interface IDakatWebService {

	/**
	 * These are the same operations as IDakatServerObjects, but each takes clientId as its first
	 * argument. vo_finnStruktur matches finnDatakatalogStruktur, so keep the signatures in step.
	 */
	public String vo_navnAktivEgenskap(String clientId) throws GenException;
	public String vo_navnAktivKategori(String clientId) throws GenException;
	public String vo_navnAktivType(String clientId) throws GenException;
	public void vo_slettVegObjekter(String clientId) throws GenException;
	public int vo_finnTypeKatPrType(String clientId, int ferdigVegobTypeId, int[] tkAntall) throws GenException;
	
	// Starter søk
	public void vo_startSok(String clientId, String sokeStreng, boolean begynnerMed) throws GenException;
	
	// Stopper søk
	public void vo_stoppSok(String clientId) throws GenException;
	
	// Returnerer om søket er ferdig
	public boolean vo_sokFerdig(String clientId) throws GenException;
	
	// Finner datakatalogens struktur
	public String[] vo_finnStruktur(String clientId, String katalogVersjonId, String statusId) throws GenException;
	}
