/*
 * Form for the active row of the 'Del av sammenheng' model. GridLayout(0, 2) fixes two columns and
 * lets the row count grow, so the label and field added by each leggTilFelt call share one row, in
 * call order. The model is registered with addDataWindow after the fields are bound, and showHelp
 * opens the form's own help page.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.GridLayout;

import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.client.VoWin;
import no.dranorix.pro.dakat.common.DakatGlobals;

/* 
 * Skjema for tillatt sammenheng av typen 'del av': den aktive raden i modellen
 */
public class FrmDelavSammenheng extends VoWin {
	private static final long serialVersionUID = 1L;
	GridLayout gridLayout1 = new GridLayout(0, 2, 4, 2);

	public FrmDelavSammenheng() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setTitle("Del av sammenheng");
		getContentPane().setLayout(gridLayout1);
		GenDataModelListener m = GenUiManager.get().getServerProxy().getDataModelListener("Del av sammenheng");
		leggTilFelt(getContentPane(), m, "id_tillatt_sammenheng", "Id");
		leggTilFelt(getContentPane(), m, "vobj_typ_a", "Vegobjekttype A");
		leggTilFelt(getContentPane(), m, "rollenavnAB", "Rollenavn A-B");
		leggTilFelt(getContentPane(), m, "vobj_typ_b", "Vegobjekttype B");
		leggTilFelt(getContentPane(), m, "beskr_tillatt_sammenheng", "Beskrivelse");
		addDataWindow(m);
	}

	@Override
	public void showHelp() {
		DakatGlobals.showHelp("/Delavsammenheng.html");
	}
}
