package no.dranorix.omr.util;

import java.io.File;

import no.dranorix.omr.common.GenException;

// Interface that must be implemented by the control, typically client, of file operations

public interface IFileOperationListener
{
  /**
   * DIALOG_RESULT_YES and DIALOG_RESULT_OK share the value 1, so a result cannot tell them apart;
   * no constant uses 2.
   */
  public final static int DIALOG_RESULT_NO = 0;
  public final static int DIALOG_RESULT_YES = 1;
  public final static int DIALOG_RESULT_OK = 1;
  public final static int DIALOG_RESULT_CANCEL = 3;
  
  /**
   * Request type passed to fileOperationDialog when a file would be overwritten.
   */
  public final static int REQUEST_FILE_OVERWRITE = 1;
  
  
  // This tells the Control that it should display a wait cursor
  public void setWaitCursor();
  
  // This tells the Control that it should display a normal cursor
  public void setDefaultCursor();
  
  /* This routine is called when an operation is completed.
   * @param files
   *     If the operation is download, this array contains the downloaded files
   * @param jobName  the job (operation) that was executed
   * @param textResponse  text string returned from server
   * @return an operation to start next, or null
   */
  public FileOperation fileOperationDone(File[] files, String jobName, String textResponse) throws GenException;
  
  /* If a file operation encounters an error, it uses this
   * routine to display an error message
   */
  public void fileOperationError(String caption, String message, Exception ex, boolean cantContinue);
  
  /* Displays a dialog of the given request type and returns one of the DIALOG_RESULT values
   */
  public int fileOperationDialog(String caption, String message, int requesttype) throws GenException;
  
}
