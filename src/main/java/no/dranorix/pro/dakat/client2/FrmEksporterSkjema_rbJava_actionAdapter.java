/*
 * Hands each ActionEvent straight to FrmEksporterSkjema.rbJava_actionPerformed on the form stored
 * in adaptee when the adapter was created.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrmEksporterSkjema_rbJava_actionAdapter implements ActionListener {
  FrmEksporterSkjema adaptee;

  FrmEksporterSkjema_rbJava_actionAdapter(FrmEksporterSkjema adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.rbJava_actionPerformed(e);
  }
}
