package no.dranorix.omr.ui;

import java.awt.event.KeyEvent;

import no.dranorix.omr.common.GenException;

/**
 * A window of the framework: it knows its focused element and is told when the row of one of its
 * data windows has moved.
 */
public interface IGenWin {
	public void genWin_keyPressed(KeyEvent e);

	public IWindowElement getFocusedElement();

	public void setFocusedElement(IWindowElement element);

	public void requestFocus();

	public void datawindowSetRowOk(IDataWindow dw, int rowPos) throws GenException;
}
