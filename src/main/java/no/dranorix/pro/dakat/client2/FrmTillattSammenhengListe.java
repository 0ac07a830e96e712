/*
 * Grid window listing the rows of the "Tillatt sammenheng" data model, where a double-click opens
 * a detail window for the selected row. kobleModell fetches that model into the dml field and
 * registers it. tilpassTabell then binds the same field to the table, so it depends on kobleModell
 * having run first. tilpassTabell also puts status icons in column 3 and gives id_sammenhengtype a
 * drop-down backed by the "Sammenhengtype" model. The column layout is built once into a static
 * field shared by all instances.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.Dimension;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.StringFunc;
import no.dranorix.omr.proxy.GenServerProxy;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenTableConfig;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.client.VoWinGrid;
import no.dranorix.pro.dakat.common.DakatGlobals;

public class FrmTillattSammenhengListe  extends VoWinGrid {

	private static final long serialVersionUID = 1L;
	private static GenTableConfig config = null;
	/**
	 * Set by kobleModell, then read by tilpassTabell and table1DoubleClicked; it stays null until
	 * kobleModell runs.
	 */
	private GenDataModelListener dml = null;

	public FrmTillattSammenhengListe() {
		super();
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
    
	private void jbInit() throws Exception {
		jpCenter.setPreferredSize(new Dimension(1000, 300));
        setTitle("Tillatte sammenhenger");        
    }

	@Override
	protected void kobleModell() throws GenException {
		dml = GenUiManager.get().getServerProxy().getDataModelListener("Tillatt sammenheng");
		addDataWindow(dml);
	}
	
	@Override
	protected void tilpassTabell() throws GenException {
		GenServerProxy server = GenUiManager.get().getServerProxy();
		table1.setDataModelConfig(dml, getTableConfiguration());
		
		GenDataModelListener m;
		table1.setIconColumn(3, server.getDataModelListener("Type"), "id_status", "dato_fra_nvdb");
		
		m = server.getDataModelListener("Sammenhengtype");
		// The renderer and the editor use the same lookup, so the cell shows navn_sammenhengtype
		// while the stored value stays an id.
		table1.setDropDownRenderer("id_sammenhengtype", m, "id_sammenhengtype", "navn_sammenhengtype");
		table1.setDropDownEditor("id_sammenhengtype", m, "id_sammenhengtype", "navn_sammenhengtype");
	}
	
 
	/**
	 * Uses the same row format as the other grid forms; only the first six columns are visible. On
	 * a GenException the error is shown, and a null or partly filled model is returned and then
	 * cached.
	 */
	protected static GenDataModelListener getDefaultColumnModel() {
		GenDataModelListener columnModel = null;
		try {
			columnModel = new GenDataModelListener(null);
			columnModel.setInfo("name=TableConfiguration;caption=Synlig,Navn,Tittel,Pos,Bredde;columns=colVisible,colName,colCaption,colPos,colWidth");
			columnModel.insertRow("colVisible=true;colName=id_tillatt_sammenheng;colCaption=TS_Id;colPos=10;colWidth=60");

			columnModel.insertRow("colVisible=true;colName=vobj_typ_a;colCaption=TS_Vegobjekttype_A;colPos=20;colWidth=150");

			columnModel.insertRow("colVisible=true;colName=id_sammenhengtype;colCaption=TS_Sammenhengtype;colPos=30;colWidth=160");

			columnModel.insertRow("colVisible=true;colName=rollenavnAB;colCaption=TS_RollenavnAB;colPos=40;colWidth=100");

			columnModel.insertRow("colVisible=true;colName=vobj_typ_b;colCaption=TS_Vegobjekttype_B;colPos=50;colWidth=150");

			columnModel.insertRow("colVisible=true;colName=beskr_tillatt_sammenheng;colCaption=TS_Bekrivelse;colPos=999;colWidth=-1");

			columnModel.insertRow("colVisible=false;colName=ledetekst;colCaption=TS_Ledetekst;colPos=60;colWidth=100");

			columnModel.insertRow("colVisible=false;colName=dato_fra;colCaption=TS_Dato_fra;colPos=70;colWidth=80");

			columnModel.insertRow("colVisible=false;colName=dato_til;colCaption=TS_Dato_til;colPos=80;colWidth=80");

			columnModel.insertRow("colVisible=false;colName=eierAB;colCaption=TS_EierAB;colPos=90;colWidth=60");

			columnModel.insertRow("colVisible=false;colName=maks_antall;colCaption=TS_Maks_antall;colPos=100;colWidth=80");

			columnModel.insertRow("colVisible=false;colName=nvdb_dato;colCaption=TS_Dato_fra_NVDB;colPos=110;colWidth=80");

			columnModel.insertRow("colVisible=false;colName=sted_b_innenfor_a;colCaption=TS_Sted_B_Innenfor_A;colPos=120;colWidth=60");

			columnModel.insertRow("colVisible=false;colName=min_antall;colCaption=TS_Min_antall_AB;colPos=130;colWidth=80");

			columnModel.insertRow("colVisible=false;colName=merknad_registrering;colCaption=TS_Merknad_registrering;colPos=140;colWidth=200");

			columnModel.insertRow("colVisible=false;colName=viktighet;colCaption=TS_Viktighet;colPos=150;colWidth=100");
		} catch (GenException e) {
			GenUiManager.get().showException("FrmTillattSammenhengListe.getDefaultColumnModel", e);
		}
		return columnModel;
	}
	
	public static GenTableConfig getTableConfigurationStatic() throws GenException {
		// Built on the first call only; later calls from any instance get the same object.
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
	
	/**
	 * Looks up the current row's id first in "Har sammenheng med", then in "Del av sammenheng".
	 * The first model with a match has its current row moved there, and its window is opened, so
	 * an id present in both opens FrmHarSammenhengMed. Example: id 42 found only in "Del av
	 * sammenheng" fails the first search, is found by the second and opens FrmDelavSammenheng. If
	 * neither model has the id, an error dialog is shown.
	 */
	@Override
    public void table1DoubleClicked(){
        try {
        	// The window to open depends on where the relation is found (Har sammenheng med or Del av sammenheng)
        	int sammenhengId = StringFunc.stringToInt(this.dml.getValue("id_tillatt_sammenheng"), -1);
        	// An empty or non-numeric id becomes -1 here, and the handler ends without any
        	// message.
        	if(sammenhengId < 0) return;
        	
        	// Look in Har sammenheng med
        	GenDataModelListener dmlHs = GenUiManager.get().getServerProxy().getDataModelListener("Har sammenheng med");
        	int pos = dmlHs.findRowPos("id_tillatt_sammenheng", "=", String.valueOf(sammenhengId));
        	if(pos >= 0) {
        		// The row is made current before the window is opened, so that row is current in
        		// this model when the window appears.
        		dmlHs.setRowPos(pos);
     	        GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmHarSammenhengMed", this, null);
     	        return;
        	}
        	
        	// Look in Del av sammenheng
        	GenDataModelListener dmlDs = GenUiManager.get().getServerProxy().getDataModelListener("Del av sammenheng");
        	pos = dmlDs.findRowPos("id_tillatt_sammenheng", "=", String.valueOf(sammenhengId));
        	if(pos >= 0) {
        		dmlDs.setRowPos(pos);
     	        GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2.FrmDelavSammenheng", this, null);
     	        return;
        	}
        	        	
        	// Something is wrong!
        	GenUiManager.get().dialogError("Feil i visninga av tillatt sammenheng.", 
        			"Finner ikke Tilllatt sammenheng med ID = " + String.valueOf(sammenhengId));      	
        	
        } catch (GenException ex) {
        	// Lookup and window errors are shown to the user here rather than passed on to the
        	// caller.
        	GenUiManager.get().showException(this.getClass().getName() + ".table1DoubleClicked", ex);
        }
		
	}
	
	@Override
	public void showHelp() {
		DakatGlobals.showHelp("/Tillattesammenhenger.html");
	}
}
