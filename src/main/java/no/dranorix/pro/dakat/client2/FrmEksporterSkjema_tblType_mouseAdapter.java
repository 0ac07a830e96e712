/*
 * Overrides only mouseClicked, forwarding each click to FrmEksporterSkjema.tblType_mouseClicked;
 * other MouseAdapter events stay empty.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FrmEksporterSkjema_tblType_mouseAdapter extends MouseAdapter {
  FrmEksporterSkjema adaptee;

  FrmEksporterSkjema_tblType_mouseAdapter(FrmEksporterSkjema adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {
    adaptee.tblType_mouseClicked(e);
  }
}
