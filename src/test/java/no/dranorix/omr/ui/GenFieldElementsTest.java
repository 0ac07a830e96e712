/*
 * Checks GenDDList and GenCheckBox bound to local data models: what they show for the current row,
 * and what they write back. model is also the row-building helper for the other UI tests in this
 * package. It creates a model with no server, sets its description, inserts each row text and
 * positions on row 0.
 */
package no.dranorix.omr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * GenDDList and GenCheckBox bound to local data models, as the windows bind them.
 */
public class GenFieldElementsTest {

	@BeforeClass
	public static void quiet() {
		GenUiManager.quietDialogs = true;
	}

	static GenDataModelListener model(String info, String... rows) throws Exception {
		// The model is created with null instead of a server proxy, so all its data is local.
		GenDataModelListener m = new GenDataModelListener(null);
		m.setInfo(info);
		// Each text has the form "column=value;column=value", parsed by insertRow. A misspelt
		// column makes insertRow throw.
		for (String r : rows)
			m.insertRow(r);
		// Inserting moves the position onto each new row, so this resets it to the first row.
		m.setRowPos(0);
		return m;
	}

	@Test
	public void ddListWritesChosenValueAndFollowsRow() throws Exception {
		GenDataModelListener farger = model("name=Farge;caption=Farge;columns=kode,navn", "kode=1;navn=Rod",
				"kode=2;navn=Gronn", "kode=3;navn=Blaa");
		GenDataModelListener biler = model("name=Bil;caption=Bil;columns=id,farge", "id=10;farge=2", "id=11;farge=3");
		GenDDList dd = new GenDDList();
		// farger supplies the stored value (kode) and the shown name (navn). biler's farge column
		// holds the chosen kode.
		dd.setListDataModel(farger, "kode", "navn");
		dd.setFieldDataModel(biler, "farge");
		// Bil row 0 has farge 2, which matches kode 2, so the list shows Gronn; row 1 has farge 3
		// and shows Blaa.
		assertEquals("Gronn", dd.getSelectedItem());
		biler.setRowPos(1);
		assertEquals("Blaa", dd.getSelectedItem());
		// Picking index 0 writes kode "1" into the current Bil row (1) only, and row 0 keeps "2".
		dd.setSelectedIndex(0);
		assertEquals("1", biler.getValueString(1, "farge"));
		assertEquals("2", biler.getValueString(0, "farge"));
		assertEquals("Rod", dd.getSelectedItem());
		// a manual list with names writes the value at the picked index, and shows the name
		GenDDList manuell = new GenDDList();
		manuell.setListValues(new Object[] { "1", "2", "3" });
		manuell.setListValuesNames(new Object[] { "Rod", "Gronn", "Blaa" });
		manuell.setFieldDataModel(biler, "farge");
		// Index 2 picks value "3" and shows the name at the same index, Blaa.
		manuell.setSelectedIndex(2);
		assertEquals("3", biler.getValueString(1, "farge"));
		assertEquals("Blaa", manuell.getSelectedItem());
	}

	@Test
	public void checkBoxShowsAndWritesTrueFalse() throws Exception {
		// Row 0 stores the text "true" and row 1 stores "0".
		GenDataModelListener m = model("name=Bruker;caption=Bruker;columns=id,aktiv", "id=1;aktiv=true", "id=2;aktiv=0");
		GenCheckBox cb = new GenCheckBox();
		cb.setDataModel(m, "aktiv");
		// "true" shows as checked and "0" as unchecked.
		assertTrue(cb.isSelected());
		m.setRowPos(1);
		assertFalse(cb.isSelected());
		cb.setSelected(true);
		cb.acceptEdit();
		// Writing back stores the words "true" and "false", not "1" and "0".
		assertEquals("true", m.getValueString(1, "aktiv"));
		m.setRowPos(0);
		cb.setSelected(false);
		cb.acceptEdit();
		assertEquals("false", m.getValueString(0, "aktiv"));
	}
}
