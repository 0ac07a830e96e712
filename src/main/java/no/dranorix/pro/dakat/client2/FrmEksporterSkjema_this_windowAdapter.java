/*
 * Forwards only windowActivated to FrmEksporterSkjema.this_windowActivated; the other window
 * events keep WindowAdapter's empty defaults.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrmEksporterSkjema_this_windowAdapter extends WindowAdapter {
  FrmEksporterSkjema adaptee;

  FrmEksporterSkjema_this_windowAdapter(FrmEksporterSkjema adaptee) {
    this.adaptee = adaptee;
  }

  public void windowActivated(WindowEvent e) {
    adaptee.this_windowActivated(e);
  }
}
