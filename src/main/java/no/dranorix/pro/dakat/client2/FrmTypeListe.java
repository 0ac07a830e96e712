/*
 * Shows the vegobjekttype data model ('Type') as a table. tilpassTabell fetches the model through
 * the server proxy, registers it with the window and applies a column configuration shared by all
 * instances. It uses the same model to draw status icons in the first column. The configuration is
 * built on first use from ten fixed column descriptions, and only id, name, short name and
 * description start visible.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.Dimension;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenTableConfig;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.client.VoWinGrid;
import no.dranorix.pro.dakat.common.DakatGlobals;

/*
 * Tabellvisning av vegobjekttyper (modellen "Type")
 */
public class FrmTypeListe extends VoWinGrid {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all windows of this class and by VoUtskriftCsv.
	 */
	private static GenTableConfig config = null;

	public FrmTypeListe() {
		super();
		try {
			// Errors in jbInit are printed and not rethrown, so the window is created even if the
			// size or title was not set.
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		jpCenter.setPreferredSize(new Dimension(800, 400));
		setTitle("Vegobjekttyper");
	}

	@Override
	protected void kobleModell() throws GenException {
	}

	@Override
	protected void tilpassTabell() throws GenException {
		// Unlike the category and allowed-value lists, the icon column here reads id_status and
		// dato_fra_nvdb from the same model that the table shows.
		GenDataModelListener m = GenUiManager.get().getServerProxy().getDataModelListener(DakatGlobals.dmVegobjektTypeNavn);
		addDataWindow(m);
		table1.setDataModelConfig(m, getTableConfiguration());
		// Column 0 shows the status icon of the type.
		table1.setIconColumn(0, m, "id_status", "dato_fra_nvdb");
	}

	/**
	 * The hidden columns include id_status and dato_fra_nvdb, the two fields the icon column
	 * reads, as well as dato_fra, dato_til and stedfesting. On a GenException the error is shown
	 * and either null or a partly filled model is returned.
	 */
	protected static GenDataModelListener getDefaultColumnModel() {
		GenDataModelListener columnModel = null;
		try {
			columnModel = new GenDataModelListener(null);
			columnModel.setInfo("name=TableConfiguration;caption=Synlig,Navn,Tittel,Pos,Bredde;columns=colVisible,colName,colCaption,colPos,colWidth");
			columnModel.insertRow("colVisible=true;colName=id_vobj_type;colCaption=VT_Id;colPos=10;colWidth=60");
			columnModel.insertRow("colVisible=true;colName=navn_vobj_type;colCaption=VT_Navn;colPos=20;colWidth=200");
			columnModel.insertRow("colVisible=true;colName=kortn_vobj_type;colCaption=VT_Kortnavn;colPos=30;colWidth=80");
			columnModel.insertRow("colVisible=true;colName=bskr_vobj_type;colCaption=VT_Beskrivelse;colPos=999;colWidth=-1");
			columnModel.insertRow("colVisible=false;colName=id_vobj_typ_kat;colCaption=VT_Typekategori;colPos=40;colWidth=60");
			columnModel.insertRow("colVisible=false;colName=id_status;colCaption=VT_Status;colPos=50;colWidth=60");
			columnModel.insertRow("colVisible=false;colName=dato_fra_nvdb;colCaption=VT_Dato_Fra_NVDB;colPos=60;colWidth=100");
			columnModel.insertRow("colVisible=false;colName=dato_fra;colCaption=VT_Dato_Fra;colPos=70;colWidth=100");
			columnModel.insertRow("colVisible=false;colName=dato_til;colCaption=VT_Dato_Til;colPos=80;colWidth=100");
			columnModel.insertRow("colVisible=false;colName=stedfesting;colCaption=VT_Stedfesting;colPos=90;colWidth=80");
		} catch (GenException e) {
			GenUiManager.get().showException("FrmTypeListe.getDefaultColumnModel", e);
		}
		return columnModel;
	}

	public static GenTableConfig getTableConfigurationStatic() throws GenException {
		// The check and create step runs only once; every later call and every window share the
		// same config object.
		if (config == null) {
			config = new GenTableConfig();
			config.setDataModel(getDefaultColumnModel());
		}
		return config;
	}

	@Override
	public GenTableConfig getTableConfiguration() throws GenException {
		return getTableConfigurationStatic();
	}

	@Override
	public void showHelp() {
		DakatGlobals.showHelp("/Vegobjekttyper.html");
	}
}
