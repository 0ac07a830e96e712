package no.dranorix.omr.ui;

import no.dranorix.omr.common.GenException;

/**
 * An editing element of a window: a pending edit is accepted before the window saves or closes.
 */
public interface IWindowElement {
	public void acceptEdit() throws GenException;
}
