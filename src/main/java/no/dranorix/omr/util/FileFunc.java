package no.dranorix.omr.util;

import java.awt.Component;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import no.dranorix.omr.ui.GenUiManager;

/**
 * Static file helpers.
 */
public class FileFunc {

  /**
   * A file name as a URL path: '\' becomes '/', and spaces become %20.
   */
  public static String fileNameToUrl(String fileName) {
    return fileName.replace('\\', '/').replace(" ", "%20");
  }

  /**
   * True when the file (file: URL) or the resource (http: URL, HEAD answered with 2xx) exists.
   */
  public static boolean fileUrlExists(String fileUrl) {
    try {
      URL url = new URL(fileUrl);
      if (url.getProtocol().equals("file"))
        return new File(url.toURI()).exists();
      URLConnection conn = url.openConnection();
      if (conn instanceof HttpURLConnection) {
        ((HttpURLConnection) conn).setRequestMethod("HEAD");
        int code = ((HttpURLConnection) conn).getResponseCode();
        return code >= 200 && code < 300;
      }
      conn.getInputStream().close();
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public static File getDirectoryTemp() {
    return new File(System.getProperty("java.io.tmpdir"));
  }

  /**
   * Save dialog. Returns the chosen file (with the extension added when missing) or null when
   * cancelled; asks before overwriting an existing file when askOverwrite is set.
   */
  public static File saveFile(String title, String extension, String extDescription, File directory,
      Component parent, String fileName, FileFilter filter, boolean askOverwrite) {
    JFileChooser fc = new JFileChooser(directory);
    fc.setDialogTitle(title);
    if (filter == null && extension != null)
      filter = new FileNameExtensionFilter(extDescription, extension);
    if (filter != null)
      fc.setFileFilter(filter);
    if (fileName != null)
      fc.setSelectedFile(new File(directory, fileName));
    while (fc.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
      File f = fc.getSelectedFile();
      if (extension != null && !f.getName().toLowerCase().endsWith("." + extension.toLowerCase()))
        f = new File(f.getPath() + "." + extension.toLowerCase());
      if (!askOverwrite || !f.exists() || GenUiManager.get().dialogYesNo(title,
          "Filen " + f.getPath() + " finnes.\nVil du overskrive den?"))
        return f;
    }
    return null;
  }
}
