/*
 * Shows the 'Typekategori' data model as a table, built the same way as the other list windows.
 * The constructor sizes the centre panel to 800 by 400 and sets the title. tilpassTabell fetches
 * the model, registers it and attaches a shared column configuration. The configuration comes from
 * a fixed column model, is created on first use and is then reused by every window and static
 * caller.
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
 * Tabellvisning av typekategorier (modellen "Typekategori")
 */
public class FrmTypeKatListe extends VoWinGrid {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all windows of this class and by VoUtskriftCsv.
	 */
	private static GenTableConfig config = null;

	public FrmTypeKatListe() {
		super();
		try {
			// Exceptions from jbInit are only printed to standard error.
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		jpCenter.setPreferredSize(new Dimension(800, 400));
		setTitle("Typekategorier");
	}

	@Override
	protected void kobleModell() throws GenException {
	}

	@Override
	protected void tilpassTabell() throws GenException {
		// The model is looked up by the name held in DakatGlobals and is bound here rather than in
		// kobleModell, which is empty.
		GenDataModelListener m = GenUiManager.get().getServerProxy().getDataModelListener(DakatGlobals.dmTypeKategoriNavn);
		addDataWindow(m);
		table1.setDataModelConfig(m, getTableConfiguration());
		// Column 0 shows status icons, looked up through the "Type" model using id_status and
		// dato_fra_nvdb.
		table1.setIconColumn(0, GenUiManager.get().getServerProxy().getDataModelListener(DakatGlobals.dmVegobjektTypeNavn), "id_status", "dato_fra_nvdb");
	}

	/**
	 * Four columns start visible (id, name, short name, description) and two start hidden (id_tema
	 * and the number). On a GenException the error is shown and either null or a partly filled
	 * model is returned.
	 */
	protected static GenDataModelListener getDefaultColumnModel() {
		GenDataModelListener columnModel = null;
		try {
			columnModel = new GenDataModelListener(null);
			columnModel.setInfo("name=TableConfiguration;caption=Synlig,Navn,Tittel,Pos,Bredde;columns=colVisible,colName,colCaption,colPos,colWidth");
			columnModel.insertRow("colVisible=true;colName=id_vobj_typ_kat;colCaption=TK_Id;colPos=10;colWidth=60");
			columnModel.insertRow("colVisible=true;colName=navn_vobj_typ_kat;colCaption=TK_Navn;colPos=20;colWidth=200");
			columnModel.insertRow("colVisible=true;colName=kortn_vobj_typ_kat;colCaption=TK_Kortnavn;colPos=30;colWidth=80");
			columnModel.insertRow("colVisible=true;colName=beskr_vobj_typ_kat;colCaption=TK_Beskrivelse;colPos=999;colWidth=-1");
			columnModel.insertRow("colVisible=false;colName=id_tema;colCaption=TK_Tema;colPos=40;colWidth=60");
			columnModel.insertRow("colVisible=false;colName=nr_vobj_typ_kat;colCaption=TK_Nr;colPos=50;colWidth=60");
		} catch (GenException e) {
			GenUiManager.get().showException("FrmTypeKatListe.getDefaultColumnModel", e);
		}
		return columnModel;
	}

	public static GenTableConfig getTableConfigurationStatic() throws GenException {
		// Only the first call builds the config. After that, one object serves all callers, so a
		// change made to it is seen everywhere.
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
		DakatGlobals.showHelp("/Typekategorier.html");
	}
}
