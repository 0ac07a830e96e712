/*
 * Forwards every ActionEvent unchanged to FrmEksporterSkjema.btnLukk_actionPerformed on the form
 * held in adaptee since construction.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrmEksporterSkjema_btnLukk_actionAdapter implements ActionListener {
  FrmEksporterSkjema adaptee;

  FrmEksporterSkjema_btnLukk_actionAdapter(FrmEksporterSkjema adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnLukk_actionPerformed(e);
  }
}
