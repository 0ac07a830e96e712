/*
 * Opens FrmTestStartApplication by class name through GenUiManager and checks that clicking jpLukk
 * disposes it; the creation and the click both run on the Swing event thread.
 */
package no.dranorix.omr.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.Test;

import no.dranorix.omr.ui.GenUiManager;

public class FrmTestStartApplicationTest {
	private FrmTestStartApplication frm;

	@Test
	public void lukkClosesTheWindowOpenedByName() throws Exception {
		// Opened on the event thread with no parent. The cast holds only if openWindow returns an
		// instance of the named class.
		SwingUtilities.invokeAndWait(() -> frm = (FrmTestStartApplication) GenUiManager.get()
				.openWindow("no.dranorix.omr.util.FrmTestStartApplication", null, null));
		assertTrue(frm.isDisplayable());
		SwingUtilities.invokeAndWait(() -> frm.jpLukk.doClick());
		// The click may queue the closing work, so one more empty task waits for it before the
		// check.
		SwingUtilities.invokeAndWait(() -> {});
		assertFalse(frm.isDisplayable());
	}
}
