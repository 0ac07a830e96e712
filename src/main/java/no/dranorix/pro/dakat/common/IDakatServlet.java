/*
 * Defines the numeric procedure codes, 501 to 510, that identify each road-object operation
 * exposed to the client; every code must stay unique.
 */
package no.dranorix.pro.dakat.common;

import no.dranorix.omr.common.IGenServlet;

/**
 * Prosedyrekoder eksponert for klient.
 */
 
public interface IDakatServlet extends IGenServlet {	
	
	//---- PROSEDYREKODER for VegObjekter ----
	public static int VO_NAVN_AKTIV_EGENSKAP = 501; 
	public static int VO_NAVN_AKTIV_KATEGORI = 502; 
	public static int VO_NAVN_AKTIV_TYPE = 503; 
	public static int VO_SLETT_VEGOBJEKTER = 504; 
	public static int VO_FINN_TYPEKAT_PR_TYPE = 505; 
	/**
	 * Search takes three calls: start (506), poll for completion (508) and stop (507).
	 */
	public static int VO_START_SOK = 506; 
	public static int VO_STOPP_SOK = 507; 
	public static int VO_SOK_FERDIG = 508; 
	public static int VO_FINN_STRUKTUR = 509; 
	public static int VO_EKSPORT = 510; 
	//---- PROSEDYREKODER SLUTT ----
	
	}
