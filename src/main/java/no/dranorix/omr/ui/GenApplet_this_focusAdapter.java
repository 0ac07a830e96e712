/*
 * Forwards focus-gained events from a GenApplet back to that applet's focusGained, which records
 * it as GenUiManager's focused window.
 */
package no.dranorix.omr.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/*
 * Videresender fokus-hendelser til appleten.
 */
class GenApplet_this_focusAdapter extends FocusAdapter {
    private GenApplet adaptee;

    GenApplet_this_focusAdapter(GenApplet adaptee) {
        this.adaptee = adaptee;
    }

    public void focusGained(FocusEvent e) {
        adaptee.focusGained(e);
    }
}
