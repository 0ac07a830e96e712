/*
 * Runs each export the catalogue client offers against a Derby in-memory copy of the sample
 * catalogue, and checks the files and messages it produces. koble runs once first: it starts a
 * VdbMottaker on a free port with its own folder, writes a properties file naming the database, a
 * jobs output folder and the receiver's URL, and installs one connected proxy shared by the tests.
 * Exports that ask for a file are driven by lagreSom, which runs the action on another thread and
 * answers the file chooser. Background jobs are awaited with vent. The VDB test rewrites the
 * properties file without the receiver's URL, so VDB communication is off after it.
 */
package no.dranorix.pro.dakat.client2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.tools.ToolProvider;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

import com.sun.net.httpserver.HttpServer;

import no.dranorix.omr.common.Globals;
import no.dranorix.omr.proxy.GenServerProxy;
import no.dranorix.omr.ui.GenDialog1;
import no.dranorix.omr.ui.GenDialogProgress;
import no.dranorix.omr.ui.GenTableConfig;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.omr.util.FileOperation;
import no.dranorix.omr.util.HttpFunc;
import no.dranorix.pro.dakat.client.DakatHttpServerProxy;
import no.dranorix.pro.dakat.server.DakatServlet;
import no.dranorix.pro.dakat.vdb.VdbMottaker;

/**
 * The exports on the sample catalogue in local mode: print to CSV, all specifications and controls,
 * schema, catalogue data to file and to the VDB stand-in.
 */
public class EksportTest {
	/**
	 * A temporary folder that holds the properties file, the jobs folder, the receiver's folder
	 * and every exported file.
	 */
	static File ut;
	static GenServerProxy sp;
	static VdbMottaker vdb;
	/**
	 * The settings without vdb.url, kept so the VDB test can write them back and check that
	 * communication is then refused.
	 */
	static String innstillinger;

	@BeforeClass
	public static void koble() throws Exception {
		GenUiManager.quietDialogs = true;
		ut = Files.createTempDirectory("eksport").toFile();
		// Port 0 lets the receiver take a free port, which getPort reads back for vdb.url; the
		// files it receives land in ut/vdb.
		vdb = new VdbMottaker(0, new File(ut, "vdb"));
		File inn = new File(ut, "dakat.properties");
		innstillinger = "url=jdbc:derby:memory:eksporttest;create=true\nsql=/dakat/dakat.sql\noutputdir=" + ut + "/jobber\n";
		Files.writeString(inn.toPath(), innstillinger + "vdb.url=http://127.0.0.1:" + vdb.getPort() + "/vdb\n");
		Globals.configSpes = "file=" + inn;
		sp = new GenServerProxy();
		sp.getObjectManager("no.dranorix.pro.dakat.server.VegObjekter2");
		GenUiManager.get().setServerProxy(sp);
	}

	static void vent(BooleanSupplier b) throws Exception {
		// Polls every 50 ms for at most 200 tries, about ten seconds, then asserts once more, so a
		// condition that never holds fails the test instead of hanging it.
		for (int i = 0; i < 200 && !b.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(b.getAsBoolean());
	}

	/**
	 * Appends matches to l depth-first, a parent before its children, and returns the same list,
	 * so callers can pass a fresh list or collect across several windows.
	 */
	static <T> List<T> finn(Container c, Class<T> k, List<T> l) {
		for (Component x : c.getComponents()) {
			if (k.isInstance(x))
				l.add(k.cast(x));
			if (x instanceof Container)
				finn((Container) x, k, l);
		}
		return l;
	}

	static String tekst(Container c) {
		// Joins the text of every text component under c, one per line; used to look for status
		// words in progress dialogs.
		String s = "";
		for (JTextComponent t : finn(c, JTextComponent.class, new ArrayList<JTextComponent>()))
			s += t.getText() + "\n";
		return s;
	}

	/** Runs the action on its own thread and answers its save dialog with the file. */
	static void lagreSom(Runnable r, File f) throws Exception {
		// The action runs on its own thread because its save dialog is modal and would block this
		// thread until answered.
		Thread t = new Thread(r);
		t.start();
		List<JFileChooser> fc = new ArrayList<JFileChooser>();
		// Polls the showing windows until one holds a JFileChooser; fc may collect the same
		// chooser more than once, and only the first entry is used.
		vent(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing())
					finn(w, JFileChooser.class, fc);
			return !fc.isEmpty();
		});
		// Selection and approval run on the event thread, as Swing requires; approving closes the
		// chooser and lets the action thread go on with the file.
		SwingUtilities.invokeAndWait(() -> {
			fc.get(0).setSelectedFile(f);
			fc.get(0).approveSelection();
		});
		// Waits up to ten seconds for the action to finish, and returns either way.
		t.join(10000);
	}

	static String overskrift(GenTableConfig c) throws Exception {
		String s = "";
		// Collects the captions of the leading visible columns, each followed by ";", and stops at
		// the first hidden column instead of skipping it.
		for (int i = 0; i < c.getColumnCount() && c.getColumnVisible(i); i++)
			s += c.getColumnCaption(i) + ";";
		return s;
	}

	@Test
	public void utskriftTilRegnearkHarListevinduenesKolonner() throws Exception {
		// Position 1 of the Tema model picks the theme whose categories 11 and 12 appear in the
		// rows below.
		sp.getDataModelListener("Tema").setRowPos(1);
		File f = new File(ut, "typer.csv");
		// A bare GenWin serves as the parent window, and the file name comes from the chooser that
		// lagreSom answers.
		lagreSom(() -> new VoUtskriftCsv().skrivUtData(new GenWin(), true, true, true, true, false, true), f);
		// Writing goes on in a thread named SkrivTilRegneark; once no such thread is alive, an
		// empty invokeAndWait lets pending event-thread work finish before the file is read.
		vent(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("SkrivTilRegneark")));
		SwingUtilities.invokeAndWait(() -> {});
		List<String> linjer = Files.readAllLines(f.toPath());
		// The header must be the visible captions of the four list windows side by side, from
		// category down to allowed value.
		String kat = overskrift(FrmTypeKatListe.getTableConfigurationStatic());
		assertTrue(linjer.get(0).startsWith(kat + overskrift(FrmTypeListe.getTableConfigurationStatic())
				+ overskrift(FrmEgenskapTypeListe.getTableConfigurationStatic())
				+ overskrift(FrmTillattVerdiListe.getTableConfigurationStatic())));
		// one row per innermost row, each level at its master's row
		assertEquals(9, linjer.size());
		assertTrue(linjer.get(1).startsWith("11;Vegutstyr;UTST;Fysisk utstyr langs vegen;101;Rekkverk;REKK;"
				+ "Rekkverk langs vegen;1001;H\u00f8yde;HOYDE;1;Rekkverkets h\u00f8yde;;"));
		assertTrue(linjer.get(5).startsWith("12;Trafikkregulering;TREG;Skilting og regulering;102;Skilt;SKILT;"
				+ "Skiltplate;1003;Skiltnummer;SKNR;1;Skiltets nummer i skiltnormalen;;"));
		assertTrue(linjer.get(8).startsWith("12;Trafikkregulering;TREG;Skilting og regulering;104;Fartsgrense;FART;"
				+ "Gjeldende fartsgrense;1004;Fartsgrense;FG;1;H\u00f8yeste tillatte hastighet;5;80;80;80 km/h;"));
	}

	@Test
	public void alleSpesifikasjonerOgDeretterKontrollerEksporteres() throws Exception {
		FrmEksportPsAlle w = new FrmEksportPsAlle();
		File jobber = new File(ut, "jobber"), gammel = new File(jobber, "Produktspesifikasjon_100.html");
		jobber.mkdirs();
		Files.writeString(gammel.toPath(), "gammel");		// beholdes uten "Overskriv eksisterende"
		// Utfør is clicked on the event thread. Two progress dialogs must then show "Ferdig:"
		// before any file is checked, one for the specifications and one for the controls.
		for (AbstractButton b : finn(w.getContentPane(), AbstractButton.class, new ArrayList<AbstractButton>()))
			if (b.getText().equals("Utfør"))
				SwingUtilities.invokeAndWait(b::doClick);
		vent(() -> {
			int ferdig = 0;
			for (Window d : Window.getWindows())
				if (d.isShowing() && tekst(d).contains("Ferdig:"))
					ferdig++;
			return ferdig == 2;
		});
		assertTrue(new File(jobber, "Produktspesifikasjon_104.html").exists());
		assertEquals("gammel", Files.readString(gammel.toPath()));
		String kk = Files.readString(new File(jobber, "Kvalitetskontroll_101.html").toPath());
		// The control file for type 101 lists Materiale in a table row that ends with its allowed
		// values.
		assertTrue(kk.contains("<td>Materiale</td><td>Nei</td><td></td><td></td><td>Stål, Betong, Tre</td>"));
	}

	@Test
	public void avbruttJobbMeldesIkkeFerdig() throws Exception {
		List<String> ferdig = new ArrayList<String>();
		List<Window> dialog = new ArrayList<Window>();
		// An anonymous subclass supplies two hooks: setWaitCursor, in which the test finds the
		// progress dialog titled Avbrytes and clicks Avbryt, and fileOperationDone, which records
		// any job reported done. The test depends on that dialog already showing when
		// setWaitCursor is called.
		FileOperation fo = new FileOperation(new FrmEksportPsAlle() {
			public void setWaitCursor() { // Avbryt before any file is fetched
				for (Window d : Window.getWindows())
					if (d.isShowing() && d instanceof GenDialogProgress && ((GenDialogProgress) d).getTitle().equals("Avbrytes"))
						dialog.add(d);
				for (AbstractButton b : finn(dialog.get(0), AbstractButton.class, new ArrayList<AbstractButton>()))
					if (b.getText().equals("Avbryt"))
						b.doClick();
			}

			public FileOperation fileOperationDone(File[] files, String jobName, String textResponse) {
				ferdig.add(jobName);
				return null;
			}
		}, sp);
		// All arguments are null except the job parameters "Rewrite=true" and the job name.
		fo.setExportAndDownloadOperation(null, null, "Rewrite=true", null, null, "EksportKvalKontrollAlle");
		// The title Avbrytes is the one the setWaitCursor hook searches for.
		fo.setFeedback(null, "Avbrytes", 400, false);
		// run, not start, executes the job on this thread, so ferdig can be checked as soon as it
		// returns; the dialog shows "Avbrutt: 0 filer" a little later, hence the vent.
		fo.run();
		assertTrue(ferdig.isEmpty());
		vent(() -> tekst(dialog.get(0)).contains("Avbrutt: 0 filer"));
	}

	@Test
	public void feiletEksportjobbMeldes() throws Exception {
		// Cleared first, so the assertion can only match a message raised by this job.
		GenUiManager.lastDialog = null;
		FileOperation fo = new FileOperation(new FrmEksportPsAlle(), new GenServerProxy());	// not connected
		fo.setExportAndDownloadOperation(null, null, "Rewrite=true", null, null, "EksportProduktspesAlle");
		fo.run();
		// The failure is reported in GenUiManager.lastDialog as the job name, a colon and the
		// reason.
		assertEquals("EksportProduktspesAlle: Ikke tilkoblet tjeneren", GenUiManager.lastDialog);
	}

	@Test
	public void filerHentesOverHttp() throws Exception {
		// Serves the same configuration over HTTP on a free port; the code base is saved so the
		// finally block can restore it.
		HttpServer s = DakatServlet.start(0, Globals.configSpes);
		String kodebase = Globals.getCodeBase();
		try {
			GenServerProxy p = new DakatHttpServerProxy();
			p.connect("http://127.0.0.1:" + s.getAddress().getPort() + "/dakat", Globals.configSpes);
			p.getObjectManager("no.dranorix.pro.dakat.server.VegObjekter2");
			// With the code base on the server, exported files are fetched over HTTP instead of
			// read from disk.
			Globals.setCodeBase("http://127.0.0.1:" + s.getAddress().getPort() + "/");
			List<File> filer = new ArrayList<File>();
			FileOperation fo = new FileOperation(new FrmEksportPsAlle() {
				public FileOperation fileOperationDone(File[] files, String jobName, String textResponse) {
					filer.addAll(List.of(files));
					return null;
				}
			}, p);
			// Downloads go to ut/lokal; start runs the job on its own thread, so the test waits
			// until fileOperationDone hands over the files.
			fo.setExportAndDownloadOperation(new File(ut, "lokal"), null, "Rewrite=true", null, null, "EksportKvalKontrollAlle");
			fo.start();
			vent(() -> !filer.isEmpty());
			// The second file delivered is the control for type 101, and its content must equal
			// the copy the server wrote under jobber.
			assertEquals(new File(ut, "lokal/Kvalitetskontroll_101.html"), filer.get(1));
			assertEquals(Files.readString(new File(ut, "jobber/Kvalitetskontroll_101.html").toPath()), Files.readString(filer.get(1).toPath()));
			File tekst = new File(ut, "lokal/tekst.html");	// a text file keeps its lines
			HttpFunc.downloadTextFile(HttpFunc.fileNameToUrl("eksport", "Kvalitetskontroll_101.html"), tekst);
			assertEquals(Files.readAllLines(new File(ut, "jobber/Kvalitetskontroll_101.html").toPath()), Files.readAllLines(tekst.toPath()));
		} finally {
			s.stop(0);
			// Puts the code base back, or sets it to user.dir when none was set before.
			Globals.setCodeBase(kodebase == null ? System.getProperty("user.dir") : kodebase);
		}
	}

	@Test
	public void skjemaEksporteresIAlleFormater() throws Exception {
		FrmEksporterSkjema w = (FrmEksporterSkjema) GenUiManager.get().openWindow(FrmEksporterSkjema.class.getName(), null, null);
		sp.getDataModelListener("Tema").setRowPos(1);
		// Called by hand to fill the category list for the chosen theme, as the window would when
		// activated.
		w.this_windowActivated(null);
		for (int[] katType : new int[][] { { 0, 0 }, { 1, 2 } })		// Rekkverk, Fartsgrense
			SwingUtilities.invokeAndWait(() -> {
				w.lstTypeKat.setSelectedIndex(katType[0]);
				w.lstTypeKat_mouseClicked(null);
				w.tblType.setRowSelectionInterval(katType[1], katType[1]);
				w.btnAdd.doClick();
			});
		// Fartsgrense comes first in the chosen list even though it was added last.
		assertEquals("Fartsgrense", w.lstTypeValg.getModel().getElementAt(0));
		// Six formats, each paired with one of three id styles: appended, prefixed or none. Format
		// i is saved to skjema plus i plus ext[i], and its text is kept in fil[i].
		AbstractButton[][] valg = { { w.rbSql, w.rbIdAppend }, { w.rbSqlAccess, w.rbIdPrefiks }, { w.rbSqlOracle, w.rbIngenId },
				{ w.rbUml, w.rbIdAppend }, { w.rbJava, w.rbIdPrefiks }, { w.rbArcGisTxt, w.rbIngenId } };
		String[] ext = { "sql", "sql", "sql", "xml", "java", "txt" }, fil = new String[6];
		for (int i = 0; i < valg.length; i++) {
			File f = new File(ut, "skjema" + i + "." + ext[i]);
			SwingUtilities.invokeAndWait(valg[i][0]::doClick);
			SwingUtilities.invokeAndWait(valg[i][1]::doClick);
			lagreSom(w.btnEksport::doClick, f);
			fil[i] = Files.readString(f.toPath());
		}
		String kolonner = "";
		// The plain SQL runs on a fresh in-memory Derby database to prove that it executes. It is
		// split on ";" with blank pieces skipped, and the columns of Rekkverk_101 are then read
		// from the metadata.
		try (Connection c = DriverManager.getConnection("jdbc:derby:memory:skjema;create=true"); Statement st = c.createStatement()) {
			for (String ddl : fil[0].split(";"))
				if (!ddl.isBlank())
					st.execute(ddl);
			ResultSet rs = c.getMetaData().getColumns(null, null, "Rekkverk_101", null);
			while (rs.next())
				kolonner += rs.getString("COLUMN_NAME") + " " + rs.getString("TYPE_NAME") + ";";
		}
		assertEquals("Høyde_1001 DECIMAL;Materiale_1002 CHAR;", kolonner);
		// The Access SQL puts the id first, with an underscore; the Oracle SQL, with no id, quotes
		// its names.
		assertTrue(fil[1].contains("CREATE TABLE _101_Rekkverk (\n  _1001_Høyde DOUBLE,\n  _1002_Materiale TEXT(20)\n);"));
		assertTrue(fil[2].contains("CREATE TABLE \"Fartsgrense\" (\n  \"Fartsgrense\" NUMBER(3)\n);"));
		Document uml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(ut, "skjema3.xml"));
		assertEquals("Rekkverk_101", uml.getElementsByTagName("Name").item(0).getTextContent());
		assertEquals(3, uml.getElementsByTagName("Attribute").getLength());
		assertTrue(fil[4].contains("class _104_Fartsgrense {"));
		// The Java export must compile; the system compiler returns 0 on success and writes the
		// class files into ut.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-encoding", "UTF-8", "-d", ut.getPath(),
				new File(ut, "skjema4.java").getPath()));
		// The ArcGIS text has one line per field, giving table, field, type, precision, scale and
		// length, with no ids in the names.
		assertEquals("Tabell;Felt;Type;Presisjon;Skala;Lengde\nRekkverk;Høyde;DOUBLE;5;2;\nRekkverk;Materiale;TEXT;;;20\n"
				+ "Fartsgrense;Fartsgrense;SHORT;;;\n", fil[5]);
	}

	@Test
	public void dataTilFilHolderTypeneFlaggeneBerOm() throws Exception {
		// Adds type 105 through JDBC with only id, name and category 10, so the third run below
		// has a type of its own to write.
		try (Connection c = DriverManager.getConnection("jdbc:derby:memory:eksporttest");
				PreparedStatement ps = c.prepareStatement("INSERT INTO vobj_type (id_vobj_type, navn_vobj_type, id_vobj_typ_kat) VALUES (?, ?, ?)")) {
			ps.setInt(1, 105);
			ps.setString(2, "Ny type");
			ps.setInt(3, 10);
			ps.execute();
		}
		File f = new File(ut, "datakatalog.txt");
		String[] typer = new String[3];
		for (int i = 0; i < 3; i++) {
			// Each run sets exactly one of the three flags and collects the first field, the type
			// id, of each line: the first flag gives 100 to 103, the second 104, and the third
			// only 105.
			VoFunk.skrivVegObjekter(f.getPath(), i == 0, i == 1, i == 2);
			typer[i] = "";
			for (String l : Files.readAllLines(f.toPath()))
				typer[i] += l.split(";")[0] + " ";
		}
		assertEquals("100 101 102 103 ", typer[0]);
		assertEquals("104 ", typer[1]);
		assertEquals("105 ", typer[2]);
		assertTrue(Files.readAllLines(f.toPath()).get(0).startsWith("105;Ny type;;;10;"));
		// A folder given as the target must fail, with a message that names the path.
		VoFunk.skrivVegObjekter(ut.getPath(), true, true, true);
		assertTrue(GenUiManager.lastDialog.contains("Kan ikke skrive til fila " + ut.getPath()));
	}

	@Test
	public void vdbTarImotFilaMedBrukernavnOgAvviserTomtBrukernavn() throws Exception {
		// Allowed while vdb.url is in the properties file.
		assertTrue(Vdb.vdbKommunikasjonTillatt());
		File f = new File(ut, "katalog.txt");
		Files.writeString(f.toPath(), "100;Vegreferanse\n");
		// The first login must be accepted, with the file stored by the receiver; the second has
		// an empty user name and must be refused with 403.
		String[][] innlogging = { { "ola", "hemmelig" }, { "", "hemmelig" } };
		String[] svar = new String[2];
		for (int i = 0; i < 2; i++) {
			GenDialog1 d = new GenDialog1(null, "Sender datakatalog til Vegdatabanken", "Initierer", GenDialog1.TEXT_LINE_MODE);
			Vdb.settBrukernavnPassord(innlogging[i][0], innlogging[i][1]);
			Vdb.sendObjektkatalog(d, f.getPath());
			// Waits for either the receiver's answer or an error code, then keeps the whole dialog
			// text.
			vent(() -> tekst(d.getContentPane()).contains("Vegdatabanken:") || tekst(d.getContentPane()).contains("403"));
			svar[i] = tekst(d.getContentPane());
			if (i == 0) {
				assertEquals("100;Vegreferanse\n", Files.readString(new File(ut, "vdb/katalog.txt").toPath()));
				// Deleted so the check after the loop shows that the refused send stored nothing.
				Files.delete(new File(ut, "vdb/katalog.txt").toPath());
			}
		}
		// 17 bytes is the sixteen characters of "100;Vegreferanse" plus the newline.
		assertTrue(svar[0], svar[0].contains("Mottatt katalog.txt (17 byte) fra ola"));
		assertTrue(svar[1], svar[1].contains("Feilkode = 403"));
		assertFalse(new File(ut, "vdb/katalog.txt").exists());
		// Writing the settings back without vdb.url turns VDB communication off, and
		// vdbKommunikasjonTillatt sees this on its next call.
		Files.writeString(new File(ut, "dakat.properties").toPath(), innstillinger);
		assertFalse(Vdb.vdbKommunikasjonTillatt());
	}
}
