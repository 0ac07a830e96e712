/*
 * Shows a CheckedComboBox holding four unchecked items in a frame and prints getValuesList() once
 * the frame has closed.
 */
package no.dranorix.pro.dakat.client;

import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Example: a frame with a CheckedComboBox; closing it prints getValuesList().
 */
public class CheckedComboBoxExample {
	public static void main(String[] args) {
		// All Swing objects are built on the event thread.
		SwingUtilities.invokeLater(() -> {
			final CheckedComboBox cbx = new CheckedComboBox();
			for (String s : new String[] { "Alle", "Punkt", "Strekning", "Flerepunkt" })
				cbx.addItem(new CheckBoxListItem(s, false));
			JFrame frame = new JFrame("CheckedComboBox");
			frame.getContentPane().setLayout(new FlowLayout());
			frame.getContentPane().add(cbx);
			// DISPOSE_ON_CLOSE disposes the frame on close, and that dispose makes windowClosed
			// fire, which prints the values.
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosed(WindowEvent e) {
					System.out.println(cbx.getValuesList());
				}
			});
			frame.setSize(300, 200);
			frame.setVisible(true);
		});
	}
}
