/*
 * Starts the program as a user does, through Dakat.main in local mode, with a settings file
 * pointing to a new Derby database in a temporary directory. This happens once for the class, and
 * every test shares the main window w. vent polls the window's message log until a text appears,
 * for up to 60 seconds (600 waits of 100 ms). sok types a search text, clicks Find and waits up to
 * 30 seconds for the Find button to be enabled again.
 */
package no.dranorix.pro.dakat.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;

/**
 * The program started as a user starts it (Dakat.main, local mode) on a fresh sample database.
 */
public class FrmOversikt2Test {
	static FrmOversikt2 w;

	@BeforeClass
	public static void start() throws Exception {
		GenUiManager.quietDialogs = true;
		File dir = Files.createTempDirectory("dakat").toFile();
		File settings = new File(dir, "dakat.properties");
		// Backslashes become slashes, so a Windows path still forms a valid JDBC URL; create=true
		// lets Derby create the database.
		Files.writeString(settings.toPath(), "url=jdbc:derby:" + new File(dir, "db").getPath().replace('\\', '/')
				+ ";create=true\nsql=/dakat/dakat.sql\n");
		// The settings file is passed as login=file=..., the same start parameter form that
		// GenWebstartClient reads.
		Dakat.main(new String[] {"login=file=" + settings.getPath()});
		w = (FrmOversikt2) GenUiManager.get().getMainWindow();
		vent("er klar");
	}

	// Waits until the session's messages hold the text
	static void vent(String tekst) throws Exception {
		for (int i = 0; i < 600 && !w.logg.toString().contains(tekst); i++)
			Thread.sleep(100);
		// Once the text is there, one empty task lets pending updates on the event thread finish.
		SwingUtilities.invokeAndWait(() -> {});
		// The whole log is the failure message, so a timeout shows what the program wrote.
		assertTrue(w.logg.toString(), w.logg.toString().contains(tekst));
	}

	static void sok(String tekst) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			w.txtSok.setText(tekst);
			w.btnFind.doClick();
		});
		// Waits until the Find button is enabled again, which the test takes as the end of the
		// search.
		for (int i = 0; i < 300 && !w.btnFind.isEnabled(); i++)
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> {});
	}

	@Test
	public void startShowsThemesAndCategories() throws Exception {
		// The 2 in the ready message matches the two themes in the theme list.
		assertTrue(w.logg.toString().contains("er klar: 2 tema"));
		assertEquals(2, w.ddTema.getItemCount());
		assertTrue(w.rot.getChildCount() > 0);
		// the user's configuration was read at start (GenUiManager.initUserConfig)
		assertTrue(GenUiManager.get().getServerProxy().getDataModelListener("DbBruker")
				.findRowPos("username", "=", System.getProperty("user.name")) >= 0);
	}

	@Test
	public void searchSelectsFoundType() throws Exception {
		// A lowercase part of the name is enough: "rekkv" selects Rekkverk in the model and the
		// tree, and switches the theme list to its theme.
		sok("rekkv");
		assertEquals("Trafikksikkerhet", w.ddTema.getSelectedItem());
		assertEquals("Rekkverk", w.dmType.getValueString(-2, "navn_vobj_type"));
		assertEquals("Rekkverk", w.treeVoTypeKat.getSelectionPath().getLastPathComponent().toString());
		sok("finnesikke");
		assertTrue(w.lblMelding.getText().startsWith("Fant ingen treff"));
		SwingUtilities.invokeAndWait(() -> {
			w.txtSok.setText(" ");
			w.btnFind.doClick();
		});
		// A blank search is checked without waiting, so its message must already be set when the
		// click returns.
		assertTrue(w.lblMelding.getText().startsWith("Skriv inn"));
	}

	@Test
	public void menuOpensWindowByName() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < w.menuBar.getMenuCount(); i++)
				for (int j = 0; j < w.menuBar.getMenu(i).getItemCount(); j++) {
					JMenuItem mi = w.menuBar.getMenu(i).getItem(j);
					if (mi != null && mi.getText().equals("Typekategorier"))
						mi.doClick();
				}
		});
		Frame vindu = null;
		// Finds the new window among the frames that are showing, by its simple class name.
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f.getClass().getSimpleName().equals("FrmTypeKatListe"))
				vindu = f;
		assertTrue(vindu != null);
		// the main menu's edit items act on the window opened last: Ny adds a category there
		for (int i = 0; i < 50 && GenUiManager.get().getFocusedWindow() != vindu; i++)
			Thread.sleep(100);
		JMenuItem ny = w.menuBar.getMenu(0).getItem(0);
		assertTrue(ny.isEnabled());
		GenDataModelListener kat = GenUiManager.get().getServerProxy().getDataModelListener("Typekategori");
		int n = kat.getRowCount();
		SwingUtilities.invokeAndWait(() -> ny.doClick());
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(n + 1, kat.getRowCount());
		// The model comes from the shared server proxy, so the added row is discarded to keep it
		// out of later tests.
		kat.abortChanges();
	}
}
