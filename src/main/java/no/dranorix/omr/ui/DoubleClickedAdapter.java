package no.dranorix.omr.ui;

/**
 * Faar vite om dobbeltklikk i en GenTable; underklasser overstyrer doubleClicked.
 */
public class DoubleClickedAdapter {

	public DoubleClickedAdapter() {
	}

	public void doubleClicked(DoubleClickedEvent e) {
	}
}
