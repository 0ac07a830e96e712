/*
 * A small test window with only a close button at the bottom. The constructor builds the layout,
 * and a click on the button goes through the action adapter to jpLukk_actionPerformed, which
 * closes the window.
 */
package no.dranorix.omr.util;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;

import no.dranorix.omr.ui.GenWin;

/*
 * Testvindu for oppstart av applikasjonen. Lukkes med knappen "Lukk".
 */
public class FrmTestStartApplication extends GenWin {
  private static final long serialVersionUID = 1L;
  JButton jpLukk = new JButton();

  public FrmTestStartApplication() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    setTitle("Test av oppstart");
    jpLukk.setText("Lukk");
    jpLukk.addActionListener(new FrmTestStartApplication_jpLukk_actionAdapter(this));
    getContentPane().add(jpLukk, BorderLayout.SOUTH);
    pack();
  }

  void jpLukk_actionPerformed(ActionEvent e) {
    closeWindow();
  }
}
