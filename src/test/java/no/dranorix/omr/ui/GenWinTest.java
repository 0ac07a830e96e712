/*
 * Checks GenWin2's toolbar navigation and its icons from the code base, how GenWin closes with an
 * unaccepted edit, the login dialog, the message dialog, and a progress dialog opened by class
 * name through GenUiManager. flush waits until every task already on the Swing event queue has
 * run, so work that a component posted there can be checked.
 */
package no.dranorix.omr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.IProcessDialog;

/**
 * GenWin2's toolbar, the dialogs, and windows opened and closed through GenUiManager.
 */
public class GenWinTest {

	@BeforeClass
	public static void quiet() {
		GenUiManager.quietDialogs = true;
	}

	static void flush() throws Exception {
		// Runs an empty task and waits for it; every task queued before it finishes first.
		SwingUtilities.invokeAndWait(() -> {});
	}

	@Test
	public void toolbarButtonsMoveRowOfDataWindow() throws Exception {
		GenDataModelListener m = GenFieldElementsTest.model("name=Tema;caption=Tema;columns=id", "id=1", "id=2", "id=3");
		GenWin2 w = new GenWin2();
		w.addDataWindow(m);
		// With rows 0 to 2: Last goes to 2, Previous to 1, First to 0, Next to 1. New then appends
		// a fourth row and moves onto it (row 3, checked below).
		w.btnLast.doClick();
		assertEquals(2, m.getRowPos());
		w.btnPrevious.doClick();
		assertEquals(1, m.getRowPos());
		w.btnFirst.doClick();
		assertEquals(0, m.getRowPos());
		w.btnNext.doClick();
		assertEquals(1, m.getRowPos());
		w.btnNew.doClick();
		assertEquals(4, m.getRowCount());
		// the buttons follow the data window of the focused element
		GenDataModelListener m2 = GenFieldElementsTest.model("name=Enhet;caption=Enhet;columns=id", "id=7", "id=8");
		w.addDataWindow(m2);
		GenField f = new GenField();
		f.setDataModel(m2, "id");
		// Focusing a field bound to m2 switches the buttons to m2, so Next moves m2 from 0 to 1
		// and leaves m on row 3.
		w.setFocusedElement(f);
		w.btnNext.doClick();
		assertEquals(1, m2.getRowPos());
		assertEquals("8", f.getText());
		assertEquals(3, m.getRowPos());
		w.dispose();
	}

	@Test
	public void toolbarButtonsShowTheIconsOfTheCodeBase() throws Exception {
		File kodebase = Files.createTempDirectory("kodebase").toFile();
		new File(kodebase, "files").mkdir();
		// A 16x12 image at files/first.gif. The width 16 checked below shows that the button
		// loaded this file.
		ImageIO.write(new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "gif", new File(kodebase, "files/first.gif"));
		String gammel = Globals.getCodeBase();
		// The code base is given here as a plain path rather than a URI.
		Globals.setCodeBase(kodebase.getPath());
		try {
			assertEquals(16, new GenWin2().btnFirst.getIcon().getIconWidth());
		} finally {
			// Restores the previous code base, or falls back to the working directory if none was
			// set.
			Globals.setCodeBase(gammel == null ? System.getProperty("user.dir") : gammel);
		}
	}

	@Test
	public void closeWindowAcceptsPendingEditAndSaves() throws Exception {
		GenDataModelListener m = GenFieldElementsTest.model("name=Tema;caption=Tema;columns=navn", "navn=Vei");
		GenWin w = new GenWin();
		w.addDataWindow(m);
		GenField f = new GenField();
		f.setDataModel(m, "navn");
		w.getContentPane().add(f);
		w.setFocusedElement(f);
		// The text is typed but not accepted, so the model still holds "Vei".
		f.setText("Bru");
		// Closing accepts the field's edit, saves it (so nothing is left changed), and disposes
		// the window.
		w.closeWindow();
		assertEquals("Bru", m.getValueString(0, "navn"));
		assertFalse(m.dataChanged());
		assertFalse(w.isDisplayable());
	}

	@Test
	public void loginDialogReturnsWhatWasTyped() {
		GenDialogLogin d = new GenDialogLogin("Logg inn");
		d.fldUsername.setText("ola");
		d.fldPassword.setText("hemmelig");
		d.btnOk.doClick();
		assertTrue(d.okPressed());
		assertEquals("ola", d.getUsername());
		assertEquals("hemmelig", d.getPassword());
		d = new GenDialogLogin("Logg inn");
		// After Cancel, no user name is returned.
		d.btnCancel.doClick();
		assertTrue(d.cancelPressed());
		assertNull(d.getUsername());
	}

	@Test
	public void dialogShowsMessagesAndProgress() throws Exception {
		GenDialog1 d = new GenDialog1(null, "Test", "Start", GenDialog1.TEXT_AREA_MODE);
		d.addMessage("linje 2");
		flush();
		// The first message and the added one are joined by a newline. The text is read only after
		// flush, so the queued update has run first.
		assertEquals("Start\nlinje 2", ((javax.swing.JTextArea) d.panelMiddle.getViewport().getView()).getText());
		d.dispose();
		// VoUtskriftCsv opens the progress dialog by name, as a child of its window
		GenWin2 parent = new GenWin2();
		// The class is named as a string with a parent window, and the result is used through the
		// IProcessDialog interface.
		IProcessDialog p = (IProcessDialog) GenUiManager.get().openWindow("no.dranorix.omr.ui.GenDialogProgress", parent, null);
		p.setProgress(40, "Skriver");
		flush();
		GenDialogProgress gp = (GenDialogProgress) p;
		assertTrue(gp.isVisible());
		assertEquals(40, gp.progressBar.getValue());
		// The dialog refuses to close until setEnableClose(true).
		assertFalse(gp.canClose());
		p.setEnableClose(true);
		assertTrue(gp.canClose());
		// Closing the parent window disposes the child dialog too.
		parent.closeWindow();
		assertFalse(gp.isDisplayable());
	}
}
