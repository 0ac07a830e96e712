package no.dranorix.omr.ui;

import no.dranorix.omr.common.GenException;

/**
 * The program's main window, which GenWebstartClient starts.
 */
public interface IGenWinMain extends IGenWin {
	public void initUi(String param) throws GenException;

	public void initUiDone() throws GenException;

	/** Reads the user's configuration once the server is connected, before initUi. */
	public void initUserConfig() throws GenException;

	public void readParameters(String[] args);

	public void showMessage(String message);

	public void showError(String message);

	public void setWaitCursor();

	public void setDefaultCursor();
}
