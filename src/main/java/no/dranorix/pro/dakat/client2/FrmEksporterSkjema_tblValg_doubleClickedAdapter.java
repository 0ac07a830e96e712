/*
 * Overrides doubleClicked from DoubleClickedAdapter to hand each DoubleClickedEvent to
 * tblValg_doubleClicked on the FrmEksporterSkjema given at construction.
 */
package no.dranorix.pro.dakat.client2;

import no.dranorix.omr.ui.DoubleClickedAdapter;
import no.dranorix.omr.ui.DoubleClickedEvent;

class FrmEksporterSkjema_tblValg_doubleClickedAdapter extends DoubleClickedAdapter {
  FrmEksporterSkjema adaptee;

  FrmEksporterSkjema_tblValg_doubleClickedAdapter(FrmEksporterSkjema adaptee) {
    this.adaptee = adaptee;
  }

  public void doubleClicked(DoubleClickedEvent e) {
    adaptee.tblValg_doubleClicked(e);
  }
}
