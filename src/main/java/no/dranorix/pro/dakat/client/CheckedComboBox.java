/*
 * Lets several checkbox list items be ticked at once in a combo box: updateUI installs
 * CheckBoxCellRenderer, a mouse listener and a space-key action, which all toggle items through
 * updateItem while the popup is open. The keepOpen flag cancels the popup close that follows a
 * mouse pick, and getValuesList reports each item's tick state.
 */
package no.dranorix.pro.dakat.client;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.accessibility.Accessible;
import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.plaf.basic.BasicComboPopup;

public class CheckedComboBox extends JComboBox {
	private static final long serialVersionUID = 1L;
	private boolean keepOpen;

	@SuppressWarnings("unchecked")
	public void updateUI() {
		// Removing the renderer and listener before the look-and-feel reset and adding them
		// afterwards keeps exactly one of each across repeated updateUI calls.
		setRenderer(null);
		removeActionListener(listener);
		super.updateUI();
		// A mouse click on an item toggles it as updateItem does, and keeps the popup open.
		if (listener == null) listener = e -> {
			if ((e.getModifiers() & AWTEvent.MOUSE_EVENT_MASK) != 0) {
				updateItem(getSelectedIndex());
				keepOpen = true;
			}
		};
		setRenderer(new CheckBoxCellRenderer(this));
		addActionListener(listener);
		getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "checkbox-select");
		getActionMap().put("checkbox-select", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// The popup is accessible child 0, and the row highlighted in its list is the one
				// toggled.
				Accessible child = getAccessibleContext().getAccessibleChild(0);
				if (child instanceof BasicComboPopup) {
					BasicComboPopup pop = (BasicComboPopup) child;
					updateItem(pop.getList().getSelectedIndex());
				}
			}
		});
	}//updateUI

	private transient ActionListener listener;

	@SuppressWarnings("unchecked")
	private void updateItem(int index) {
		if (isPopupVisible()) {
			CheckBoxListItem item = (CheckBoxListItem) getItemAt(index);
			if (item == null) return;
			boolean doSelect= !item.isSelected(); //toggle selection state
			item.setSelected(doSelect);
			setSelectedItem(item);		
			// Item 0 excludes the rest: with A ticked in [0, A, B], ticking 0 clears A and B, and
			// later ticking B clears 0.
			if (index==0) {
				for (int i=1; i <getItemCount();i++) {
					CheckBoxListItem itemi = (CheckBoxListItem) getItemAt(i);
					if (itemi == null) return;
					itemi.setSelected(false);		
				}
			} else { //index !=0
				CheckBoxListItem item0 = (CheckBoxListItem) getItemAt(0);
				if (item0 == null) return;
				item0.setSelected(false);		
			}//if index 0
		}//if popup
	}//updateItem

	public void setPopupVisible(boolean visible) {
		if (keepOpen) {
			keepOpen = false;
		} else {
			super.setPopupVisible(visible);
		}
	}//setpopupVisible

	/**
	 * One entry per item in model order: 1 ticked, 0 not, -1 for a null item; [0 off, A on, B off]
	 * gives [0, 1, 0].
	 */
	public List<Integer> getValuesList() { 
		//Returnerer ein liste med counterverdiane for hvert element i modellen. 
		List<Integer> selection =new ArrayList<Integer>();
		for (int i=0; i< getItemCount();i++) {
			int value=-1;
			CheckBoxListItem item=(CheckBoxListItem)getItemAt(i); 
			if (item != null) {
				if (item.isSelected()) value=1; else value=0;
			}
			selection.add(value);
		}//for
		return selection;
	}
}
