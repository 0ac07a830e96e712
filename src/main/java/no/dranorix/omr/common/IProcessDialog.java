package no.dranorix.omr.common;

/**
 * A dialog that shows the progress and messages of a running process.
 */
public interface IProcessDialog {
	public void setTitle(String title);

	public void setMessageTitle(String title);

	public void setMessage(String message);

	public void addMessage(String message);

	public void setProgress(int percent, String text);

	public boolean setEnableClose(boolean enable);

	public boolean cancelPressed();

	public void close();
}
