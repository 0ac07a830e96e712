package no.dranorix.omr.util;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;

/**
 * Opens a file or web page with the desktop's own handler: java.awt.Desktop where it is supported,
 * otherwise xdg-open.
 */
public class BrowserLauncher
{
  public static void openURL(String url) throws IOException
  {
    // "file://" + path (as VoUtskriftCsv builds it) is opened as a file, so spaces in the path need
    // no escaping.
    boolean isFile = url.startsWith("file://");
    Desktop d = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
    if (d != null && isFile && d.isSupported(Desktop.Action.OPEN))
      d.open(new File(url.substring(7)));
    else if (d != null && !isFile && d.isSupported(Desktop.Action.BROWSE))
      d.browse(URI.create(url));
    else
      new ProcessBuilder("xdg-open", isFile ? url.substring(7) : url).start();
  }
}
