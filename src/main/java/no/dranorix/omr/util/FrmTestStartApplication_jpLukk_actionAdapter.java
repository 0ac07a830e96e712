/*
 * Forwards each action event it receives to the jpLukk_actionPerformed handler of the
 * FrmTestStartApplication passed to its constructor.
 */
package no.dranorix.omr.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrmTestStartApplication_jpLukk_actionAdapter implements ActionListener {
    private FrmTestStartApplication adaptee;
    FrmTestStartApplication_jpLukk_actionAdapter(FrmTestStartApplication adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jpLukk_actionPerformed(e);
    }
}
