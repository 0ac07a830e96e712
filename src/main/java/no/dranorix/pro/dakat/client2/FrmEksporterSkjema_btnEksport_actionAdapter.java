/*
 * Sends each ActionEvent it receives to btnEksport_actionPerformed on the FrmEksporterSkjema
 * instance stored when it was constructed.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrmEksporterSkjema_btnEksport_actionAdapter implements ActionListener {
  FrmEksporterSkjema adaptee;

  FrmEksporterSkjema_btnEksport_actionAdapter(FrmEksporterSkjema adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnEksport_actionPerformed(e);
  }
}
