/*
 * Opens catalogue windows through GenUiManager by class name, on a Derby in-memory database built
 * from the sample SQL, then checks what their tables, fields and buttons show and what edits write
 * back. kobleTil runs once before every test: it writes a properties file into a temporary code
 * base, points Globals at it and installs a connected server proxy, so every later openWindow and
 * getDataModelListener call reaches the same shared data models. Tests move those models to a row
 * with velg or velgType before or after opening a window, then read the Swing tree with finn,
 * vist, knapp and aapent. The shared models keep state from one test to the next, so the two tests
 * that change a column configuration put it back as they found it.
 */
package no.dranorix.pro.dakat.client2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import no.dranorix.omr.common.Globals;
import no.dranorix.omr.proxy.GenServerProxy;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenField;
import no.dranorix.omr.ui.GenTable;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.pro.dakat.client.VoWinGrid;
import no.dranorix.pro.dakat.common.DakatGlobals;

/**
 * The catalogue windows opened by name (as the program opens them) on the sample database in
 * local mode, then the rules they rest on.
 */
public class DakatVinduerTest {
	/**
	 * A named in-memory Derby URL; create=true lets the first connection build it, and
	 * tillattSammenhengViserNavnOgLagrerValgtId reconnects to the same URL to read what the window
	 * saved.
	 */
	static final String DB = "jdbc:derby:memory:dakat_vinduer;create=true";
	static File kodebase;

	@BeforeClass
	public static void kobleTil() throws Exception {
		GenUiManager.quietDialogs = true;
		kodebase = Files.createTempDirectory("dakat-vinduer").toFile();
		// The proxy finds this file through Globals.configSpes as "file=" plus its path; it names
		// the database URL and the SQL resource that fills it.
		File innst = new File(kodebase, "dakat.properties");
		Files.writeString(innst.toPath(), "url=" + DB + "\nsql=/dakat/dakat.sql\n");
		// art for status 2 only: the other statuses have no icon
		new File(kodebase, "dakatfiler").mkdir();
		// An 8 by 8 blank GIF is enough, because statusikonFinnesBareDerBildetFinnes only checks
		// whether an icon is set, and expects one only on rows whose id_status is 2.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "gif", new File(kodebase, "dakatfiler/type_i_st2.gif"));
		// The code base is the temporary folder, so the dakatfiler folder written above lies under
		// it.
		Globals.setCodeBase(kodebase.getPath());
		Globals.configSpes = "file=" + innst.getPath();
		GenServerProxy p = new GenServerProxy();
		// The VegObjekter2 object manager is loaded before the proxy is installed, so models such
		// as Tema, Typekategori and Type can be looked up by name in the tests.
		p.getObjectManager("no.dranorix.pro.dakat.server.VegObjekter2");
		GenUiManager.get().setServerProxy(p);
	}

	/**
	 * Takes a simple class name from this package and passes null for both other arguments, the
	 * way the program opens the window; callers cast the result and dispose it.
	 */
	static GenWin aapne(String klasse) {
		return (GenWin) GenUiManager.get().openWindow("no.dranorix.pro.dakat.client2." + klasse, null, null);
	}

	/**
	 * Looks up the shared model by name and moves its current row to the first row whose column
	 * kol equals verdi. Windows follow that position, including ones already open, as
	 * dobbeltklikkPaaSammenhengAapnerRiktigSkjema shows.
	 */
	static GenDataModelListener velg(String modell, String kol, String verdi) throws Exception {
		GenDataModelListener m = GenUiManager.get().getServerProxy().getDataModelListener(modell);
		m.setRowPos(m.findRowPos(kol, "=", verdi));
		return m;
	}

	/** Tema 2, the type category and the type. */
	static void velgType(String idKat, String idType) throws Exception {
		// Master first: the theme, then the category, then the type, because each detail model is
		// read at its master's current row.
		velg("Tema", "id_tema", "2");
		velg("Typekategori", "id_vobj_typ_kat", idKat);
		velg("Type", "id_vobj_type", idType);
	}

	/**
	 * Depth-first, a parent before its children, so results come in tree order; tests depend on
	 * that order when they take get(0) or get(1).
	 */
	static <T> List<T> finn(Container c, Class<T> k) {
		List<T> l = new ArrayList<T>();
		for (Component x : c.getComponents()) {
			if (k.isInstance(x))
				l.add(k.cast(x));
			if (x instanceof Container)
				l.addAll(finn((Container) x, k));
		}
		return l;
	}

	/**
	 * Only frames are searched, even though T may be any Window. Disposed frames are no longer
	 * displayable, so a form closed by an earlier test is skipped. Returns null when no match is
	 * found.
	 */
	static <T extends Window> T aapent(Class<T> k) {
		for (Frame f : Frame.getFrames())
			if (k.isInstance(f) && f.isDisplayable())
				return k.cast(f);
		return null;
	}

	static String vist(JTable t, int r, int c) {
		// Gives the text the renderer would paint, not the model value; for example, a stored 1 in
		// a Ja/Nei drop-down column comes back as "Ja". Throws ClassCastException if the renderer
		// is not a JLabel.
		return ((JLabel) t.prepareRenderer(t.getCellRenderer(r, c), r, c)).getText();
	}

	static JButton knapp(Container c, String tekst) {
		// Returns the first button whose text matches exactly, or null.
		for (JButton b : finn(c, JButton.class))
			if (tekst.equals(b.getText()))
				return b;
		return null;
	}

	static int kol(JTable t, String tittel) {
		// Looks up by column identifier, such as "TM_Navn", and gives the view index;
		// getColumnIndex throws IllegalArgumentException if no shown column has that identifier.
		return t.getColumnModel().getColumnIndex(tittel);
	}

	@Test
	public void temaListerTemaene() {
		VoWinGrid w = (VoWinGrid) aapne("FrmTema");
		// Row 1 is read through kol, so the check holds wherever the name column sits among the
		// four.
		assertEquals(2, w.table1.getRowCount());
		assertEquals(4, w.table1.getColumnCount());
		assertEquals("Trafikksikkerhet", w.table1.getValueAt(1, kol(w.table1, "TM_Navn")));
		w.dispose();
	}

	@Test
	public void enhetHarTreFasteKolonner() {
		VoWinGrid w = (VoWinGrid) aapne("FrmEnhet");
		JTable t = w.table1;
		String s = "";
		for (int i = 0; i < t.getColumnCount(); i++)
			s += t.getColumnModel().getColumn(i).getHeaderValue() + ";";
		assertEquals("ID;Navn;Kortnavn;", s);
		assertEquals(3, t.getRowCount());
		assertEquals("km/h", t.getValueAt(1, 2));
		w.dispose();
	}

	@Test
	public void enhet2BlarMedPageUpDown() throws Exception {
		// Choosing unit 1 before the form opens makes the form start on it; PAGE_DOWN moves to the
		// next unit and PAGE_UP moves back, whichever field gets the key.
		velg("Dataenheter", "id_enhet", "1");
		FrmEnhet2 w = (FrmEnhet2) aapne("FrmEnhet2");
		assertEquals("meter", w.txtNavn.getText());
		trykk(w.txtNavn, KeyEvent.VK_PAGE_DOWN);
		assertEquals("kilometer per time", w.txtNavn.getText());
		assertEquals("km/h", w.txtKortn.getText());
		trykk(w.txtKortn, KeyEvent.VK_PAGE_UP);
		assertEquals("1", w.txtId.getText());
		w.dispose();
	}

	static void trykk(Component c, int tast) {
		// Calls the component's own key listeners directly, without the event queue, so no focus
		// or visible window is needed; only keyPressed runs, never keyTyped or keyReleased.
		KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, tast, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener l : c.getKeyListeners())
			l.keyPressed(e);
	}

	@Test
	public void egenskapTypeListeViserJaNeiOgNavnOgAapnerSkjema() throws Exception {
		velgType("12", "104");
		// The list's column configuration is static and shared. The four columns are switched on
		// before the window is built, so the window takes them, and switched off right after it
		// opens.
		GenDataModelListener cfg = FrmEgenskapTypeListe.getTableConfigurationStatic().getDataModel();
		String[] vis = { "krav", "viktighet", "lengdeavhengig_verdi", "sensitivitetskategori" };
		for (String c : vis)
			cfg.setValue("true", cfg.findRowPos("colName", "=", c), "colVisible");
		VoWinGrid w = (VoWinGrid) aapne("FrmEgenskapTypeListe");
		for (String c : vis) // the shared configuration as other tests expect it
			cfg.setValue("false", cfg.findRowPos("colName", "=", c), "colVisible");
		JTable t = w.table1;
		assertEquals(1, t.getRowCount());
		// ET_Krav is typed Boolean, so JTable draws it as a check box; the other three columns go
		// through drop-down renderers and are compared by the text shown.
		assertEquals(Boolean.class, t.getColumnClass(kol(t, "ET_Krav")));
		assertEquals(Boolean.TRUE, t.getValueAt(0, kol(t, "ET_Krav")));
		assertEquals("Ja", vist(t, 0, kol(t, "ET_Lengdeavhengig_verdi")));
		assertEquals(DakatGlobals.egenskapTypeViktighet_Navn[0], vist(t, 0, kol(t, "ET_Viktighet")));
		assertEquals(DakatGlobals.egenskapTypeSensitivitet_Navn[0], vist(t, 0, kol(t, "ET_Sensitivitetskategori")));
		GenDataModelListener sensitivitet = DakatGlobals.getDataModelListener_Egenskapstype_Sensitivitet();
		assertEquals(3, sensitivitet.getRowCount());	// one choice per sensitivity
		for (int i = 0; i < 3; i++)
			assertEquals(DakatGlobals.egenskapTypeSensitivitet_Navn[i], sensitivitet.getValueString(i, "name"));
		// a double click opens the form on that row
		velgType("11", "101");
		// Type 101 now fills the open table. Row 1 is selected, and a click with count 2 inside
		// cell (1,1) is passed to each mouse listener directly.
		t.setRowSelectionInterval(1, 1);
		Rectangle r = t.getCellRect(1, 1, true);
		MouseEvent e = new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 2, false);
		for (MouseListener l : t.getMouseListeners())
			l.mouseClicked(e);
		FrmEgenskapType f = aapent(FrmEgenskapType.class);
		// The form opened by the double click is found among the frames; its second GenField holds
		// the property name of that row.
		assertEquals("Materiale", finn(f.getContentPane(), GenField.class).get(1).getText());
		f.dispose();
		w.dispose();
	}

	@Test
	public void tillattSammenhengViserNavnOgLagrerValgtId() throws Exception {
		velgType("12", "103");
		VoWinGrid w = (VoWinGrid) aapne("FrmTillattSammenhengListe");
		JTable t = w.table1;
		int c = kol(t, "TS_Sammenhengtype");
		assertEquals("Komposisjon", vist(t, 0, c));
		// editCellAt starts the drop-down editor and returns true only if the cell can be edited.
		assertTrue(t.editCellAt(0, c));
		((JComboBox<?>) t.getEditorComponent()).setSelectedItem("Aggregering");	// choosing ends the edit
		assertEquals("Aggregering", vist(t, 0, c));
		// closeWindow is used instead of dispose because the row is then read from the database,
		// and the test expects the choice to be stored by then; Aggregering is stored as id 3.
		w.closeWindow();
		// A fresh JDBC connection to the same in-memory URL sees what the window wrote.
		try (Connection k = DriverManager.getConnection(DB);
				PreparedStatement ps = k.prepareStatement("SELECT id_sammenhengtype FROM tillatt_sammenheng WHERE id_tillatt_sammenheng = ?")) {
			ps.setInt(1, 1);
			ResultSet rs = ps.executeQuery();
			rs.next();
			assertEquals(3, rs.getInt(1));
		}
	}

	@Test
	public void symbolforklaringListerSymbolene() {
		GenWin w = aapne("FrmSymbolforklaring");
		// The first JList in the window holds all 19 symbols, with "Ok" at index 2.
		JList<?> l = finn(w.getContentPane(), JList.class).get(0);
		assertEquals(19, l.getModel().getSize());
		assertEquals("Ok", l.getModel().getElementAt(2));
		w.dispose();
	}

	@Test
	public void nettleserViserFilOgFeilForUgyldigAdresse() throws Exception {
		File side = new File(kodebase, "side.html");
		Files.writeString(side.toPath(), "<html><body>Datakatalog</body></html>");
		// The browser lives in the client package, not client2, so it is opened by full name
		// instead of through aapne.
		GenWin w = (GenWin) GenUiManager.get().openWindow("no.dranorix.pro.dakat.client.FrmDakatBrowser", null, null);
		JTextField url = finn(w.getContentPane(), JTextField.class).get(0);
		JButton vis = knapp(w.getContentPane(), "Vis");
		JEditorPane p = finn(w.getContentPane(), JEditorPane.class).get(0);
		url.setText(side.toURI().toURL().toString());
		vis.doClick();
		assertEquals(side.toURI().toURL(), p.getPage());
		// Text that is not a URL must not throw out of the click; the pane shows an error page
		// whose heading and text include the address.
		url.setText("ugyldig adresse");
		vis.doClick();
		assertTrue(p.getText(), p.getText().contains("<h1>") && p.getText().contains("ugyldig adresse"));
		w.dispose();
	}

	@Test
	public void statusikonFinnesBareDerBildetFinnes() throws Exception {
		velg("Tema", "id_tema", "2");
		velg("Typekategori", "id_vobj_typ_kat", "12");
		VoWinGrid w = (VoWinGrid) aapne("FrmTypeListe");
		GenTable t = w.table1;
		GenDataModelListener typer = GenUiManager.get().getServerProxy().getDataModelListener("Type");
		// Table row r is read against model row r, which holds only while the table is unsorted.
		// kobleTil wrote an image only for status 2, so only rows with status 2 must get an icon,
		// and each tooltip must be that row's dato_fra_nvdb.
		for (int r = 0; r < t.getRowCount(); r++) {
			JLabel l = (JLabel) t.prepareRenderer(t.getCellRenderer(r, 0), r, 0);
			String status = typer.getValueString(r, "id_status");
			assertEquals(status, "2".equals(status), l.getIcon() != null);
			assertEquals(typer.getValueString(r, "dato_fra_nvdb"), l.getToolTipText());
		}
		w.dispose();
	}

	// ------------------------------------------------------------------ Rules

	@Test
	public void kolonneoppsettFraBtnConfigGirRekkefolgeOgSynlighet() throws Exception {
		VoWinGrid w = (VoWinGrid) aapne("FrmTypeKatListe");
		GenDataModelListener cfg = w.getTableConfiguration().getDataModel();
		// Takes a snapshot of name, visibility and position for each configuration row, because
		// the configuration outlives this window and is put back at the end.
		String[][] foer = new String[cfg.getRowCount()][];
		for (int r = 0; r < foer.length; r++)
			foer[r] = new String[] { cfg.getValueString(r, "colName"), cfg.getValueString(r, "colVisible"), cfg.getValueString(r, "colPos") };
		w.btnConfig.doClick();
		// The configuration dialog opened by btnConfig is the first window the list window owns.
		JDialog d = (JDialog) w.getOwnedWindows()[0];
		JTable c = finn(d.getContentPane(), JTable.class).get(0);
		// one row per column as the window defines them: id, navn, kortnavn, beskrivelse, tema, nr
		c.setValueAt(Boolean.FALSE, 2, 0);		// hide kortnavn
		c.setValueAt("5", 3, 3);				// beskrivelse first
		c.setValueAt(Boolean.TRUE, 5, 0);		// show nr
		// Ok applies the edited rows and closes the dialog; with kortnavn hidden, tema left hidden
		// and nr shown, the table becomes beskrivelse, id, navn, nr.
		knapp(d.getContentPane(), "Ok").doClick();
		JTable t = w.table1;
		String s = "";
		for (int i = 0; i < t.getColumnCount(); i++)
			s += t.getColumnName(i) + ";";
		assertEquals("TK_Beskrivelse;TK_Id;TK_Navn;TK_Nr;", s);
		assertTrue(!d.isDisplayable());
		w.dispose();
		for (String[] f : foer) { // the shared configuration as other tests expect it
			cfg.setValue(f[1], cfg.findRowPos("colName", "=", f[0]), "colVisible");
			cfg.setValue(f[2], cfg.findRowPos("colName", "=", f[0]), "colPos");
		}
	}

	@Test
	public void nedtrekkViserNavnForVerdi() throws Exception {
		// A model built by hand, with no server: column a holds 1, 0 and 7, and a fourth row is
		// inserted with null.
		GenDataModelListener m = new GenDataModelListener(null);
		m.setInfo("name=Test;columns=a");
		m.insertRow("a=1");
		m.insertRow("a=0");
		m.insertRow("a=7");
		m.insertRow(null);
		GenTable t = new GenTable();
		t.setDataModel(m, "a");
		// The Ja/Nei model maps value to name, so 1 shows "Ja" and 0 shows "Nei"; 7 has no entry
		// and shows as itself; the null row shows empty, which is why the joined text ends in ";".
		t.setDropDownRenderer("a", DakatGlobals.getDataModelListener_Ja_Nei(), "value", "name");
		assertEquals("Ja;Nei;7;", vist(t, 0, 0) + ";" + vist(t, 1, 0) + ";" + vist(t, 2, 0) + ";" + vist(t, 3, 0));
	}

	@Test
	public void dobbeltklikkPaaSammenhengAapnerRiktigSkjema() throws Exception {
		// Opened before any type is chosen, so the checks below show that the open table follows
		// later selections.
		FrmTillattSammenhengListe w = (FrmTillattSammenhengListe) aapne("FrmTillattSammenhengListe");
		velgType("12", "103");	// Skiltpunkt (103) har skilt (102): relation 1, Skiltpunkt is A
		assertEquals(1, w.table1.getRowCount());
		// The handler is called directly. When the chosen type is side A of the relation, it opens
		// FrmHarSammenhengMed; when it is side B, it opens FrmDelavSammenheng; each form shows the
		// relation id in its first field.
		w.table1DoubleClicked();
		FrmHarSammenhengMed h = aapent(FrmHarSammenhengMed.class);
		assertEquals("1", finn(h.getContentPane(), GenField.class).get(0).getText());
		h.dispose();
		velgType("12", "102");	// the same relation, Skilt is B
		w.table1DoubleClicked();
		FrmDelavSammenheng d = aapent(FrmDelavSammenheng.class);
		assertEquals("1", finn(d.getContentPane(), GenField.class).get(0).getText());
		d.dispose();
		velg("Tema", "id_tema", "1");	// Vegreferanse: B in relations 2 and 3
		// Changing only the theme refills the same table, and row 1 now holds relation 3.
		assertEquals("3", w.table1.getValueAt(1, kol(w.table1, "TS_Id")));
		w.dispose();
	}
}
