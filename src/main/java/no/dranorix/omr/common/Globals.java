package no.dranorix.omr.common;

import java.awt.Color;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.time.LocalDate;

/**
 * Values shared by the whole application: its name and version, where it was started from, the
 * server it talks to and a few colours.
 */
public class Globals {
	public static String configSpes = null;         // Konfigurasjon, f.eks. "file=dakat.properties"
	public static String appInstanceName = null;
	public static Color windowBackground = null;
	public static Color filterBackground = new Color(255, 255, 200); // Felt med filter
	public static int thisYear = LocalDate.now().getYear();
	public static String paramName_ExecutionTime = "ExecutionTime";

	private static String appName = null;
	private static String appVersion = null;
	private static String appDate = null;
	private static String codeBase = null;
	private static String homeUrl = null;
	private static String home2Url = null;
	private static String serverAddress = null;
	private static File localPath = null;
	private static String pendingError = null;

	public static String getAppName() { return appName; }
	public static void setAppName(String name) { appName = name; }
	public static String getAppVersion() { return appVersion; }
	public static void setAppVersion(String version) { appVersion = version; }
	public static void setAppDate(String date) { appDate = date; }

	public static String getCodeBase() { return codeBase; }

	/**
	 * A URL, or a plain path (e.g. user.dir) that is made into a file URL. Always ends with '/'.
	 */
	public static void setCodeBase(String s) throws MalformedURLException {
		// "C:\..." is a path, "file:/..." or "http://..." a URL
		URL url = s.matches("[A-Za-z][A-Za-z0-9+.-]+:.*") ? new URL(s) : new File(s).toURI().toURL();
		String u = url.toString();
		codeBase = u.endsWith("/") ? u : u + "/";
	}

	public static void setHomeUrl(String url) { homeUrl = url; }
	public static void setHome2Url(String url) { home2Url = url; }
	public static String getServerAddress() { return serverAddress; }
	public static void setServerAddress(String address) { serverAddress = address; }
	public static void setLocalPath(File path) { localPath = path; }

	/** An error from the start, shown when the main window is up. */
	public static void setPendingError(String message) { pendingError = message; }

	/** Returns the pending error (null if none) and clears it. */
	public static String getPendingError() {
		String s = pendingError;
		pendingError = null;
		return s;
	}
}
