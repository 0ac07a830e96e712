/*
 * Declares the road-object catalogue operations a server-side object manager adds to
 * IGenObjectManager: names of the active property, category and type, deleting road objects,
 * type-category lookup, a search split into start, completion poll and stop, and structure lookup.
 */
package no.dranorix.pro.dakat.common;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.IGenObjectManager;

public interface IDakatServerObjects extends IGenObjectManager {
	
	public String navnAktivEgenskap() throws GenException;
	public String navnAktivKategori() throws GenException;
	public String navnAktivType() throws GenException;
	public void slettVegObjekter() throws GenException;
	
	public int finnTypeKatPrType(int ferdigVegobTypeId, int[] tkAntall) throws GenException;
	
	// Starter søk
	public void startSok(String sokeStreng, boolean begynnerMed) throws GenException;
	
	// Stopper søk
	public void stoppSok() throws GenException;
	
	// Returnerer om søket er ferdig
	public boolean sokFerdig() throws GenException;
	
	// Finner datakatalogens struktur
	public String[] finnDatakatalogStruktur(String katalogVersjonId, String statusId) throws GenException;
	
	}
