/*
 * Combo-box look-and-feel delegate that tells its owning GenDDList which row became selected,
 * after Swing's own item handling has run. installUI keeps the component and uninstallUI drops it,
 * so the item handler made by createItemListener forwards selections only while the delegate is
 * installed. A GenException thrown by rowIsSet is shown through GenUiManager.
 */
package no.dranorix.omr.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;

import no.dranorix.omr.common.GenException;

/**
 * Dropdown list
 */
public class GenDDListUI extends BasicComboBoxUI {
	private GenDDList genDDList = null;

	public static ComponentUI createUI(JComponent list) {
		return new GenDDListUI();
	}

	public void installUI(JComponent list) {
		super.installUI(list);
		// The cast means this delegate may only be installed on a GenDDList; any other combo box
		// fails here with a ClassCastException.
		genDDList = (GenDDList) list;
	}

	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		genDDList = null;
	}

	public class MyItemHandler extends BasicComboBoxUI.ItemHandler {
		public MyItemHandler() {
			super();
		}

		public void itemStateChanged(ItemEvent e) {
			try {
				super.itemStateChanged(e);
				if (genDDList == null)
					return;
				// Deselection events are ignored, so rowIsSet runs once for each change, with the
				// newly selected index.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					int si = genDDList.getSelectedIndex();
					genDDList.rowIsSet(si);
				}
			} catch (GenException ge) {
				GenUiManager.get().showException(genDDList.getName() + ".MyItemHandler.itemStateChanged", ge);
			}
		}
	}

	protected ItemListener createItemListener() {
		return new MyItemHandler();
	}
}
