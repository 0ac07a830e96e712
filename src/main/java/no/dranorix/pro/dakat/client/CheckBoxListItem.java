package no.dranorix.pro.dakat.client;

import javax.swing.JCheckBox;

/**
 * One entry of a CheckedComboBox: a check box with its text and checked state.
 */
public class CheckBoxListItem extends JCheckBox {
	private static final long serialVersionUID = 1L;

	public CheckBoxListItem(String text, boolean selected) {
		super(text, selected);
	}
}
