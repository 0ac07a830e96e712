package no.dranorix.omr.util;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.proxy.GenServerProxy;
import no.dranorix.omr.ui.GenDialogProgress;

/**
 * Runs a server export job on its own thread and fetches the files it produced: in local mode they
 * are already on this machine, over HTTP they are downloaded from the code base's serverDir into
 * localDir. The listener is told through fileOperationDone (not after a cancel), or
 * fileOperationError on failure.
 */
public class FileOperation implements Runnable
{
  private IFileOperationListener listener;
  private GenServerProxy serverProxy;
  private File localDir = null;
  private String serverDir = null;
  private String params = null;
  private String fileFilter = null;
  private String operation = null;
  private String jobName = null;
  private Component parent = null;
  private String title = null;
  private int width = 0;
  private boolean keepOpen = false;

  public FileOperation(IFileOperationListener listener, GenServerProxy serverProxy) throws GenException
  {
    this.listener = listener;
    this.serverProxy = serverProxy;
  }

  /**
   * @param localDir    where downloaded files are put; null = the temp directory
   * @param serverDir   folder under the code base the server's files are fetched from; null = "eksport"
   * @param params      the job's parameters, key=value separated by ';'
   * @param fileFilter  only files whose names end with it are fetched; null = all
   * @param operation   operation name passed on to the listener as the response; null = the job's answer
   * @param jobName     the server job to run
   */
  public void setExportAndDownloadOperation(File localDir, String serverDir, String params,
    String fileFilter, String operation, String jobName)
  {
    this.localDir = localDir;
    this.serverDir = serverDir;
    this.params = params;
    this.fileFilter = fileFilter;
    this.operation = operation;
    this.jobName = jobName;
  }

  /**
   * Progress is shown in a dialog of the given title and width near parent; with keepOpen the dialog
   * stays, reporting the result, until the user closes it.
   */
  public void setFeedback(Component parent, String title, int width, boolean keepOpen)
  {
    this.parent = parent;
    this.title = title;
    this.width = width;
    this.keepOpen = keepOpen;
  }

  /** The progress dialog, made and shown on the event thread. */
  private GenDialogProgress lagDialog()
  {
    final GenDialogProgress[] d = new GenDialogProgress[1];
    try
    {
      SwingUtilities.invokeAndWait(() -> {
        d[0] = new GenDialogProgress();
        d[0].setTitle(title);
        d[0].setMessageTitle("Kjører " + jobName);
        d[0].setEnableCancel(true);
        d[0].setPreferredSize(new Dimension(width, 300));
        d[0].pack();
        d[0].setLocationRelativeTo(parent);
        d[0].setVisible(true);
      });
    }
    catch (Exception e)
    {
      // Without a dialog the job runs on, with no progress shown
    }
    return d[0];
  }

  public void start()
  {
    new Thread(this, "FileOperation " + jobName).start();
  }

  public void run()
  {
    final GenDialogProgress dialog = title == null ? null : lagDialog();
    listener.setWaitCursor();
    try
    {
      if (dialog != null)
        dialog.setProgress(10, "Venter på tjeneren");
      String answer = serverProxy.getCurrentObjectManager().executeCommand(jobName, params);
      String[] names = answer == null || answer.length() == 0 ? new String[0] : answer.split(";");
      ArrayList<File> files = new ArrayList<File>();
      for (int i = 0; i < names.length; i++)
      {
        if (fileFilter != null && !names[i].endsWith(fileFilter))
          continue;
        File f = new File(names[i]);
        if (!serverProxy.localMode())
        {
          // The server's file names are its own paths; only the name is used here.
          File dir = localDir != null ? localDir : new File(FileFunc.getDirectoryTemp(), "dakat");
          dir.mkdirs();
          File lf = new File(dir, f.getName());
          HttpFunc.downloadBinaryFile(HttpFunc.fileNameToUrl(serverDir != null ? serverDir : "eksport", f.getName()), lf, dialog);
          f = lf;
        }
        // Cancelled: a file being downloaded is not written, and no more are fetched
        if (dialog != null && dialog.cancelPressed())
          break;
        files.add(f);
        if (dialog != null)
          dialog.setProgress(10 + 90 * (i + 1) / names.length, f.getName());
      }
      listener.setDefaultCursor();
      // A cancelled operation is not reported as done, so nothing is chained to it
      if (dialog != null && dialog.cancelPressed())
      {
        dialog.setProgress(-1, "Avbrutt: " + files.size() + " filer hentet");
        dialog.setEnableClose(true);
        return;
      }
      if (dialog != null)
      {
        dialog.setProgress(100, "Ferdig: " + files.size() + " filer"
            + (files.isEmpty() ? "" : " i " + files.get(0).getAbsoluteFile().getParent()));
        if (keepOpen)
          dialog.setEnableClose(true);
        else
          dialog.close();
      }
      FileOperation next = listener.fileOperationDone(files.toArray(new File[0]), jobName,
        operation != null ? operation : answer);
      if (next != null)
        next.start();
    }
    catch (Exception e)
    {
      listener.setDefaultCursor();
      if (dialog != null)
      {
        dialog.setErrorMessage(e.getMessage());
        dialog.setEnableClose(true);
      }
      listener.fileOperationError(jobName, e.getMessage(), e, true);
    }
  }
}
