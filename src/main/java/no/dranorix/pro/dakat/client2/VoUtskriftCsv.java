package no.dranorix.pro.dakat.client2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.IProcessDialog;
import no.dranorix.omr.common.StringFunc;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenTableConfig;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.omr.util.BrowserLauncher;
import no.dranorix.omr.util.FileFunc;

/**
 * Utskrift til regneark/CSV.
 * Prosedyrer for å skrive ut data i CSV-format til regneark.
 */
public class VoUtskriftCsv {

	/**
	 * Static, so every instance shares one column count. skrivOverskrifter sets it before the
	 * heading line is ended.
	 */
	private static int kolonnerPrRad = 0;
	private GenDataModelListener typeModell = null;
	private GenDataModelListener typeKatModell = null;
	private GenDataModelListener katalogVersjonModell = null;
	private GenDataModelListener delavSammenhengModell = null;
	private GenDataModelListener harSammenhengModell = null;
	private GenDataModelListener egenskapTypeModell = null;
	private GenDataModelListener egenskapAttribModell = null;
	private GenDataModelListener tillattVerdiModell = null;

	private CsvWriter iwrite = null;

	/**
	 * Hjelpeklasse for utskrift til CSV-fil
	 */
	private class CsvWriter {
		private FileWriter fw = null;
		
		//Kolonneposisjon i gjeldende rad
		private int currentColPos = 0;

		/**
		 * Konstruktør som bare lager objektet.
		 */
		public CsvWriter() {
		}

		/**
		 * Åpner fil for skriving
		 * @param filename Navn på fil som skal åpnes
		 * @throws GenException
		 */
		public void openFile(String filename) throws GenException {
			try {
				// Closes any writer that is already open before the file is opened again. With
				// false, an existing file is overwritten.
				this.close();
				fw = new FileWriter(filename, false);
			} catch (IOException e) {
				throw new GenException(e.getMessage());
			}
		}
		
		/**
		 * Skriv til fila
		 * @param tekst Tekst som skal skrives
		 * @throws GenException
		 */
		private void doWrite(String tekst) throws GenException {
			try {
				fw.write(tekst);
			} catch (IOException e) {
				throw new GenException(e.getMessage());
			}
		}
		public void write(String tekst) throws GenException {
			// Every value ends with ";", so each value's separator comes after it.
			doWrite(tekst + ";");
		}
		
		/**
		 * Skriv til fila, relativ posisjon i denne raden. Ingen ytterligere skille utover dette.
		 *
		 * @param relPos relativ posisjon i kolonnen i den relative raden
		 */
		public void writeRelPos(int relPos, String tekst) throws GenException {
			String s = "";
			// Writes one empty cell per step of relPos before the text. Each cell moves
			// currentColPos on by one.
			for (int i = 0;i < relPos; i++) {
				s += ";";
				currentColPos++;
			}
			s += tekst + ";";
			doWrite(s);
			currentColPos++;
		}
		
		public void writeln(String tekst) throws GenException {
			writeRelPos(0, tekst);
			
			String s = "";
			// Pads the row with separators up to kolonnerPrRad. Only writeRelPos moves
			// currentColPos, and write() does not. Example: with kolonnerPrRad = 5, writeln("")
			// writes ";" (position 1), then four more ";", then "\n".
			for (int i = currentColPos; i < kolonnerPrRad; i++) {
				s += ";";
			}
			
			s += "\n";
			doWrite(s);
			
			//Återställ
			currentColPos = 0;
		}


		/**
		 * Skriver det som er bufret til fila; feiler den (f.eks. full disk), er fila ikke komplett
		 */
		public void flush() throws GenException {
			try {
				fw.flush();
			} catch (IOException e) {
				throw new GenException(e.getMessage());
			}
		}

		/**
		 * Avslutt skrivingen
		 */
		public void close() {
			if (fw != null) {
				try { fw.close(); }
				catch (IOException e) { };
				// Set to null so that a second close does nothing. An IOException on close is
				// ignored.
				fw = null;
			}
		}
	}

	/**
	 * Konstruktør
	 */
	public VoUtskriftCsv() {
		try {
			typeModell = GenUiManager.get().getServerProxy().getDataModelListener("Type");
			typeKatModell = GenUiManager.get().getServerProxy().getDataModelListener("Typekategori");
			katalogVersjonModell = GenUiManager.get().getServerProxy().getDataModelListener("Versjonsinfo");
			delavSammenhengModell = GenUiManager.get().getServerProxy().getDataModelListener("Del av sammenheng");
			harSammenhengModell = GenUiManager.get().getServerProxy().getDataModelListener("Har sammenheng med");
			egenskapTypeModell = GenUiManager.get().getServerProxy().getDataModelListener("Egenskapstype");
			egenskapAttribModell = GenUiManager.get().getServerProxy().getDataModelListener("Egenskapstype attributter");
			tillattVerdiModell = GenUiManager.get().getServerProxy().getDataModelListener("Tillatt verdi");
		}
		catch (GenException e){
			GenUiManager.get().showException("VoUtskriftCsv",e);
		}
	}
	
	/**
	 * Initiell utskrift til regneark
	 * @param filnavn Filnavn
	 * @return true hvis fila ble åpnet for utskrift
	 * @throws GenException
	 */
	private boolean initierUtskrift(String filnavn)
		throws GenException {
		if (iwrite != null) {
			iwrite.close();
			iwrite = null;
		}
		
		if (filnavn != null) {
			iwrite = new CsvWriter();
			iwrite.openFile(filnavn);
			// Listener notification stays off while rows are stepped through. avsluttUtskrift
			// turns it back on.
			enableUiUpdate(false);
			// The column count must be set before writeln, because writeln pads the heading line
			// to it.
			kolonnerPrRad = skrivOverskrifter();
			iwrite.writeln("");
			return true;
		} else 
			return false;
	}
	
	/**
	 * Rutine for å skru av eller på oppdatering av data i skjermbildene.
	 */
	private void enableUiUpdate(boolean doEnable) 
	{
		typeKatModell.setListenerNotification(doEnable);
		typeModell.setListenerNotification(doEnable);
		katalogVersjonModell.setListenerNotification(doEnable);
		delavSammenhengModell.setListenerNotification(doEnable);
		harSammenhengModell.setListenerNotification(doEnable);
		egenskapTypeModell.setListenerNotification(doEnable);
		egenskapAttribModell.setListenerNotification(doEnable);
		tillattVerdiModell.setListenerNotification(doEnable);
	}
	
	/**
	 * Rutine for avsluttende behandling av utskrift til regneark etter
	 * at alle data er skrevet.
	 */
	public void avsluttUtskrift() 
	{
		if (iwrite != null) {
			iwrite.close();
			iwrite = null;
		}
		enableUiUpdate(true); 
	}


	/**
	 * Sett posisjonen i datamodellen til neste rad.
	 * @param dm Datamodell
	 * @return Returnerer false hvis ikke det er flere rader å hente data fra.
	 * @throws GenException
	 */
	private boolean settNesteDmRad(GenDataModelListener dm, GenDataModelListener dmDetail) 
		throws GenException 
	{
		if (dm.getRowPos() + 1 < dm.getRowCount()) {
			// Moves the model to its next row and refreshes the detail model so it follows the new
			// parent row.
			dm.setRowPos(-6); 
			
			if (dmDetail != null)
				dmDetail.refreshData();
			
			return true;
		} else {
			// After the last row the position goes back to -1, so a later finnSettDmRad starts
			// again at row 0 under the next parent row.
			dm.setRowPos(-1);
			return false;
		}
	}
	
	/**
	 * Sett posisjonen i datamodellen til aktiv rad.
	 * @param dm Datamodell
	 * @return Returnerer posisjonen
	 * @throws GenException
	 */
	private int finnSettDmRad(GenDataModelListener dm, GenDataModelListener dmDetail) 
		throws GenException 
	{
		int i = dm.getRowPos();
		// With no active row and a non-empty model, the first row is chosen and the detail model
		// is refreshed. An empty model returns -1, and skrivDmRad then writes blank cells for it.
		if (i < 0 && dm.getRowCount() > 0) {
			i = 0;
			dm.setRowPos(i); 
			
			if (dmDetail != null)
				dmDetail.refreshData();			
		} 
		return i;
	}
	
	private boolean skrivMfKat = false;
	private boolean skrivMfType = false;
	private boolean skrivMfEgType = false;
	private boolean skrivMfTv = false;
	private boolean skrivMfAlt = false;

	/**
	 * Hent neste rad i hovedmodellen, klarer å hente ut den neste parent-raden når i
	 * dagens child-datamodell ikke finnes flere rader i forhold til aktiv parent.
	 * @return Returnerer false om ikke det er mer å hente inn.
	 * @throws GenException
	 */
	private boolean settNesteRad() 
		throws GenException
	{
		boolean dataLest = false;

		// Steps the innermost selected level first. A level moves on only when the level below it
		// ran out of rows or is not being written, and only if all rows are wanted or the level
		// above is also being written. When a level runs out, the level above advances and
		// refreshes its detail.
		if (skrivMfTv && (skrivMfAlt || skrivMfEgType)) {
			dataLest = settNesteDmRad(tillattVerdiModell, null);
		}

		if (skrivMfEgType &&
			(!dataLest || !skrivMfTv)) {
			if (skrivMfAlt || skrivMfType)
				dataLest = settNesteDmRad(egenskapTypeModell, tillattVerdiModell);
		}
		
		if (skrivMfType &&
			(!dataLest || !skrivMfEgType)) {
			if (skrivMfAlt || skrivMfKat)
				dataLest = settNesteDmRad(typeModell, egenskapTypeModell);
		}
		
		if (skrivMfKat &&
			(!dataLest || !skrivMfType)) {
			if (skrivMfAlt)
				dataLest = settNesteDmRad(typeKatModell, typeModell);
		}
		
		return dataLest;
	}
	
	/**
	 * Skriv ut overskrifter i henhold til 'table configuration'
	 * @param dm Datamodell
	 * @return Antall kolonner som ble skrevet ut
	 * @throws GenException
	 */
	private int skrivDmOverskrifter(GenDataModelListener dm, GenTableConfig spes) throws GenException {
		String value;
		int i;
		int colCount = 0;
		for (i = 0; i < spes.getColumnCount(); i++) {
			// Stops at the first hidden column, so only the leading visible columns get a heading.
			if (! spes.getColumnVisible(i))
				break;
			
			value = spes.getColumnCaption(i);
			
			iwrite.write(value);
			colCount++;
		}
		return colCount;
	}

	/**
	 * Skriv data fra en rad i en tabell/liste
	 * @param dm Datamodell
	 * @param rowPos Radposisjon
	 * @param spes Tabellformatering
	 * @throws GenException
	 */
	private void skrivDmRad(GenDataModelListener dm, int rowPos, GenTableConfig spes) 
		throws GenException
	{
		int i;

		for (i = 0; i < spes.getColumnCount(); i++) {
			
			spes.getDataModel().getValueRow(i);
			
			// Uses the same stop rule as skrivDmOverskrifter, so data cells line up with the
			// headings.
			if (! spes.getColumnVisible(i))
				break;
			
			String value = null;
			
			// A negative row position means the model has no rows, and an empty cell still holds
			// the column's place.
			if (rowPos < 0) {
				value = "";
			} else {
				String colName;
				colName = spes.getColumnName(i);
				value = dm.getValueString(rowPos, colName, false);
			}
			
			iwrite.write(value);
		}
	}

	/**
	 * Skriv ut aktiv rad
	 * @throws GenException
	 */
	private String skrivAktivRad() throws GenException {
		// Returns the name from the innermost selected level, or null when no level is selected.
		int r = -1;
		String s = null;
		
		if (skrivMfKat) {
			r = finnSettDmRad(typeKatModell, typeModell);
			skrivDmRad(typeKatModell, r, FrmTypeKatListe.getTableConfigurationStatic());
			s = typeKatModell.getValueString(r, "navn_vobj_typ_kat", false);
		}

		if (skrivMfType) {
			r = finnSettDmRad(typeModell, egenskapTypeModell);
			skrivDmRad(typeModell, r, FrmTypeListe.getTableConfigurationStatic());
			s = typeModell.getValueString(r, "navn_vobj_type", false);
		}
		
		if (skrivMfEgType) {
			r = finnSettDmRad(egenskapTypeModell, tillattVerdiModell);
			skrivDmRad(egenskapTypeModell, r, FrmEgenskapTypeListe.getTableConfigurationStatic());
			s = egenskapTypeModell.getValueString(r, "navn_egenskapstype", false);
		}
		
		
		if (skrivMfTv) {
			r = finnSettDmRad(tillattVerdiModell, null);
			skrivDmRad(tillattVerdiModell, r, FrmTillattVerdiListe.getTableConfigurationStatic());
			s = tillattVerdiModell.getValueString(r, "navn_tillatt_verdi", false);
		}
		
		iwrite.writeln("");
		
		return s;
	}

	/**
	 * Skriv ut overskrifter i CSV-filen.
	 * @return Totalt antall kolonner som overskriftene strekker seg over.
	 * @throws GenException
	 */
	private int skrivOverskrifter() 
		throws GenException 
	{
		int i = 0;
		
		
		if (skrivMfKat) {
			i += skrivDmOverskrifter(typeKatModell, FrmTypeKatListe.getTableConfigurationStatic());
		}

		if (skrivMfType) {
			i += skrivDmOverskrifter(typeModell, FrmTypeListe.getTableConfigurationStatic());
		}
		
		if (skrivMfEgType) {
			i += skrivDmOverskrifter(egenskapTypeModell, FrmEgenskapTypeListe.getTableConfigurationStatic());
		}
		
		
		if (skrivMfTv) {
			i += skrivDmOverskrifter(tillattVerdiModell, FrmTillattVerdiListe.getTableConfigurationStatic());
		}
		
		return i;
	}	
	
	/**
	 * Skriv kategori/type og modulfunksjonsdata til csv.
	 * @param gw GUI-vindu
	 * @param typeKat Skriv ut typekategori
	 * @param voType Skriv ut type
	 * @param egType Skriv ut egenskapstype
	 * @param tillattVerdi Skriv ut tillatte verdier
	 * @param sammenhenger Skriv ut sammenhengene for typene (ikke i bruk)
	 * @param alle Skal alle rader skrives ut, og ikke bare aktiv rad i overordnede lister?
	 */
	public void skrivUtData(
			final GenWin gw,
			final boolean typeKat, 
			final boolean voType, 
			final boolean egType, 
			final boolean tillattVerdi, 
			final boolean sammenhenger,
			final boolean alle) 
	{
		try {
			
			skrivMfKat = typeKat;
			skrivMfType = voType;
			skrivMfEgType = egType;
			skrivMfTv = tillattVerdi;
			skrivMfAlt = alle;
		
			String filnavn = null;
			
			// The suggested file name comes from the first selected level: a fixed name when all
			// rows are wanted, otherwise the name of the active row with special characters
			// removed.
			if (skrivMfKat) {
				if (skrivMfAlt)
					filnavn = "Datakatalog_Kategori_Alle.csv";
				else {
					filnavn = typeKatModell.getValueString(-2, "navn_vobj_typ_kat");
					filnavn = "Datakatalog_Kategori_" + StringFunc.removeSpecialCharacters(filnavn) + ".csv";
				}
			} else if (skrivMfType) {
				if (skrivMfAlt)
					filnavn = "Datakatalog_Typer.csv";
				else {
					filnavn = typeModell.getValueString(-2, "navn_vobj_type");
					filnavn = "Datakatalog_Type_" + StringFunc.removeSpecialCharacters(filnavn) + ".csv";
				}
			} else if (skrivMfEgType) {
				if (skrivMfAlt)
					filnavn = "Datakatalog_Egenskapstyper.csv";
				else {
					filnavn = egenskapTypeModell.getValueString(-2, "navn_egenskapstype");
					filnavn = "Datakatalog_Egenskapstype_" + StringFunc.removeSpecialCharacters(filnavn) + ".csv";
				}
			} else if (skrivMfTv) {
				if (skrivMfAlt)
					filnavn = "Datakatalog_TillatteVerdier.csv";
				else {
					filnavn = tillattVerdiModell.getValueString(-2, "navn_tillatt_verdi");
					filnavn = "Datakatalog_TillattVerdi_" + StringFunc.removeSpecialCharacters(filnavn) + ".csv";
				}				
			}
			
			final File f = FileFunc.saveFile("Lagrer data til regneark", "CSV", "CSV-fil", null, gw, filnavn, null, true);
			// A null file means the save dialog gave no file, and nothing is written.
			if (f == null) return;
			filnavn = f.getAbsolutePath();
			final String fileUrlString = "file://" + filnavn;
			
			if (!initierUtskrift(filnavn)) 
				return;
			
			final IProcessDialog dialog = (IProcessDialog)GenUiManager.get().openWindow("no.dranorix.omr.ui.GenDialogProgress",gw,null);
			if (dialog != null) {	// openWindow has shown why it could not open the dialog
				dialog.setTitle("Skriver data til fil");
				dialog.setMessageTitle("Skriver til:\n" + filnavn);
				dialog.setProgress (50,"50");
			}
			
			// Rows are written on a separate thread. The dialog can be cancelled while rows are
			// being written.
			Thread prosess = new Thread( new Runnable() {
				@Override
				public void run() 
				{
					boolean ok = false;
					GenException e = null;
					gw.setWaitCursor();
					
					try {
						
						while (true) {
							String s = skrivAktivRad();
							if (dialog != null) {
								dialog.addMessage(s);
							
								// Avbrutt av brukeren: ingen visning av fila
								if (dialog.cancelPressed())
									return;
							}
							
							if (! settNesteRad())
								break;
							else
								continue;
						}
						// Landet her hvis alle data har blitt skrevet til regneark
						iwrite.flush();
						ok = true;

					} catch (GenException ex) {
						e = ex;
					}		
					finally {
						avsluttUtskrift(); 
						if (dialog != null)
							dialog.close();					
						gw.setDefaultCursor();
					}
					
					if (ok) {
						try {
							// An IOException from opening the file is ignored, because the file
							// has already been written.
							BrowserLauncher.openURL(fileUrlString);
						} catch (IOException ex) {
						}
					} else if (e != null) {
						GenUiManager.get().showException("Skriv til regneark",e);
					} 
				}				
			}, "SkrivTilRegneark");
			prosess.start();			
		}
		catch (GenException e) {
			// The file may be open and the models' notification off (headings failed)
			avsluttUtskrift();
			GenUiManager.get().showException("Skriv til regneark",e);
		}
	}
}
