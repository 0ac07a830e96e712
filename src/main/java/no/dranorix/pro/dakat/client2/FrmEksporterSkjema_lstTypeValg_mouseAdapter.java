/*
 * Overrides only mouseClicked, passing every click to lstTypeValg_mouseClicked on the stored form;
 * other MouseAdapter events stay empty.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FrmEksporterSkjema_lstTypeValg_mouseAdapter extends MouseAdapter {
  FrmEksporterSkjema adaptee;

  FrmEksporterSkjema_lstTypeValg_mouseAdapter(FrmEksporterSkjema adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {
    adaptee.lstTypeValg_mouseClicked(e);
  }
}
