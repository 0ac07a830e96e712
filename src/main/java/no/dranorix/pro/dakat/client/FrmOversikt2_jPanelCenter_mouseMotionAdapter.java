/*
 * Forwards only plain mouse moves to the adaptee form's jPanelCenter_mouseMoved; drag events keep
 * the empty inherited handler.
 */
package no.dranorix.pro.dakat.client;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class FrmOversikt2_jPanelCenter_mouseMotionAdapter extends MouseMotionAdapter{
	private FrmOversikt2 adaptee;

	FrmOversikt2_jPanelCenter_mouseMotionAdapter(FrmOversikt2 adaptee) {
		this.adaptee=adaptee;
	}

	public void mouseMoved(MouseEvent e) {
		adaptee.jPanelCenter_mouseMoved(e);
	}
}
