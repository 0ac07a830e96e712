/*
 * Checks the behaviour of GenDataModelListener: finding rows, the row-position codes, parsing of
 * inserted rows, switching updates off, notifying bound fields and windows, a table
 * configuration's column order, and models read through a server proxy with a master and detail
 * link. Most tests start from farger, which builds its rows through GenFieldElementsTest.model, so
 * each test gets fresh local data positioned on row 0. The static flag GenUiManager.quietDialogs
 * is set once before any test, and it stays set for every later test in the same JVM.
 */
package no.dranorix.omr.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.proxy.GenServerProxy;
import no.dranorix.pro.dakat.client2.FrmTema;

/**
 * The rules the local and server-bound data models rest on.
 */
public class GenDataModelListenerTest {

	@BeforeClass
	public static void quiet() {
		// A static field, so setting it once here holds for every test of the class.
		GenUiManager.quietDialogs = true;
	}

	/**
	 * Rows 0 to 2 are kode 1 Rod, kode 2 Gronn and kode 3 gronnaktig. The mixed case of Gronn and
	 * gronnaktig lets the tests tell an exact match apart from a LIKE match.
	 */
	static GenDataModelListener farger() throws Exception {
		return GenFieldElementsTest.model("name=Farge;columns=kode,navn", "kode=1;navn=Rod", "kode=2;navn=Gronn",
				"kode=3;navn=gronnaktig");
	}

	@Test
	public void findRowPosEqualsAndLike() throws Exception {
		GenDataModelListener m = farger();
		// "=" matches exactly, so kode 2 is row 1, while "gronn" against "Gronn" finds nothing and
		// gives -1.
		assertEquals(1, m.findRowPos("kode", "=", "2"));
		assertEquals(-1, m.findRowPos("navn", "=", "gronn"));
		// The column can be given by index (1 is navn). LIKE matches "gronn" with "Gronn" at row 1
		// despite the case, and the search returns the first hit.
		assertEquals(1, m.findRowPos(1, "LIKE", "gronn"));
		// The fifth argument is the row to start from: searching "GRONN%" from row 2 skips Gronn
		// and finds gronnaktig at 2.
		assertEquals(2, m.findRowPos("navn", "LIKE", "GRONN%", 2));
		// "_" stands for exactly one character, so "R_" misses the three-letter "Rod" while "R_d"
		// finds it at row 0.
		assertEquals(-1, m.findRowPos(1, "LIKE", "R_"));
		assertEquals(0, m.findRowPos(1, "LIKE", "R_d"));
	}

	@Test
	public void rowCodes() throws Exception {
		GenDataModelListener m = farger();
		// Traced from row 0, -7 lands on row 2, -6 leaves it at 2, -5 steps back to 1, -4 gives 0,
		// and -5 on row 0 stays at 0.
		assertEquals(2, m.setRowPos(-7));
		assertEquals(2, m.setRowPos(-6));
		assertEquals(1, m.setRowPos(-5));
		assertEquals(0, m.setRowPos(-4));
		assertEquals(0, m.setRowPos(-5));
		// A row number past the last row leaves the position unchanged, and the current row 0 is
		// returned.
		assertEquals(0, m.setRowPos(7));
		// Row -2 reads from the current row.
		assertEquals("Rod", m.getValueString(-2, "navn"));
		// -1 leaves the model with no current row. Reading row -2 then gives "" from the
		// two-argument form and null when the third argument is true.
		assertEquals(-1, m.setRowPos(-1));
		assertEquals("", m.getValueString(-2, "navn"));
		assertNull(m.getValueString(-2, "navn", true));
	}

	@Test
	public void insertRowParsing() throws Exception {
		// A value may hold commas, colons and quotes. Only ";" and "=" split the row text, so "3:
		// Betinget, se 'x'" is kept whole.
		GenDataModelListener m = GenFieldElementsTest.model("name=V;columns=value,name", "value=3;name=3: Betinget, se 'x'");
		assertEquals("3: Betinget, se 'x'", m.getValue(0, "name"));
		assertEquals(3, m.getValueInt(0, "value"));
		// A null row text appends an empty row (index 1) and moves the position onto it, with both
		// columns null.
		int r = m.insertRow(null);
		assertEquals(1, r);
		assertEquals(1, m.getRowPos());
		assertArrayEquals(new String[2], m.getValueRow(r));
		try {
			// "valeu" is not a column, so the insert has to throw GenException.
			m.insertRow("valeu=1");
			fail();
		} catch (GenException e) {
		}
	}

	@Test
	public void disableUpdate() throws Exception {
		GenDataModelListener m = farger();
		// A freshly filled local model reports its rows as inserted. saveChanges(false) succeeds
		// without a server, and afterwards nothing counts as changed.
		assertTrue(m.dataInserted() && m.saveChanges(false) && !m.dataChanged());
		// All three switches on: the test expects insert, delete and modify all to be refused.
		m.setDisableUpdate(true, true, true);
		assertFalse(m.insertAllowed() || m.deleteAllowed() || m.modifyAllowed());
		// A refused delete returns false, whereas a refused insert or update throws GenException,
		// as the loop below expects.
		assertFalse(m.deleteRow(0, false, false));
		for (String op : new String[] { "insert", "update" })
			try {
				if (op.equals("insert"))
					m.insertRow(null);
				else
					m.setValue("x", 0, "navn");
				fail(op);
			} catch (GenException e) {
			}
		m.setDisableUpdate(false, false, false);
		m.setValue("x", 0, "navn");
		// Deleting row 1 takes the count from 3 to 2.
		assertTrue(m.deleteRow(1, false, false));
		assertEquals(2, m.getRowCount());
		// abortChanges restores both the edited value and the deleted row to the state of the last
		// saveChanges, and it clears dataChanged.
		m.abortChanges();
		assertEquals("Rod", m.getValue(0, "navn"));
		assertEquals(3, m.getRowCount());
		assertFalse(m.dataChanged());
	}

	@Test
	public void listenersToldOfRowUnlessSilenced() throws Exception {
		GenDataModelListener m = farger();
		GenField f = new GenField();
		// The field shows column navn of whatever row the model is on.
		f.setDataModel(m, "navn");
		final List<Integer> rows = new ArrayList<Integer>();
		m.addWindowEventListener(new GenWin() {
			private static final long serialVersionUID = 1L;

			// Records each row position the model reports to the window.
			public void datawindowSetRowOk(IDataWindow dw, int rowPos) {
				rows.add(rowPos);
			}
		});
		m.setRowPos(1);
		assertEquals("Gronn", f.getText());
		// Page Down in the bound field moves the model from row 1 to row 2, and the field follows.
		f.genField_keyPressed(new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_PAGE_DOWN, ' '));
		assertEquals("gronnaktig", f.getText());
		f.setText("Blaa");
		// acceptEdit writes the typed text into the model's current row, which is row 2.
		f.acceptEdit();
		assertEquals("Blaa", m.getValue(2, "navn"));
		m.setListenerNotification(false);
		// With notification off, the model moves, but neither the field nor the window hears of
		// it.
		m.setRowPos(0);
		assertEquals("Blaa", f.getText());
		assertEquals(List.of(1, 2), rows);
		m.setListenerNotification(true);	// told on the event thread
		// An empty invokeAndWait waits until the notification queued on the event thread has run.
		javax.swing.SwingUtilities.invokeAndWait(() -> {});
		assertEquals("Rod", f.getText());
		assertEquals(List.of(1, 2, 0), rows);
		// With no current row, the bound field is disabled.
		m.setRowPos(-1);
		assertFalse(f.isEnabled());
	}

	@Test
	public void tableConfigOrderAsVoUtskriftCsvReadsIt() throws Exception {
		// Reads the static table configuration of FrmTema. Column order, visibility, caption and
		// width are fixed here, because a CSV writer reads the columns in this order.
		GenTableConfig c = FrmTema.getTableConfigurationStatic();
		String[] names = new String[c.getColumnCount()];
		for (int i = 0; i < names.length; i++)
			names[i] = c.getColumnName(i);
		assertArrayEquals(new String[] { "id_tema", "navn_tema", "kortn_tema", "beskr_tema", "nr_tema" }, names);
		assertTrue(c.getColumnVisible(3));
		assertFalse(c.getColumnVisible(4));
		assertEquals("TM_Navn", c.getColumnCaption(1));
		assertEquals(-1, c.getColumnWidth(3));
	}

	/** A server of two models, Master (id) and Detalj (id, mid) linked by mid. */
	static class FakeServer extends GenServerProxy {
		/**
		 * These are mutable lists because saveDataModel appends inserted rows. Master ids 1 and 2;
		 * Detalj rows are [id, mid], with 10 and 11 under master 1 and 20 under master 2.
		 */
		List<String[]> master = new ArrayList<String[]>(List.of(new String[] { "1" }, new String[] { "2" }));
		List<String[]> detalj = new ArrayList<String[]>(
				List.of(new String[] { "10", "1" }, new String[] { "11", "1" }, new String[] { "20", "2" }));
		String saved;

		public String getDataModelInfo(String name) {
			// Any name other than "Master" gets the Detalj description, whose linkColumn mid
			// follows Master's id.
			return name.equals("Master") ? "name=Master;columns=id;key=id"
					: "name=Detalj;columns=id,mid;key=id;master=Master;masterColumn=id;linkColumn=mid";
		}

		/**
		 * Detalj rows are kept only when mid equals masterValue. The where filter understands only
		 * the exact form "id=<value>", and maxRows of 0 or less means no limit. Each row is
		 * cloned, so changes to the returned arrays don't reach the fake's lists.
		 */
		public String[][] readDataModel(String name, String masterValue, String where, int maxRows) {
			List<String[]> r = new ArrayList<String[]>();
			for (String[] row : name.equals("Master") ? master : detalj)
				if ((name.equals("Master") || row[1].equals(masterValue)) && (where == null || where.equals("id=" + row[0]))
						&& (maxRows <= 0 || r.size() < maxRows))
					r.add(row.clone());
			return r.toArray(new String[0][]);
		}

		public void saveDataModel(String name, String[][] ins, String[][] upd, String[][] del) {
			// Records the counts as "name inserted/updated/deleted". Only inserted rows are kept,
			// and they are always added to detalj; updates and deletes are not applied.
			saved = name + " " + ins.length + "/" + upd.length + "/" + del.length;
			for (String[] row : ins)
				detalj.add(row);
		}
	}

	@Test
	public void serverModelsReadFilterSaveAndFollowMaster() throws Exception {
		FakeServer s = new FakeServer();
		// Detalj is opened before Master. It still reads the rows of master id 1 (10 and 11), so
		// it has 2 rows on row 0.
		GenDataModelListener d = s.getDataModelListener("Detalj");
		GenDataModelListener m = s.getDataModelListener("Master");
		assertEquals(2, d.getRowCount());
		assertEquals(0, d.getRowPos());
		// Moving Master to id 2 makes the detail re-read, leaving only row 20.
		m.setRowPos(1);
		assertEquals(1, d.getRowCount());
		assertEquals("20", d.getValue(0, "id"));
		d.setDisableUpdate(false, false, false);
		// The new row's mid is filled from Master's current id, "2".
		int r = d.insertRow("id=21");
		assertEquals("2", d.getValue(r, "mid"));
		// Setting mid to its own value still counts as an update, which gives the "1/1/0" that is
		// saved below.
		d.setValue("2", 0, "mid");
		assertTrue(d.dataInserted());
		assertTrue(d.saveChanges(true));
		assertEquals("Detalj 1/1/0", s.saved);
		assertEquals(2, d.getRowCount());
		// Filtering Master to id=1 leaves one row, and the detail follows it back to rows 10 and
		// 11. Row 21 has mid 2, so it is not read.
		m.filterData("id=1", 10);
		assertEquals(1, m.getRowCount());
		assertEquals("11", d.getValue(1, "id"));
		m.readData();
		assertEquals(2, m.getRowCount());
	}
}
