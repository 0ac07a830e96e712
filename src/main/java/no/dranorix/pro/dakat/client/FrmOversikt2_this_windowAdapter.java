/*
 * Forwards only the window-opened event to the adaptee form's this_windowOpened; other window
 * events are ignored.
 */
package no.dranorix.pro.dakat.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrmOversikt2_this_windowAdapter extends WindowAdapter {
  FrmOversikt2 adaptee;
  FrmOversikt2_this_windowAdapter(FrmOversikt2 adaptee) {
    this.adaptee = adaptee;
  }
  public void windowOpened(WindowEvent e) {
    adaptee.this_windowOpened(e);
  }
}
