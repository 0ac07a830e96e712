package no.dranorix.omr.common;

import java.applet.AppletContext;
import java.awt.Desktop;
import java.net.URI;

/**
 * Operating system helpers.
 */
@SuppressWarnings("removal")
public class SystemFunc {
	private static AppletContext appletContext = null;

	public static boolean isWindowsOS() {
		return System.getProperty("os.name").toLowerCase().startsWith("windows");
	}

	/**
	 * Opens url in the system's browser (xdg-open where java.awt.Desktop cannot browse).
	 */
	public static void openBrowserUrl(String url, String title) throws GenException {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				Desktop.getDesktop().browse(new URI(url));
			else
				new ProcessBuilder("xdg-open", url).start();
		} catch (Exception e) {
			throw new GenException(title + ": kan ikke vise " + url + " (" + e.getMessage() + ")");
		}
	}

	/**
	 * Shows topic (e.g. "/Tema.htm") of a Windows CHM help file with hh.exe.
	 */
	public static void showWindowsHelpChm(String chmFile, String topic) throws GenException {
		try {
			new ProcessBuilder("hh.exe", chmFile + "::" + topic).start();
		} catch (Exception e) {
			throw new GenException("Kan ikke vise hjelpefil " + chmFile + " (" + e.getMessage() + ")");
		}
	}

	public static void setAppletContext(AppletContext context) {
		appletContext = context;
	}
}
