/*
 * Forwards each action event it receives to the adaptee form's btnLogg_actionPerformed; the form
 * is set in the constructor.
 */
package no.dranorix.pro.dakat.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrmOversikt2_btnLogg_actionAdapter implements ActionListener{
	FrmOversikt2 adaptee;

	FrmOversikt2_btnLogg_actionAdapter(FrmOversikt2 adaptee) {
		this.adaptee=adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnLogg_actionPerformed(e);
	}
}
