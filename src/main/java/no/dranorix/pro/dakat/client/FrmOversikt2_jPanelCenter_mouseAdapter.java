/*
 * Forwards only mouse releases to the adaptee form's jPanelCenter_mouseReleased; presses, clicks
 * and other mouse events are ignored.
 */
package no.dranorix.pro.dakat.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FrmOversikt2_jPanelCenter_mouseAdapter extends MouseAdapter{
	private FrmOversikt2 adaptee;

	FrmOversikt2_jPanelCenter_mouseAdapter(FrmOversikt2 adaptee) {
		this.adaptee=adaptee;
	}

	public void mouseReleased(MouseEvent e) {
		adaptee.jPanelCenter_mouseReleased(e);
	}
}
