/*
 * Holds the DAKAT client's shared static state and helpers: version strings, the resource bundle,
 * display lists, data-model and job names, file-name filters, a date validator, context help and
 * fixed value/name list models. Help goes through showHelp, which on Windows settles once per
 * session between a local CHM file, a downloaded one or browser HTML, and records that choice in
 * helpFileChm. lastNedOgBrukWinHelpChm downloads on a background thread and calls showHelp again
 * when it succeeds. lesRessursFil must run before res is read, since res stays null until a bundle
 * loads. The value/name arrays are parallel and matched by index.
 */
package no.dranorix.pro.dakat.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.io.FilenameFilter;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.SystemFunc;
import no.dranorix.omr.proxy.GenServerProxy;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenDialogProgress;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.util.FileFunc;
import no.dranorix.omr.util.HttpFunc;

public class DakatGlobals {
	public static String dakatVersjonDato = "2020-03-20";
	public static String dakatVersjon = "2.4";
	private static String stdHjelpFilNavnChm = "dakat-2.3.18.chm";
	public static String dakatSymbolKatalog = "no/dranorix/pro/dakat/client/dakatfiler/";
	public static String dakatHjelpKatalog = "no/dranorix/pro/dakat/client/dakathjelp/";
	
	public static String datakatalogVersjon = null;
	public static String datakatalogDato = null;
	public static String datakatalogVersjonId = null;
	
	/**
	 * Help mode for the session: null means not yet decided, an empty string means use browser
	 * HTML help, and any other value is the path of the CHM file to open.
	 */
	private static String helpFileChm = null;

	/**
	 * Null until lesRessursFil loads a bundle; ressursNavn then holds the nationality suffix that
	 * was used, starting as "N".
	 */
	public static ResourceBundle res = null; 
	public static String ressursNavn = "N"; 		
		
	public static Color spesialBakgrunn = new Color(250,250,120);
	public static String [] statusListe = {"1","2","3","9", "0"}; // Filter
	public static String [] loggTypeListe = {"DM",  "Data",  "Kom",  "Spm",  "Status",  "Data_kat", "Teksn utst"};
	public static String [] stedfestingListe = {"punkt",  "strekning",  "flerepunkt",  "turn",  "ingen"};
	/**
	 * Parallel to relevansListeVerdi: the name at index i is shown for the value at the same
	 * index, e.g. "Kan" for "1".
	 */
	public static String [] relevansListeNavn = {"Nei", "Kan", "Må"};
	public static String [] relevansListeVerdi = {"0", "1", "2"};
	
	public static int vegobTypekatAlle = 38;
	public static int vegobTemaHovedId = 1;
	
	public static Image stdBilde = null;
	
	public static String stdBrukernavn = "dbbruker";
	public static String stdPassord = "PASSWORD_PLACEHOLDER";
	public static String editPassord = "PASSWORD_PLACEHOLDER";
	public static String umlViewerAddress = "http://dakat.example/datakatalog/dakatuml/dakatuml.jnlp";
		
	public static String dmTemaNavn = "Tema";
	public static String dmTypeKategoriNavn = "Typekategori";
	public static String dmVegobjektTypeNavn = "Type";
	public static String dmVegobjektType2Navn = "Type2";
	public static String dmEgenskapsTypeNavn = "Egenskapstype";
	public static String dmEgenskapsKategoriNavn = "Egenskapskategori";
	public static String dmTillattVerdiNavn = "Tillatt verdi";
	public static String dmDelmengdeSuffiks = " Del";
	public static String dmBruksomraadeNavn = "Bruksomraade";
	public static String dmBruksomraadeTypeNavn = "BruksomraadeType";
	public static String dmBruksomraadeBehovNavn = "BruksomraadeBehov";
	public static String dmBruksomraadeRapportNavn = "BruksomraadeRapport";
	public static String dmBruksomraadeEgenskapNavn = "BruksomraadeEgenskap";
	public static String dmBruksomraadeVoTypeNavn = "BruksomraadeVoType";
	public static String dmKvalitetskravNavn = "Kvalitetskrav";
	public static String dmKvalitetselementNavn = "Kvalitetselement";
	public static String dmKvalitetskontrollNavn = "Kvalitetskontroll";
	public static String dmKvalKontrollNavn = "KvalitetsKontroll";
	public static String dmKvalKontrollLinjeNavn = "KvalitetsKontrollLinje";
	public static String dmKvalKontrollProsedyreNavn = "KvalitetsKontrollProsedyre";
	public static String dmProdspesNavn = "Produktspesifikasjon";
	public static String dmProdspesInnsamlingsregelNavn = "Innsamlingsregel";
	public static String dmProdspesLoggNavn = "Produktspes logg";
	public static String dmProdspesEksempelNavn = "Produktspes eksempel";
	public static String dmProdspesEgenskapNavn = "Produktspes egenskap";
	public static String dmProdspesTillattVerdiNavn = "Produktspes tillatt verdi";
		
	public static String dmBrukerNavn = "DbBruker";
	public static String dmBrukerKonfigNavn = "DbBrukerKonfigurasjon";
	public static String dmUtvalgFilterNavn = "Utvalg";
	public static String dmNivaaFilterNavn = "Nivaa";
	
	
	// -- Brukerkonfigurasjon
	public static boolean visDatoIkoner = false;
	public static String konfigNavn_VisDatoIkoner = "Vis dato ikoner";
	
	// -- Jobber
	public static String jobbNavn_BB_EksportPrTypeHtml = "EksportBruksomraadePrTypeHtml";
	public static String jobbNavn_PS_EksportPrTypeHtml = "EksportProduktspesPrTypeHtml";
	public static String jobbNavn_PS_EksportPrTypeDocx = "EksportProduktspesPrTypeDocx";
	public static String jobbNavn_PS_Eksport_Alle = "EksportProduktspesAlle";	
	public static String jobbNavn_KvalKontroll_EksportPrTypeHtml = "EksportKvalKontrollPrTypeHtml";
	public static String jobbNavn_KvalKrav_EksportPrTypeHtml = "EksportKvalKravPrTypeHtml";
	public static String jobbNavn_KK_Eksport_Alle = "EksportKvalKontrollAlle";
	public static String jobbNavn_SettDatabase = "SettDatabase";
	public static String jobbNavn_ImportProkatFigurer = "ImportProkatFigurer";
	public static String jobbNavn_ImportFiler = "ImportFiler";
	public static String jobbNavn_Eksport_ArcViewTxt = "EksportArcViewTxt";
	public static String jobbNavn_Eksport_Csv = "EksportCsv";
	public static String jobbNavn_KontrollerSosiFil = "KontrollerSosiFil";
	public static String jobbNavn_LastNedRapport = "LastNedRapport";
		
	// -- SOSI-prokat
	public static String prokatFigur_katalog = "prokatfigurer";
	public static String sosiRapport_StdFilnavn = "SosiRapport.csv";
	public static String sosiRapport_TypeStandard = "standard";	
	public static String sosiRapport_TypeISosiFil = "iSosiFil";
	public static String sosiRapport_TypeManglendeVoType = "manglendeVoType";
	
	// -- Statuskoder for egenskapstype
	public static String [] egenskapTypeViktighet_Verdier = {"1","2","3","4","7", "9"}; 
	/**
	 * Parallel to egenskapTypeViktighet_Verdier, and each label starts with its own code;
	 * getDataModelListener_Viktighet repeats the same six pairs, so a change here must be made
	 * there too.
	 */
	public static String [] egenskapTypeViktighet_Navn = {
		"1: Påkrevd, absolutt krav"
		,"2: Påkrevd, ikke absolutt"
		,"3: Betinget, se 'merknad registrering'"
		,"4: Opsjonell"
		,"7: Mindre viktig"
		,"9: Historisk,oppdateres ikke"};

	/**
	 * Parallel to egenskapTypeSensitivitet_Navn; getDataModelListener_Egenskapstype_Sensitivitet
	 * holds the same three pairs.
	 */
	public static String [] egenskapTypeSensitivitet_Verdier = {"1","2","3"}; 
	public static String [] egenskapTypeSensitivitet_Navn = {
		"1: Tilgang kun for UREG-brukere"
		,"2: "
		,"3: "};

	/**
	 * Paired by index with sted_b_innenfor_a_navn; both arrays have five entries and must stay the
	 * same length.
	 */
	public static String [] sted_b_innenfor_a_verdi = {"0","1", "2", "9"
		,"NVDB" // Ved listing av innhold i NVDB
		};
	public static String [] sted_b_innenfor_a_navn = {
		"Nei"
		, "Ja"
		, "Ja, men sidepos/feltkode/høydepos kan avvike"
		,"Ikke tatt stilling"
		, "Pr 20050202 ikke impl. i NVDB"
		};
		
	public static void lesRessursFil(String nasjonalitet) {
		String ressursFil = "no.dranorix.pro.dakat.client.Res";
		ressursFil += nasjonalitet;
		// The bundle name is the fixed base plus the nationality, so "N" gives
		// "no.dranorix.pro.dakat.client.ResN". If the bundle is not found, an error dialog is shown
		// and res and ressursNavn keep their earlier values.
		try {
			res = ResourceBundle.getBundle(ressursFil);
			ressursNavn = nasjonalitet;
		} catch (MissingResourceException e) {
			GenUiManager.get().dialogError("Feil i VoGlobal.lesRessursFil",e.getMessage());
		}
	}

	// Filter for å tilgå .txt-filer
	public static FilenameFilter filenameFilterTxt() {
			return new FilenameFilterTxt();
	}

	/**
	 * Only the last four characters are compared, ignoring case, so "a.txt" and "A.TXT" both pass;
	 * a shorter name is compared whole.
	 */
	private static class FilenameFilterTxt implements FilenameFilter{
		public boolean accept(File dir, String name){
			String endelse = name.substring(Math.max(0, name.length()-4));
			if(endelse.equalsIgnoreCase(".TXT"))
				return true;
			else
				return false;
		}
	}

	// Filter for å tilgå .mdb-filer
	public static FilenameFilter filenameFilterMdb() {
			return new FilnameFilterMdb();
	}
	
	/**
	 * Same rule as FilenameFilterTxt but for ".mdb": the last four characters are compared,
	 * ignoring case.
	 */
	private static class FilnameFilterMdb implements FilenameFilter{
		public boolean accept(File dir, String name){
			String endelse = name.substring(Math.max(0, name.length()-4));
			if(endelse.equalsIgnoreCase(".MDB"))
				return true;
			else
				return false;
		}
	}

	// Filter for filer av angitt type
	public static FilenameFilter filenameFilterType(String typeExt) {
		// Unlike the .txt and .mdb filters, this match is case-sensitive and adds the dot itself:
		// typeExt "csv" accepts "a.csv" but not "a.CSV" or "acsv".
		return new FilenameFilter() {
			public boolean accept(File dir, String name){
				return name.endsWith("."+typeExt);
			}
		};
	}

	/**
	 * Returns null when the date is acceptable, otherwise a Norwegian error message for the user.
	 * nullOk only excuses a null or empty string; any other value must be exactly eight characters
	 * in YYYYMMDD form, with a year from 1997 to Globals.thisYear. Example: "20200230" gives year
	 * 2020, month 2, day 30, and since February's limit is 29 the result is the
	 * invalid-day-in-month message.
	 */
	public static String kontrollerDato(String sDato, boolean nullOk) { 

		if (sDato == null) {
			if (nullOk) return null;
			return "Dato er ikke definert";
		}
		if (sDato.length() == 0) {
			if (nullOk) return null;
			return "Dato er ikke definert";
		}
		if (sDato.length() != 8) {
			return "Feil i datoformat. Bruk ÅÅÅÅMMDD.";
		}
		try {
			// Integer.parseInt accepts a leading sign, so a part such as "-1" parses and is then
			// rejected by the range checks; any other non-digit lands in the NumberFormatException
			// handler.
			int aar = Integer.parseInt(sDato.substring(0,4));
			if (aar < 1997) {
				return "Ikke tillatt med årstall < 1997 i dato."; 				
			} else if (aar > Globals.thisYear) {
				return "Ikke tillatt med fremtidig årstall i dato." ;
			}					
			int mnd= Integer.parseInt(sDato.substring(4,6));
			if((mnd < 1) || (mnd>12)) {
				return "Ugyldig måned " + String.valueOf(mnd) + " i dato."; 
			} 
			int dag= Integer.parseInt(sDato.substring(6,8));
			if (dag < 1) {
				return "Ugyldig dag " + String.valueOf(dag) + " i dato."; 
			} 
			// Upper day limit for the month; mnd is already known to be 1 to 12 here, so maxMnd is
			// never left at 0.
			int maxMnd = 0;
			switch (mnd) {
			case 1: maxMnd = 31; break; //Januar
			case 2: maxMnd = 29; break; //Februar ( Skuddår )
			case 3: maxMnd = 31; break; //Mars
			case 4: maxMnd = 30; break; //April
			case 5: maxMnd = 31; break; //Mai
			case 6: maxMnd = 30; break; //Juni
			case 7: maxMnd = 31; break; //Juli
			case 8: maxMnd = 31; break; //August
			case 9: maxMnd = 30; break; //September
			case 10: maxMnd = 31; break; //Oktober
			case 11: maxMnd = 30; break; //November
			case 12: maxMnd = 31; break; //Desember
			}
			if (dag<=maxMnd) {
				return null;
			}  
			return "Ugyldig dag " + String.valueOf(dag) + " i måned " + String.valueOf(mnd) +"."; 
		}catch (NumberFormatException e) {
			return "Ugyldig tegn i dato '" +sDato +"'";
		}
	}

	
	private static void setLocalHelpChmFilename(String fileName) {
		helpFileChm = fileName;
	}
	
	public static String getLocalHelpChmFilename() {
		return helpFileChm;
	}
	
	public static void showHelp(String relativeUrl) {
		// - relativeUrl: Navn på html relativt til mappa dakathjelp/html. F.eks. "/skjema/Test.html"
		// - For chm-fil fjernes siste 'l' i relativeUrl
		
		if (SystemFunc.isWindowsOS() && (getLocalHelpChmFilename() == null)) {
			// Only reached on Windows while helpFileChm is null; other systems skip this and fall
			// through to browser help, because helpFileChm stays null for them.
			File f = getDefaultHelpChmFile();
			
			if (f.exists()) {
				setLocalHelpChmFilename(f.getAbsolutePath());
			} else {
				boolean b = GenUiManager.get().dialogYesNo(
						"Lokal hjelpefil mangler"
						, "Last ned og bruk Windows CHM-fil ? \n" 
						+ "('Nei': Fortsette med HTML-basert hjelp)\n"); 
				if (b) {
					// The download runs on its own thread and reopens this page when it succeeds,
					// so this call returns without showing help. helpFileChm stays null until
					// then, so a failed download leads to the same question on the next call.
					lastNedOgBrukWinHelpChm(relativeUrl);
					return;
				}
				// Declining stores an empty string, which is not null, so the question is not
				// asked again this session, and is not a usable path, so help goes to the browser.
				setLocalHelpChmFilename("");
			}
		}

		try {
			String winHelpFilename = getLocalHelpChmFilename();
			if (winHelpFilename != null && winHelpFilename.length() > 0){
				if (relativeUrl.endsWith("l")) {
					relativeUrl = relativeUrl.substring(0, relativeUrl.length()-1);
				}
				SystemFunc.showWindowsHelpChm(winHelpFilename, relativeUrl);
			} else {
				// Example: relativeUrl "/skjema/Test.html" opens the code base followed by
				// "dakathjelp/html/skjema/Test.html".
				String sUrl = Globals.getCodeBase() + "dakathjelp/html" + relativeUrl;
				SystemFunc.openBrowserUrl(sUrl, "DAKAT hjelp");           
			}
		} catch (GenException e) {
			GenUiManager.get().showException("ShowHelp", e);
		}
	}

	/**
	 * Chooses where the CHM file is expected. In local server mode it is the dakathjelp folder
	 * under the code base, with a leading "file:/" removed so File gets a plain path, e.g.
	 * "file:/C:/app/dakathjelp/x.chm" becomes "C:/app/dakathjelp/x.chm"; otherwise it is the temp
	 * directory from FileFunc. The fallback name built from dakatVersjon is used only if
	 * stdHjelpFilNavnChm is null.
	 */
	private static File getDefaultHelpChmFile() {
		File localChmFile = null;

		String fileNameChm = stdHjelpFilNavnChm;
		if (fileNameChm == null) {
			fileNameChm = "dakat-"  + dakatVersjon + ".chm";
		}
		String fileNameLong = null;
		
		GenServerProxy serverProxy = GenUiManager.get().getServerProxy();
		if (serverProxy.localMode()) {
			fileNameLong = Globals.getCodeBase() + "dakathjelp/" + fileNameChm;
			String prefix = "file:/";
			if (fileNameLong.indexOf(prefix) == 0) {
				fileNameLong = fileNameLong.substring(prefix.length());
			}
			localChmFile = new File(fileNameLong);
		} else {
			File localDir = FileFunc.getDirectoryTemp();
			localChmFile = new File(localDir, fileNameChm);
		}
		return localChmFile;
	}
	
	
	/**
	 * Shows a cancellable progress dialog, then fetches the CHM file on a new thread. Only on
	 * success is helpFileChm set, the dialog closed and showHelp called again for openRelativeUrl.
	 * On a missing URL or a GenException the dialog stays open showing the error, and helpFileChm
	 * is left unchanged.
	 */
	private static void lastNedOgBrukWinHelpChm(final String openRelativeUrl) {
		final File localChmFile = getDefaultHelpChmFile();
		
		final GenDialogProgress frmProgress = new GenDialogProgress();
		frmProgress.setTitle("Laster ned hjelpefil");
		frmProgress.setMessageTitle("Laster ned til " + localChmFile.getPath());
		frmProgress.setEnableCancel(true);
		frmProgress.setPreferredSize(new Dimension(700, 300));
		frmProgress.pack();
		frmProgress.centerWindow();
		frmProgress.setVisible(true);
		
		Thread traad = new Thread(new Runnable() {
			public void run() {
				boolean ok = false;
				try {
					boolean download = true;
					// The remote name is taken from the local target file, so both use the same
					// CHM file name.
					String remoteUrl = Globals.getCodeBase() + "dakathjelp/" + localChmFile.getName();
					if (FileFunc.fileUrlExists(remoteUrl)) {
						HttpFunc.downloadBinaryFile(remoteUrl, localChmFile, frmProgress);
						setLocalHelpChmFilename(localChmFile.getAbsolutePath());
						ok = true;
					} else {
						frmProgress.setErrorMessage("Finner ikke:\n" + remoteUrl);
					}
				} catch (GenException e) {
					frmProgress.setErrorMessage(e.getMessage());
				} finally {
					if (ok) {
						frmProgress.close();
						if (openRelativeUrl != null) {
							showHelp(openRelativeUrl);
						}
					}
				}
			}
		});
		traad.start();
	}
	
	/**
	 * Builds a new two-column list model (value, name) for a yes/no choice, with "1" for Ja and
	 * "0" for Nei; each call returns a fresh instance.
	 */
	public static GenDataModelListener getDataModelListener_Ja_Nei() throws GenException {
		GenDataModelListener dml = new GenDataModelListener(null);
		dml.setInfo("name=JaNei"
				+ ";columns=value,name");
		dml.insertRow("name=Ja;value=1");
		dml.insertRow("name=Nei;value=0");
		return dml;
	}

	/**
	 * Row order here sets the order in which the choices appear; each call builds a new model.
	 */
	public static GenDataModelListener getDataModelListener_Viktighet() throws GenException {
		GenDataModelListener dml = new GenDataModelListener(null);
		dml.setInfo("name=EgTypeViktighet"
				+ ";columns=value,name");
		dml.insertRow("value=1;name=1: Påkrevd, absolutt krav"); 
		dml.insertRow("value=2;name=2: Påkrevd, ikke absolutt");
		dml.insertRow("value=3;name=3: Betinget, se 'merknad registrering'");
		dml.insertRow("value=4;name=4: Opsjonell");
		dml.insertRow("value=7;name=7: Mindre viktig");
		dml.insertRow("value=9;name=9: Historisk,oppdateres ikke");
		return dml;
	}

	/**
	 * Builds the three sensitivity choices; codes 2 and 3 have nothing after the colon, matching
	 * egenskapTypeSensitivitet_Navn.
	 */
	public static GenDataModelListener getDataModelListener_Egenskapstype_Sensitivitet() throws GenException {
		GenDataModelListener dml = new GenDataModelListener(null);
		dml.setInfo("name=EgTypeSensitivitet"
				+ ";columns=value,name");
		dml.insertRow("value=1;name=1: Tilgang kun for UREG-brukere"); 
		dml.insertRow("value=2;name=2: ");
		dml.insertRow("value=3;name=3: ");
		return dml;
	}
	
	}
