/*
 * Passes every ActionEvent straight to FrmEksporterSkjema.btnAdd_actionPerformed on the form given
 * to its constructor, with no logic of its own.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrmEksporterSkjema_btnAdd_actionAdapter implements ActionListener {
  FrmEksporterSkjema adaptee;

  FrmEksporterSkjema_btnAdd_actionAdapter(FrmEksporterSkjema adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.btnAdd_actionPerformed(e);
  }
}
