/*
 * Forwards mouse clicks to the adaptee form's spTillattVerdi_mouseClicked; other mouse events keep
 * the empty inherited handlers.
 */
package no.dranorix.pro.dakat.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FrmOversikt2_jScrollPane4_mouseAdapter extends MouseAdapter{
	FrmOversikt2 adaptee;

	FrmOversikt2_jScrollPane4_mouseAdapter(FrmOversikt2 adaptee) {
		this.adaptee=adaptee;
	}

	public void mouseClicked(MouseEvent e) {
		adaptee.spTillattVerdi_mouseClicked(e);
	}
}
