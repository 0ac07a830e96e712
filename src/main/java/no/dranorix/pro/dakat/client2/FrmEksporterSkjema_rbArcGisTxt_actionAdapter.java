/*
 * Forwards each ActionEvent unchanged to FrmEksporterSkjema.rbArcGisTxt_actionPerformed on the
 * form reference set when it was constructed.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrmEksporterSkjema_rbArcGisTxt_actionAdapter implements ActionListener {
  FrmEksporterSkjema adaptee;

  FrmEksporterSkjema_rbArcGisTxt_actionAdapter(FrmEksporterSkjema adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.rbArcGisTxt_actionPerformed(e);
  }
}
