/*
 * Hands each ActionEvent straight to FrmEksporterSkjema.rbUml_actionPerformed on the form passed
 * to the constructor, with no other behaviour.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrmEksporterSkjema_rbUml_actionAdapter implements ActionListener {
  FrmEksporterSkjema adaptee;

  FrmEksporterSkjema_rbUml_actionAdapter(FrmEksporterSkjema adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.rbUml_actionPerformed(e);
  }
}
