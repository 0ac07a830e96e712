/*
 * Form for one property type: eight fields bound to columns of the property-type model, each
 * placed after its label. GridLayout(0, 2) fixes two columns and lets the row count grow, so the
 * label and field added by each leggTilFelt call sit side by side on one row, in call order. The
 * model is registered with addDataWindow once all fields are bound, and showHelp opens the form's
 * own help page.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.GridLayout;

import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.client.VoWin;
import no.dranorix.pro.dakat.common.DakatGlobals;

/* 
 * Skjema for egenskapstype: den aktive raden i modellen "Egenskapstype"
 */
public class FrmEgenskapType extends VoWin {
	private static final long serialVersionUID = 1L;
	GridLayout gridLayout1 = new GridLayout(0, 2, 4, 2);

	public FrmEgenskapType() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setTitle("Egenskapstype");
		getContentPane().setLayout(gridLayout1);
		GenDataModelListener m = GenUiManager.get().getServerProxy().getDataModelListener(DakatGlobals.dmEgenskapsTypeNavn);
		leggTilFelt(getContentPane(), m, "id_egenskapstype", "Id");
		leggTilFelt(getContentPane(), m, "navn_egenskapstype", "Navn");
		leggTilFelt(getContentPane(), m, "kortn_egenskapstype", "Kortnavn");
		leggTilFelt(getContentPane(), m, "nr_egenskapstype", "Nr");
		leggTilFelt(getContentPane(), m, "bskr_egenskapstype", "Beskrivelse");
		leggTilFelt(getContentPane(), m, "id_datatype", "Datatype");
		leggTilFelt(getContentPane(), m, "id_enhet", "Enhet");
		leggTilFelt(getContentPane(), m, "ledetekst", "Ledetekst");
		addDataWindow(m);
	}

	@Override
	public void showHelp() {
		DakatGlobals.showHelp("/Egenskapstype.html");
	}
}
