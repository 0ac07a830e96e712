/*
 * Grid window listing themes from the server's "Tema liste" data model. When the base grid calls
 * tilpassTabell, the model is registered with the window and bound to the table with the column
 * configuration. Column 0 then gets status icons from the "Type" model. The column configuration
 * is built once and kept in a static field, so every instance shares it.
 */
package no.dranorix.pro.dakat.client2;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenTableConfig;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.client.VoWinGrid;
import no.dranorix.pro.dakat.common.DakatGlobals;

public class FrmTema extends VoWinGrid {

	private static final long serialVersionUID = 1L;
	/**
	 * Filled lazily by getTableConfigurationStatic and shared by all FrmTema windows, so a change
	 * to this object reaches every window that uses it.
	 */
	private static GenTableConfig config = null;

	public FrmTema() {
		super();
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
    
	private void jbInit() throws Exception {
		this.setTitle("Tema");
    }
	
	@Override
	protected void kobleModell() throws GenException {
		// nothing here
	}

	@Override
	protected void tilpassTabell() throws GenException {
		GenDataModelListener m = GenUiManager.get().getServerProxy().getDataModelListener("Tema liste");
		this.addDataWindow(m);
		table1.setDataModelConfig(m, this.getTableConfiguration());
		table1.setIconColumn(0, GenUiManager.get().getServerProxy().getDataModelListener("Type"), "id_status", "dato_fra_nvdb");
	}

	/**
	 * Builds the default column layout, one row per column, each row a set of key=value pairs
	 * separated by semicolons. nr_tema is defined but has colVisible=false. On a GenException the
	 * error is shown to the user. The method then returns null or a partly filled model, and
	 * getTableConfigurationStatic caches whichever it gets.
	 */
	protected static GenDataModelListener getDefaultColumnModel() {
		GenDataModelListener columnModel = null;
		try {
			columnModel = new GenDataModelListener(null);
			columnModel.setInfo("name=TableConfiguration;caption=Synlig,Navn,Tittel,Pos,Bredde;columns=colVisible,colName,colCaption,colPos,colWidth");
			columnModel.insertRow("colVisible=true;colName=id_tema;colCaption=TM_Id;colPos=10;colWidth=60");

			columnModel.insertRow("colVisible=true;colName=navn_tema;colCaption=TM_Navn;colPos=20;colWidth=200");

			columnModel.insertRow("colVisible=true;colName=kortn_tema;colCaption=TM_Kortnavn;colPos=30;colWidth=80");

			columnModel.insertRow("colVisible=true;colName=beskr_tema;colCaption=TM_Beskrivelse;colPos=999;colWidth=-1");

			columnModel.insertRow("colVisible=false;colName=nr_tema;colCaption=TM_Nr;colPos=40;colWidth=60");

		} catch (GenException e) {
			GenUiManager.get().showException("FrmTema.getDefaultColumnModel", e);
		}
		return columnModel;
	}

	public static GenTableConfig getTableConfigurationStatic() throws GenException {
		if(config == null) {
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
		DakatGlobals.showHelp("/Tema.html");
	}
}
