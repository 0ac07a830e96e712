/*
 * Forwards resize events to the adaptee form's jPanelCenter_componentResized; other component
 * events keep ComponentAdapter's empty handlers.
 */
package no.dranorix.pro.dakat.client;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class FrmOversikt2_jPanelCenter_componentAdapter extends ComponentAdapter{
	FrmOversikt2 adaptee;

	FrmOversikt2_jPanelCenter_componentAdapter(FrmOversikt2 adaptee) {
		this.adaptee=adaptee;
	}

	public void componentResized(ComponentEvent e) {
		adaptee.jPanelCenter_componentResized(e);
	}
}
