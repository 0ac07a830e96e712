package no.dranorix.omr.ui;

import java.util.EventObject;

/**
 * Dobbeltklikk paa en rad i en tabell.
 */
public class DoubleClickedEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private int row;

	public DoubleClickedEvent(Object source, int row) {
		super(source);
		this.row = row;
	}

	public int getRow() {
		return row;
	}
}
