/*
 * Checks GenTable over a local data model: row selection kept in step both ways, a column typed
 * Boolean, a drop-down that shows and edits codes from a second model, and double-click listeners.
 * It also checks an icon column driven by another model's current row. The double-click part uses
 * java.awt.Robot on a real frame, so it needs a display. The icon test points Globals' code base
 * at a temporary directory and does not restore it.
 */
package no.dranorix.omr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

import no.dranorix.omr.common.Globals;

/**
 * GenTable over a data model: row selection both ways, Boolean columns, drop-downs, double click.
 */
public class GenTableTest {

	@BeforeClass
	public static void quiet() {
		GenUiManager.quietDialogs = true;
	}

	@Test
	public void tableFollowsAndMovesModel() throws Exception {
		// krav holds "1" in row 0 and "false" in row 1.
		GenDataModelListener m = GenFieldElementsTest.model("name=Type;columns=id,navn,krav,farge", "id=1;navn=A;krav=1;farge=2",
				"id=2;navn=B;krav=false;farge=1");
		m.setType(m.getColumnIndex("krav"), "Boolean");
		GenDataModelListener farger = GenFieldElementsTest.model("name=Farge;columns=kode,navn", "kode=1;navn=Rod", "kode=2;navn=Gronn");
		GenTable t = new GenTable();
		// Only the listed columns are shown, in this order, so table column 1 is krav and column 2
		// is farge.
		t.setDataModel(m, "navn;krav;farge");
		t.setDropDownRenderer("farge", farger, "kode", "navn");
		t.setDropDownEditor("farge", farger, "kode", "navn");
		assertEquals(0, t.getSelectedRow());
		t.setRowSelectionInterval(1, 1);
		assertEquals(1, m.getRowPos());
		m.setRowPos(0);
		assertEquals(0, t.getSelectedRow());
		// Once the model column is typed Boolean, the table reports Boolean and reads the stored
		// "1" as TRUE.
		assertEquals(Boolean.class, t.getColumnClass(1));
		assertEquals(Boolean.TRUE, t.getValueAt(0, 1));
		// Writing FALSE stores "0", not "false".
		t.setValueAt(Boolean.FALSE, 0, 1);
		assertEquals("0", m.getValue(0, "krav"));
		// The renderer turns farge 2 into the name Gronn through the kode/navn lookup.
		Component c = t.prepareRenderer(t.getCellRenderer(0, 2), 0, 2);
		assertEquals("Gronn", ((JLabel) c).getText());
		// In the editor's combo, index 1 is kode 2, which is written to row 1.
		t.editCellAt(1, 2);
		((javax.swing.JComboBox<?>) t.getEditorComponent()).setSelectedIndex(1);
		assertEquals("2", m.getValue(1, "farge"));
		final List<Integer> clicked = new ArrayList<Integer>();
		t.addDoubleClickedListener(new DoubleClickedAdapter() {
			public void doubleClicked(DoubleClickedEvent e) {
				clicked.add(e.getRow());
			}
		});
		// A real double click on a text cell reaches the adapters instead of starting an edit
		JFrame f = new JFrame();
		f.getContentPane().add(t);
		f.pack();
		f.setVisible(true);
		Robot robot = new Robot();
		// The delay between robot events and the wait for idle let the frame show and lay out
		// before the table's screen position is read.
		robot.setAutoDelay(50);
		robot.waitForIdle();
		Point p = t.getLocationOnScreen();
		// Cell (1, 0) is a plain text cell; clicking 3 pixels inside its corner hits row 1.
		java.awt.Rectangle r = t.getCellRect(1, 0, true);
		robot.mouseMove(p.x + r.x + 3, p.y + r.y + 3);
		for (int i = 0; i < 2; i++) {
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		}
		robot.waitForIdle();
		// Drains the event queue after the robot has gone idle, so the listener has run before the
		// checks. The frame is disposed before the assertions, so it is closed even if they fail.
		SwingUtilities.invokeAndWait(() -> {});
		f.dispose();
		assertEquals(List.of(1), clicked);
		assertFalse(t.isEditing());
	}

	@Test
	public void iconColumnShowsStatusIconOfIconModelsRow() throws Exception {
		// Creates a temporary code base with one 4x4 image file under dakatfiler.
		File dir = Files.createTempDirectory("kb").toFile();
		new File(dir, "dakatfiler").mkdir();
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "gif", new File(dir, "dakatfiler/type_i_st1.gif"));
		Globals.setCodeBase(dir.toURI().toString());
		// typer row 0 has id_status 1 and row 1 has id_status 5.
		GenDataModelListener typer = GenFieldElementsTest.model("name=Type;columns=id_status,dato", "id_status=1;dato=20200101",
				"id_status=5;dato=20210101");
		GenDataModelListener m = GenFieldElementsTest.model("name=Tema;columns=id", "id=7");
		GenTable t = new GenTable();
		t.setDataModel(m, "id");
		// Column 0 takes its icon from typer's current row, reading id_status, with dato as the
		// tooltip.
		t.setIconColumn(0, typer, "id_status", "dato");
		JLabel c = (JLabel) t.prepareRenderer(t.getCellRenderer(0, 0), 0, 0);
		// On typer row 0, the icon is the 4-pixel image, and the cell text is still the model's
		// own value "7".
		assertEquals(4, c.getIcon().getIconWidth());
		assertEquals("7", c.getText());
		// Only one image file exists, so row 1's status gives no icon; the tooltip shows that
		// row's dato.
		typer.setRowPos(1);
		c = (JLabel) t.prepareRenderer(t.getCellRenderer(0, 0), 0, 0);
		assertNull(c.getIcon());
		assertEquals("20210101", c.getToolTipText());
	}
}
