/*
 * Checks that clicking items in an open CheckedComboBox popup toggles their check marks, that item
 * 0 excludes the others, and that the popup stays open between clicks. The clicks are posted to
 * the system event queue as real mouse events instead of calling the list's methods.
 */
package no.dranorix.pro.dakat.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboPopup;

import org.junit.Test;

public class CheckedComboBoxTest {
	private CheckedComboBox cbx;
	private JList<?> list;

	/** Clicks item i in the open popup as the mouse does, through the event queue. */
	private void click(int i) throws Exception {
		// The item's position is read on the event thread. A press and a release are posted 5
		// pixels inside the item, with button 1 and a click count of 1.
		SwingUtilities.invokeAndWait(() -> {
			Point p = list.indexToLocation(i);
			long t = System.currentTimeMillis();
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
				Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(list, id, t, InputEvent.BUTTON1_DOWN_MASK,
						p.x + 5, p.y + 5, 1, false, MouseEvent.BUTTON1));
		});
		// The posted events, and anything they queue in turn, run later, so the queue is drained
		// three times before the result is read.
		for (int k = 0; k < 3; k++) SwingUtilities.invokeAndWait(() -> {});
	}

	@Test
	public void clickTogglesItemsAndItemZeroExcludesTheOthers() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			cbx = new CheckedComboBox();
			for (String s : new String[] { "Alle", "A", "B" })
				cbx.addItem(new CheckBoxListItem(s, false));
			JFrame f = new JFrame();
			f.getContentPane().add(cbx);
			f.pack();
			f.setVisible(true);
		});
		EventQueue.invokeAndWait(() -> {
			cbx.showPopup();
			// With the default UI, the popup is the combo's first accessible child and holds the
			// item list.
			list = ((BasicComboPopup) cbx.getAccessibleContext().getAccessibleChild(0)).getList();
		});
		click(1);
		click(2);
		// Clicking items 1 and 2 checks both, while item 0 stays unchecked.
		assertEquals(Arrays.asList(0, 1, 1), cbx.getValuesList());
		assertTrue("the popup stays open for the next click", cbx.isPopupVisible());
		// Checking item 0 clears the others, giving 1, 0, 0. Clicking item 2 then unchecks 0, and
		// clicking 2 again unchecks it, leaving all 0.
		click(0);
		assertEquals(Arrays.asList(1, 0, 0), cbx.getValuesList());
		click(2);
		assertEquals(Arrays.asList(0, 0, 1), cbx.getValuesList());
		click(2);
		assertEquals(Arrays.asList(0, 0, 0), cbx.getValuesList());
	}
}
