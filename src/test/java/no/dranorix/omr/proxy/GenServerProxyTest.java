/*
 * Tests GenServerProxy against a new Derby database for each test. freshDatabase writes a settings
 * file that names a JDBC url in a temporary directory and an SQL script. setUp stores the
 * resulting 'file=' string in Globals.configSpes, connects, and fetches the object manager from
 * the server factory class. The assertions depend on the seed rows loaded from that script, such
 * as Vegnett and Trafikksikkerhet. checkMode holds the checks that every connection mode must pass
 * and is public and static so it can be run with another proxy and object manager.
 */
package no.dranorix.omr.proxy;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.common.IDakatServerObjects;

public class GenServerProxyTest {
	public static final String FACTORY = "no.dranorix.pro.dakat.server.VegObjekter2";
	private GenServerProxy p;
	private IDakatServerObjects om;

	/** configSpes naming a settings file for a fresh Derby database in a temp dir. */
	public static String freshDatabase() throws Exception {
		GenUiManager.quietDialogs = true;
		// A new temporary directory on every call keeps each test's database separate. create=true
		// lets Derby create the database on first connect, and backslashes become slashes so
		// Windows paths form a valid url.
		File dir = Files.createTempDirectory("dakat").toFile();
		File f = new File(dir, "dakat.properties");
		try (FileWriter w = new FileWriter(f)) {
			w.write("url=jdbc:derby:" + new File(dir, "db").getPath().replace('\\', '/') + ";create=true\nsql=/dakat/dakat.sql\n");
		}
		return "file=" + f.getPath();
	}

	/** What every mode must do: same rows, detail follows master, saved change read back, search. */
	public static void checkMode(GenServerProxy p, IDakatServerObjects om) throws Exception {
		GenDataModelListener type = p.getDataModelListener("Type");
		assertEquals("Vegreferanse", type.getValue(0, "navn_vobj_type"));
		// Selecting the second Tema makes the detail models follow, so the same Type listener now
		// shows Rekkverk as its first row instead of Vegreferanse.
		p.getDataModelListener("Tema").setRowPos(1);
		assertEquals("Vegutstyr", p.getDataModelListener("Typekategori").getValue(0, "navn_vobj_typ_kat"));
		assertEquals("Rekkverk", type.getValue(0, "navn_vobj_type"));
		GenDataModelListener enhet = p.getDataModelListener("Dataenheter");
		enhet.setDisableUpdate(false, false, false);
		enhet.setValue("metre", 0, "navn_enhet");
		assertTrue(enhet.saveChanges(true));
		// readData discards the unsaved value x and reloads the row that was saved before.
		enhet.setValue("x", 0, "navn_enhet");
		enhet.readData();
		assertEquals("metre", enhet.getValue(0, "navn_enhet"));
		om.startSok("SKILT", true);
		// startSok runs in the background, so the test polls sokFerdig every 10 milliseconds.
		while (!om.sokFerdig())
			Thread.sleep(10);
		assertEquals("Skilt;Skiltpunkt", om.navnAktivType());
		// A one-element array serves as an out parameter: type 102 lies in category 12, and the
		// count written to antall[0] is 2.
		int[] antall = new int[1];
		assertEquals(12, om.finnTypeKatPrType(102, antall));
		assertEquals(2, antall[0]);
		String[] st = om.finnDatakatalogStruktur("1", "1");
		assertEquals("Tema 1: Vegnett", st[0]);
		assertEquals("    Type 100: Vegreferanse", st[2]);
		p.consumeDataModelNotifications();
	}

	@Before
	public void setUp() throws Exception {
		Globals.configSpes = freshDatabase();
		p = new GenServerProxy();
		assertTrue(p.connect(null, Globals.configSpes));
		om = (IDakatServerObjects) p.getObjectManager(FACTORY);
	}

	@Test
	public void localMode() throws Exception {
		assertTrue(p.localMode());
		checkMode(p, om);
	}

	@Test
	public void aListenerThatFailedToBindIsNotKept() throws Exception {
		// This proxy is never connected. The first lookup must fail, and after getObjectManager
		// the same name must yield a listener with the two seed Tema rows rather than the one that
		// failed.
		GenServerProxy q = new GenServerProxy();
		try {
			q.getDataModelListener("Tema");
			fail();
		} catch (GenException e) {
		}
		q.getObjectManager(FACTORY);
		assertEquals(2, q.getDataModelListener("Tema").getRowCount());
	}

	@Test
	public void masterDetailRefresh() throws Exception {
		GenDataModelListener eg = p.getDataModelListener("Egenskapstype");
		GenDataModelListener tv = p.getDataModelListener("Tillatt verdi");
		// With the first Tema active, Tillatt verdi has no rows.
		assertEquals(0, tv.getRowCount());
		p.getDataModelListener("Tema").setRowPos(1); // Trafikksikkerhet -> Vegutstyr -> Rekkverk
		assertEquals("Høyde", eg.getValue(0, "navn_egenskapstype"));
		eg.setRowPos(1); // Materiale
		assertEquals(3, tv.getRowCount());
		assertEquals("Stål", tv.getValue(0, "navn_tillatt_verdi"));
		assertEquals(0, p.getDataModelListener("Del av sammenheng").getRowCount());
		assertEquals(1, p.getDataModelListener("Har sammenheng med").getRowCount());
	}

	@Test
	public void insertUpdateDeleteRoundTrip() throws Exception {
		GenDataModelListener s = p.getDataModelListener("Sammenhengtype");
		s.setDisableUpdate(false, false, false);
		int r = s.insertRow("navn_sammenhengtype=Ny");
		assertTrue(s.saveChanges(true));
		// Three seed rows plus the new one. The save fills in the id, so the row is found again by
		// name.
		assertEquals(4, s.getRowCount());
		r = s.findRowPos("navn_sammenhengtype", "=", "Ny");
		assertNotNull(s.getValue(r, "id_sammenhengtype"));
		s.setValue("Endret", r, "navn_sammenhengtype");
		assertTrue(s.saveChanges(true));
		assertTrue(s.findRowPos("navn_sammenhengtype", "=", "Endret") >= 0);
		s.deleteRow(s.findRowPos("navn_sammenhengtype", "=", "Endret"), false, false);
		assertTrue(s.saveChanges(true));
		assertEquals(3, s.getRowCount());
		assertEquals(-1, s.findRowPos("navn_sammenhengtype", "=", "Endret"));
	}

	@Test
	public void saveKeepsTheCurrentRowOfADetailModel() throws Exception {
		p.getDataModelListener("Tema").setRowPos(1);
		GenDataModelListener kat = p.getDataModelListener("Typekategori"), type = p.getDataModelListener("Type");
		kat.setRowPos(kat.findRowPos("id_vobj_typ_kat", "=", "12"));
		type.setRowPos(type.findRowPos("id_vobj_type", "=", "104")); // Fartsgrense, after Skilt and Skiltpunkt
		type.setValue("FARTSGR", -2, "kortn_vobj_type");
		assertTrue(type.saveChanges(true));
		// Read without a row index, from the current row, which must still be Fartsgrense after
		// the save.
		assertEquals("FARTSGR", type.getValue("kortn_vobj_type"));
		GenDataModelListener tv = p.getDataModelListener("Tillatt verdi");
		tv.insertRow("navn_tillatt_verdi=90");
		// The new detail row takes its id_egenskapstype, 1004, from the current Egenskapstype row.
		assertEquals("1004", tv.getValue("id_egenskapstype"));
		assertTrue(tv.saveChanges(true));
		assertEquals("90", tv.getValue("navn_tillatt_verdi"));
	}

	@Test
	public void anEditedKeyChangesOnlyItsOwnRow() throws Exception {
		GenDataModelListener enhet = p.getDataModelListener("Dataenheter");
		enhet.setValue("4", 2, "id_enhet"); // millimeter, 3
		assertTrue(enhet.saveChanges(true));
		// Only row 2 changed its key; row 1 and the name in row 2 are as before.
		assertEquals("kilometer per time", enhet.getValue(1, "navn_enhet"));
		assertEquals("4", enhet.getValue(2, "id_enhet"));
		assertEquals("millimeter", enhet.getValue(2, "navn_enhet"));
		enhet.setValue("2", 2, "id_enhet");
		assertFalse(enhet.saveChanges(true)); // a duplicate key is refused
	}

	@Test
	public void savedTypeStandsInTheStructureUnderItsCategory() throws Exception {
		GenDataModelListener t = p.getDataModelListener("Type"); // under Vegnett -> Vegnett (10)
		// Inserted while the first Tema is active, so the type is saved in category 10, which then
		// holds exactly one type.
		t.insertRow("navn_vobj_type=Kantstein;id_status=1");
		assertTrue(t.saveChanges(true));
		String id = t.getValueString(t.findRowPos("navn_vobj_type", "=", "Kantstein"), "id_vobj_type");
		int[] antall = new int[1];
		assertEquals(10, om.finnTypeKatPrType(Integer.parseInt(id), antall));
		assertEquals(1, antall[0]);
		assertTrue(Arrays.asList(om.finnDatakatalogStruktur(null, null)).contains("    Type " + id + ": Kantstein"));
	}

	@Test
	public void filterData() throws Exception {
		GenDataModelListener b = p.getDataModelListener("Tillatt sammenheng");
		// Both filters on vobj_typ_b=100 give one row, with type 104 as side A.
		b.filterData("vobj_typ_b=100 and rollenavnAB='gjelder'", 10);
		assertEquals(1, b.getRowCount());
		assertEquals("104", b.getValue(0, "vobj_typ_a"));
		b.filterData("vobj_typ_b=100", 1);
		assertEquals(1, b.getRowCount());
	}

	@Test
	public void searchWithoutHit() throws Exception {
		om.startSok("finnes ikke", false);
		while (!om.sokFerdig())
			Thread.sleep(10);
		assertEquals("", om.navnAktivType());
		assertEquals("", om.navnAktivKategori());
		assertEquals("", om.navnAktivEgenskap());
		// With no hit the names are empty strings, and an unknown type gives -1 even with a null
		// count array.
		assertEquals(-1, om.finnTypeKatPrType(999, null));
	}
}
