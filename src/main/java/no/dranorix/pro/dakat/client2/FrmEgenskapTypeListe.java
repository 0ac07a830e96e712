/*
 * Shows egenskapstype rows in a grid window built on VoWinGrid. tilpassTabell fetches the
 * egenskapstype data model listener from the server proxy, retypes six flag columns to Boolean,
 * registers the listener with the window and binds it to table1 together with a column
 * configuration. That configuration is built once by getDefaultColumnModel and cached in the
 * static config field, so every instance of the window shares it. After the base class refreshes
 * the table, updateTableFromConfig attaches drop-down renderers to four coded columns. A double
 * click opens the single-item window FrmEgenskapType.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.Dimension;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenTableConfig;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.client.VoWinGrid;
import no.dranorix.pro.dakat.common.DakatGlobals;

// **********************************************************************************************************
// Frame FrmEgenskapTypeListe
// Tabellvisning av egenskapstyper
// **********************************************************************************************************

// Klassedeklarasjon
public class FrmEgenskapTypeListe extends VoWinGrid {

	private static final long serialVersionUID = 1L;

	/**
	 * Lazily created by getTableConfigurationStatic and then kept for the life of the class, so
	 * column settings live in this one object shared by all windows of this type.
	 */
	private static GenTableConfig config = null;

	// **************************************************************************************************
	// Konstruktør
	// **************************************************************************************************
	public FrmEgenskapTypeListe() {
		// Any exception from jbInit is printed and not rethrown, so the window is still
		// constructed, possibly without its size or title.
		try {
			jbInit();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	
	/**
	 * Sets only the preferred size of the inherited center panel (800 x 400) and the window title;
	 * the table itself is set up later through tilpassTabell.
	 */
	private void jbInit() throws Exception {

		// Dimensjoner
		jpCenter.setPreferredSize(new Dimension(800, 400));

		// Vindutittel
		this.setTitle("Tilpass visning av egenskapstyper"); //$NON-NLS-1$
		

	}

	/**
	 * Left empty; fetching and binding the data model happens in tilpassTabell.
	 */
	@Override
	protected void kobleModell() throws GenException {
	}

	@Override
	protected void tilpassTabell() throws GenException {

		// Looked up by the name constant DakatGlobals.dmEgenskapsTypeNavn; the same listener is
		// then retyped, registered and bound below.
		GenDataModelListener m = GenUiManager.get().getServerProxy()
				.getDataModelListener(DakatGlobals.dmEgenskapsTypeNavn);

		// Tilpasser boolske elementer
		int y;
		// Each flag column is found by name and its type set to "Boolean" before the model is
		// bound to the table, so the table receives the Boolean type at bind time.
		y = m.getColumnIndex("ajourhold_snu"); //$NON-NLS-1$
		m.setType(y, "Boolean"); //$NON-NLS-1$
		y = m.getColumnIndex("krav"); //$NON-NLS-1$
		m.setType(y, "Boolean"); //$NON-NLS-1$
		y = m.getColumnIndex("indekseres"); //$NON-NLS-1$
		m.setType(y, "Boolean"); //$NON-NLS-1$
		y = m.getColumnIndex("avleda"); //$NON-NLS-1$
		m.setType(y, "Boolean"); //$NON-NLS-1$
		y = m.getColumnIndex("fortegnsendring"); //$NON-NLS-1$
		m.setType(y, "Boolean"); //$NON-NLS-1$
		y = m.getColumnIndex("kortnavn_tv_offisiell"); //$NON-NLS-1$
		m.setType(y, "Boolean"); //$NON-NLS-1$

		// Registers the listener with this window before it is bound to table1 on the next line.
		this.addDataWindow(m);

		// Binds with the cached static configuration, so visibility, caption, position and width
		// come from getDefaultColumnModel unless the shared config has been changed; the icon
		// column set below reads the vegobjekttype model, not this one.
		this.table1.setDataModelConfig(m, this.getTableConfiguration());
		
		// Setter ikon for vegobjektstatus
		this.table1.setIconColumn(0, GenUiManager.get().getServerProxy()
				.getDataModelListener(DakatGlobals.dmVegobjektTypeNavn),
				"id_status", "dato_fra_nvdb"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	}
	
	
	@Override
	public void updateTableFromConfig() throws GenException {
		// The base refresh runs first, and the renderers below are set on the table as it stands
		// afterwards.
		super.updateTableFromConfig();
		
		
		// Each renderer is set in its own try, so a failure on one column is ignored silently and
		// the remaining columns still get theirs; this first block catches only GenException, so
		// other exceptions leave the method, while the three after it catch any Exception.
		try {
			// The renderer shows a lookup list's "name" field for a stored "value"; the Ja_Nei
			// list is also used for referansegeometri below.
			this.table1.setDropDownRenderer("lengdeavhengig_verdi", DakatGlobals.getDataModelListener_Ja_Nei(),
					"value", "name");
		} catch (GenException e) { }

		
		try {
			// Viktighet codes are shown through their own lookup list.
			this.table1.setDropDownRenderer("viktighet", DakatGlobals.getDataModelListener_Viktighet(),
					"value", "name");
		} catch (Exception e) { }

		
		try {
			// Sensitivity categories use a lookup list specific to egenskapstype.
			this.table1.setDropDownRenderer("sensitivitetskategori", DakatGlobals.getDataModelListener_Egenskapstype_Sensitivitet(),
					"value", "name");
		} catch (Exception e) { }

		
		try {
			// Reuses the same yes/no lookup list as lengdeavhengig_verdi.
			this.table1.setDropDownRenderer("referansegeometri", DakatGlobals.getDataModelListener_Ja_Nei(),
					"value", "name");
		} catch (Exception e) { }
		
	}

	

	/**
	 * Builds the default column layout as a local, in-memory data model: one row per table column
	 * with visibility, internal name, caption key, position and width. Only the first five columns
	 * are visible by default; positions run 0 to 42 in the same order as the inserts. If the
	 * constructor throws, null is returned; if a later call throws, the error is shown and the
	 * partly filled model is returned.
	 */
	protected static GenDataModelListener getDefaultColumnModel() {

		GenDataModelListener columnModel = null;

		try {

			// Created with a null argument, standing on its own rather than being obtained from
			// the server proxy like the table's data model.
			columnModel = new GenDataModelListener(null);

			// Declares the five columns that every row string below fills by key, as
			// semicolon-separated name=value pairs.
			columnModel
					.setInfo("name=TableConfiguration;caption=Synlig,Navn,Tittel,Pos,Bredde;columns=colVisible,colName,colCaption,colPos,colWidth"); //$NON-NLS-1$

			/* Kolonnedefinisjon */

			// Synlig Navn Tittel Pos Bredde
			columnModel
					.insertRow("colVisible=true;colName=id_egenskapstype;colCaption=ET_Id;colPos=0;colWidth=60"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=true;colName=navn_egenskapstype;colCaption=ET_Navn;colPos=1;colWidth=200"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=true;colName=kortn_egenskapstype;colCaption=ET_Kortnavn;colPos=2;colWidth=80"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=true;colName=nr_egenskapstype;colCaption=ET_Nr;colPos=3;colWidth=60"); //$NON-NLS-1$
			// The description column is the only one with width -1; all others give a fixed pixel
			// width.
			columnModel
					.insertRow("colVisible=true;colName=bskr_egenskapstype;colCaption=ET_Beskrivelse;colPos=4;colWidth=-1"); //$NON-NLS-1$
			// From here on every column starts hidden and can be turned on through the table
			// configuration.
			columnModel
					.insertRow("colVisible=false;colName=id_eg_kat;colCaption=ET_Kategori;colPos=5;colWidth=60"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=id_datatype;colCaption=ET_Datatype;colPos=6;colWidth=60"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=id_vegob_type;colCaption=ET_Vegobjekttype;colPos=7;colWidth=60"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=id_enhet;colCaption=ET_Enhet;colPos=8;colWidth=60"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=rimelig_maxv;colCaption=ET_Maksverdi;colPos=9;colWidth=100"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=rimelig_minv;colCaption=ET_Minverdi;colPos=10;colWidth=100"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=defaultverdi;colCaption=ET_Defaultverdi;colPos=11;colWidth=100"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=antall_desimaler;colCaption=ET_AntallDesimaler;colPos=12;colWidth=60"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=total_feltlengde;colCaption=ET_Feltlengde;colPos=13;colWidth=60"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=maske;colCaption=ET_Maske;colPos=14;colWidth=100"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=dato_fra;colCaption=ET_Dato_Fra_objektliste;colPos=15;colWidth=100"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=dato_til;colCaption=ET_Dato_Til;colPos=16;colWidth=100"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=ledetekst;colCaption=ET_Ledetekst;colPos=17;colWidth=100"); //$NON-NLS-1$
			// One of the six columns that tilpassTabell retypes to Boolean; krav, indekseres,
			// avleda, fortegnsendring and kortnavn_tv_offisiell are the others.
			columnModel
					.insertRow("colVisible=false;colName=ajourhold_snu;colCaption=ET_Ajourhold_Snu;colPos=18;colWidth=60"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=ocl_streng;colCaption=ET_OCL_Streng;colPos=19;colWidth=120"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=antall_verdier;colCaption=ET_Antall_Verdier;colPos=20;colWidth=60"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=krav;colCaption=ET_Krav;colPos=21;colWidth=60"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=indekseres;colCaption=ET_Indekseres;colPos=22;colWidth=60"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=id_super_egtype;colCaption=ET_Egenskapstype;colPos=23;colWidth=60"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=dato_fra_nvdb;colCaption=ET_Dato_Fra_NVDB;colPos=24;colWidth=100"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=avleda;colCaption=ET_Avledet;colPos=25;colWidth=60"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=fortegnsendring;colCaption=ET_Fortegnsendring;colPos=26;colWidth=60"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=kortnavn_tv_offisiell;colCaption=ET_Kortnavn_TV_Offisiell;colPos=27;colWidth=60"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=kortnavn_tv_lengde;colCaption=ET_Kortnavn_TV_Lengde;colPos=28;colWidth=60"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=absolutt_min;colCaption=ET_Absolutt_Min;colPos=29;colWidth=100"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=absolutt_maks;colCaption=ET_Absolutt_Maks;colPos=30;colWidth=100"); //$NON-NLS-1$
			
			// viktighet, lengdeavhengig_verdi, sensitivitetskategori and, further down,
			// referansegeometri get drop-down renderers in updateTableFromConfig.
			columnModel
					.insertRow("colVisible=false;colName=viktighet;colCaption=ET_Viktighet;colPos=31;colWidth=200"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=lengdeavhengig_verdi;colCaption=ET_Lengdeavhengig_verdi;colPos=32;colWidth=100"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=sensitivitetskategori;colCaption=ET_Sensitivitetskategori;colPos=33;colWidth=100"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=sosinvdb_navn;colCaption=ET_SOSINVDB_Navn;colPos=34;colWidth=200"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=grunnrissref;colCaption=ET_Grunnrissref;colPos=35;colWidth=100"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=krav_noyaktighet_g;colCaption=ET_N\ufffdyaktighetskrav_g;colPos=36;colWidth=100"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=hoyderef;colCaption=ET_H\ufffdydereferanse;colPos=37;colWidth=200"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=href;colCaption=ET_Href;colPos=38;colWidth=100"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=krav_noyaktighet_h;colCaption=ET_N\ufffdyaktighetskrav_h;colPos=39;colWidth=80"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=referansegeometri;colCaption=ET_Referansegeometri_tilstrekkelig;colPos=40;colWidth=80"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=sosi_navn;colCaption=ET_SOSI_navn;colPos=41;colWidth=200"); //$NON-NLS-1$
			columnModel
					.insertRow("colVisible=false;colName=sosi_ref;colCaption=ET_SOSI_ref;colPos=42;colWidth=200"); //$NON-NLS-1$
		
			
		} catch (GenException e) {
			// Reports the failure under this method's name instead of throwing, so callers always
			// get a return value.
			GenUiManager.get().showException(
					"FrmEgenskapTypeListe.getDefaultColumnModel", e);
		}

		return columnModel;

	}

	/**
	 * The first call builds the config and stores it; later calls return that same object. A null
	 * default model is stored as well and is not rebuilt on later calls.
	 */
	public static GenTableConfig getTableConfigurationStatic() throws GenException {

		if (config == null) {
			config = new GenTableConfig();
			config.setDataModel(getDefaultColumnModel());
		}

		return config;

	}

	/**
	 * Delegates to the static cache, so every window instance binds with the same configuration
	 * object.
	 */
	@Override
	public GenTableConfig getTableConfiguration() throws GenException {
		return getTableConfigurationStatic();
	}

	// **************************************************************************************************
	// Metoder med public scope
	// **************************************************************************************************
	@Override
	public void table1DoubleClicked() {
		// Opens the window by its fully qualified class name string, passing this window and null.
		GenUiManager.get().openWindow(
				"no.dranorix.pro.dakat.client2.FrmEgenskapType", this, null); //$NON-NLS-1$	
	}

	@Override
	public void showHelp() {
		// Help is looked up by page path through DakatGlobals.
		DakatGlobals.showHelp("/Egenskapstype1.html");
	}

	
}
