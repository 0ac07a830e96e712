/*
 * Form version of the unit view: three GenFields stacked vertically, each bound to one column of
 * the server's Dataenheter model (id_enhet, navn_enhet, kortn_enhet). jbInit lays them out, binds
 * them and registers the model with addDataWindow so the form follows data changes. A failure
 * during construction is printed and also shown through GenUiManager.showException.
 */
package no.dranorix.pro.dakat.client2;

import com.borland.jbcl.layout.VerticalFlowLayout;

import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenField;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.client.VoWin;

/* 
 * Skjema for enhet. Skjemaversjon
 */
public class FrmEnhet2 extends VoWin{
	private static final long serialVersionUID = 1L;
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  GenField txtId = new  GenField();
  GenField txtNavn = new GenField();
  GenField txtKortn = new GenField();
  GenDataModelListener m;

  public FrmEnhet2() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
      GenUiManager.get().showException("FrmEnhet2", e);
    }
  }
  private void jbInit() throws Exception {
    getContentPane().setLayout(verticalFlowLayout1);
    getContentPane().add(txtId, null);
    getContentPane().add(txtNavn, null);
    getContentPane().add(txtKortn, null);
    
    GenDataModelListener m = GenUiManager.get().getServerProxy().
    getDataModelListener("Dataenheter");
    txtId.setDataModel(m, "id_enhet");
    txtNavn.setDataModel(m, "navn_enhet");
    txtKortn.setDataModel(m, "kortn_enhet");
    addDataWindow(m);
  }
  
}
