/*
 * Declares the same road-object operations as IDakatServerObjects, but on a type that extends
 * IGenDataModelFactory, so the signatures in the two interfaces should be kept alike.
 */
package no.dranorix.pro.dakat.common;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.IGenDataModelFactory;

public interface IVegObjekter extends IGenDataModelFactory {
	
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
