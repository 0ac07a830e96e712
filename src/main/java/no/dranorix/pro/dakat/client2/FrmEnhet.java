/*
 * Grid form that lists the server's data units (Dataenheter) in three columns: id, name and short
 * name. The constructor sizes the centre panel, sets the title and disables btnConfig. kobleModell
 * binds table1 to the Dataenheter model and registers the form as a listener, and tilpassTabell
 * then sets column widths and headers.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.Dimension;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.client.VoWinGrid;

/* 
 * Skjema for enhet (med rutenett)
 */
public class FrmEnhet extends VoWinGrid{
	private static final long serialVersionUID = 1L;
	
  public FrmEnhet() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    jpCenter.setPreferredSize(new Dimension(400, 400));
    setTitle("Enheter for egenskapstyper");
    
    btnConfig.setEnabled(false);
  }
  
  protected void kobleModell()throws GenException{
    GenDataModelListener m = GenUiManager.get().getServerProxy().
      getDataModelListener("Dataenheter");
    // The column string fixes the column order id, name, short name, which tilpassTabell relies
    // on.
    table1.setDataModel( m, "id_enhet;navn_enhet;kortn_enhet");
    
    // Skjemaet lytter pa dataene
    addDataWindow( m);
  }
  
  /**
   * Columns are addressed by index 0 to 2, so the three-column string in kobleModell must already
   * be in place. Changing that string shifts these widths and headers.
   */
  protected void tilpassTabell(){
    TableColumnModel tcm = table1.getColumnModel();
    TableColumn tc = tcm.getColumn(0);
    tc.setMinWidth(60);
    tc.setMaxWidth(60);
    tc.setHeaderValue("ID");
    tc = tcm.getColumn(1);
    tc.setMinWidth(200);
    tc.setHeaderValue("Navn");
    tc = tcm.getColumn(2);
    tc.setMinWidth(80);
    tc.setMaxWidth(80);
    tc.setHeaderValue("Kortnavn");

    JTableHeader th = table1.getTableHeader();
    th.setBackground( this.getBackground());
  }
}
