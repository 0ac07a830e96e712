package no.dranorix.omr.common;

/**
 * A server's object manager: created by its factory class name, logged in, refreshed, and asked to
 * run named commands (jobs).
 */
public interface IGenObjectManager {
	public void loginCreateObjects() throws GenException;

	public void refreshObjectData() throws GenException;

	/**
	 * Runs a named command. params holds key=value entries separated by ';'. Returns the
	 * command's text answer (for an export job the produced file names, separated by ';').
	 */
	public String executeCommand(String command, String params) throws GenException;
}
