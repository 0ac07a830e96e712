/*
 * Overrides only mouseClicked from MouseAdapter and forwards each click to
 * FrmEksporterSkjema.lstTypeKat_mouseClicked; other mouse events do nothing.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FrmEksporterSkjema_lstTypeKat_mouseAdapter extends MouseAdapter {
  FrmEksporterSkjema adaptee;

  FrmEksporterSkjema_lstTypeKat_mouseAdapter(FrmEksporterSkjema adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {
    adaptee.lstTypeKat_mouseClicked(e);
  }
}
