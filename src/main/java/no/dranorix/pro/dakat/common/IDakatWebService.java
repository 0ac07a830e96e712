package no.dranorix.pro.dakat.common;

import no.dranorix.omr.common.GenException;

/**
 * Webservice-metoder eksponert for klient
 */

public interface IDakatWebService {

	/**
	 * These are the same operations as IDakatServerObjects, but each takes pwd as its first
	 * argument. vo_finnStruktur matches finnDatakatalogStruktur, so keep the signatures in step.
	 */
	public String vo_navnAktivEgenskap(String pwd) throws GenException;
	public String vo_navnAktivKategori(String pwd) throws GenException;
	public String vo_navnAktivType(String pwd) throws GenException;
	public void vo_slettVegObjekter(String pwd) throws GenException;
	public int vo_finnTypeKatPrType(String pwd, int ferdigVegobTypeId, int[] typeKatIder) throws GenException;
	
	// Starter søk
	public void vo_startSok(String pwd, String sokeStreng, boolean inkluderHistorikk) throws GenException;
	
	// Stopper søk
	public void vo_stoppSok(String pwd) throws GenException;
	
	// Returnerer om søket er ferdig
	public boolean vo_sokFerdig(String pwd) throws GenException;
	
	// Finner datakatalogens struktur
	public String[] vo_finnStruktur(String pwd, String katalogVersjonId, String statusId) throws GenException;
	}
