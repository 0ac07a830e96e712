/*
 * Static HTTP helpers that check whether a server answers, upload a file, and download a text or
 * binary file. One upload path builds a multipart/form-data body by hand over HttpURLConnection;
 * the other sends session fields and an optional file to a servlet through commons HttpClient. The
 * proxy address, port and status are set by setProxy and setProxyStatus, then read and advanced by
 * uploadFile. filePost and abortingUpload are shared between uploadFile and abortUpload, which may
 * run on another thread to cancel an upload under way. Failures reach the caller as GenException.
 */
package no.dranorix.omr.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.IProcessDialog;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

public class HttpFunc
{
  /**
   * Upper bound on each chunk read from the file in uploadBinaryFile; it is public and mutable, so
   * a caller can change it between uploads.
   */
  public static int maxBufferSize = 50000000;
  /**
   * Separator written between multipart sections in uploadBinaryFile; it must not occur in the
   * file content, or the body would be split at that point.
   */
  private static String boundary =  "ThisBoundaryStringCanBeAnythingWhichDoesNotAppearInTheMessage";
  private static String twoHyphens = "--";
  private static String lineEnd = "\r\n";
  
  /**
   * Created anew by each uploadFile call and cleared in its finally block.
   */
  private static HttpClient httpclient = null;
  /**
   * Set to the running request by uploadFile and read by abortUpload, possibly from another
   * thread, hence volatile; it is null when no upload is under way.
   */
  private static volatile PostMethod filePost = null;
  /**
   * Set by abortUpload so that uploadFile can tell a socket failure caused by the abort from a
   * real one; uploadFile clears it at start and at end.
   */
  private static volatile boolean abortingUpload = false;
  private static String proxyAddr = null;
  private static int proxyPort = 0;
  
  // Proxy-status: 0 = not yet determined (default), 1 = try proxy, 2 = proxy in use,
  // -1 = no proxy
  private static int proxyStatus = 0;
  
  /**
   * Always throws; the message is the routine name, a blank line, then the cause's message.
   */
  private static void handleException(String routineName, Exception e) throws GenException
  {
    throw new GenException(routineName + ":\n\n" + e.getMessage());
  }
  
  /**
   * Changing the proxy resets the status to 0, so the next upload decides anew whether the proxy
   * is used.
   */
  public static void setProxy(String hostAddr, int hostPort)
  {
    proxyAddr = hostAddr;
    proxyPort = hostPort;
    proxyStatus = 0;
  }
  
  /**
   * Accepts 0 and -1 at any time, and a positive status only once setProxy has stored an address;
   * any other value is ignored without error.
   */
  public static void setProxyStatus(int pxstat) throws GenException
  {
    if (pxstat==0 || pxstat==-1 || (pxstat>0 && proxyAddr!=null))
      proxyStatus = pxstat;
  }
  
  public static int getProxyStatus()
  {
    return proxyStatus;
  }
  
  public static String getProxyAddr()
  {
    return proxyAddr;
  }
  
  
  /**
   * Sends a HEAD request and returns true for any status from 200 to 399; any IOException, a
   * timeout included, gives false. The timeout is in milliseconds and applies to both connecting
   * and reading.
   */
  public static boolean ping(String URLName, int timeout)
  {
    // Only the first occurrence of "https" is replaced, so the check goes over plain HTTP.
    URLName = URLName.replaceFirst("https", "http");
    try
    {
      HttpURLConnection connection = (HttpURLConnection) new URL(URLName).openConnection();
      connection.setConnectTimeout(timeout);
      connection.setReadTimeout(timeout);
      connection.setRequestMethod("HEAD");
      int responseCode = connection.getResponseCode();
      if (200 <= responseCode && responseCode <= 399)
        return true;
      else
        return false;
    }
    catch (IOException exception) 
    {
      return false;
    }
  }
  
  
  /**
   * Writes one form part named "upload", whose filename is the full local path, then reads the
   * response to its end and discards it. Any failure, an unreadable file included, becomes a
   * GenException.
   */
  public static void uploadBinaryFile(String fileNameFull, String uploadURL) throws GenException
  {
    HttpURLConnection httpURLConn = null;
    FileInputStream fileInputStream = null;
    
    try
    {
      fileInputStream = new FileInputStream(new File(fileNameFull));
      URL theURL = new URL(uploadURL);
      httpURLConn = (HttpURLConnection)theURL.openConnection();
      httpURLConn.setRequestMethod("POST");
      httpURLConn.setRequestProperty("Connection", "Keep-Alive");
      httpURLConn.setDoOutput(true);
      httpURLConn.setUseCaches(false);
      httpURLConn.setRequestProperty("Accept-Charset", "iso-8859-1,*,utf-8");
      httpURLConn.setRequestProperty("Accept-Language", "en");
      httpURLConn.setRequestProperty("Content-type", "multipart/form-data; boundary=" + boundary);
      
      DataOutputStream outStream = new DataOutputStream(httpURLConn.getOutputStream());
      
      outStream.writeBytes(twoHyphens + boundary + lineEnd);
      outStream.writeBytes("Content-Disposition: form-data; name=\"upload\"; filename=\"" + fileNameFull + "\"" + lineEnd);
      outStream.writeBytes(lineEnd);
      
      // The chunk size comes from available(), capped at maxBufferSize; once available() reports
      // zero, a zero-length read returns 0 and ends the loop.
      int bytesAvailable = fileInputStream.available();
      int bufferSize = Math.min(bytesAvailable, maxBufferSize);
      byte[] buffer = new byte[bufferSize];
      
      // Read file
      int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
      
      while (bytesRead > 0)
      {
        outStream.write(buffer, 0, bufferSize);
        bytesAvailable = fileInputStream.available();
        bufferSize = Math.min(bytesAvailable, maxBufferSize);
        bytesRead = fileInputStream.read(buffer, 0, bufferSize);
      }
      // The closing boundary with trailing hyphens marks the end of the multipart body.
      outStream.writeBytes(lineEnd);
      outStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
      
      fileInputStream.close();
      outStream.flush();
      outStream.close();
      
      // Asking for the response is what completes the exchange; an error status from the server
      // surfaces here as an IOException.
      BufferedReader input = new BufferedReader(new InputStreamReader(httpURLConn.getInputStream() ));
      while (true)
      {
        String s = input.readLine();
        if (s==null)
          break;
      }
      input.close();
    }
    catch (Exception e)
    {
      handleException("HttpFunc.uploadFile", e);
    }
    finally
    {
      // The stream may already have been closed in the try block; closing it again is harmless and
      // any error is ignored.
      if (fileInputStream!=null)
        try { fileInputStream.close(); } catch (IOException ex) {}
    }
  }
  
  /**
   * Writes the response line by line into localFile using the platform default charset and line
   * separator. The writer and connection are closed even on failure.
   */
  public static void downloadTextFile(String fileURL, File localFile) throws GenException
  {
    HttpURLConnection urlc = null;
    FileWriter fw = null;
    
    try
    {
      fw = new FileWriter(localFile);
      URL url = new URL(fileURL);
      urlc = (HttpURLConnection) url.openConnection();
      urlc.setDoInput(true);
      
      BufferedReader input = new BufferedReader(new InputStreamReader(urlc.getInputStream() ));
      while (true)
      {
        String s = input.readLine();
        if (s==null)
          break;
        // Each line's own terminator is replaced by the platform separator, so a final line that
        // had none still gets one.
        fw.write(s + System.lineSeparator());
      }
      
    }
    catch (IOException ex)
    {
      handleException("HttpFunc.downloadFile", ex);
    }
    finally
    {
      if (fw!=null)
        try { fw.close(); } catch (Exception ex) {}
      if (urlc!=null)
        urlc.disconnect();
    }
  }
  
  
  /**
   * Reads the whole response into memory and creates localFile only after the stream ends
   * normally, so a cancelled download leaves the file untouched. Progress and cancelling go
   * through the optional dialog, whose close button is re-enabled in every case.
   */
  public static void downloadBinaryFile(String fileURL, File localFile, IProcessDialog processDialog) throws GenException
  {
    BufferedInputStream in = null;
    OutputStream outputStream = null;
    try
    {
      long tStart = System.currentTimeMillis();
      
      URL url = new URL(fileURL);
      URLConnection conn = url.openConnection();
      // This is -1 when the server sends no length, which the progress calculation below allows
      // for.
      int fileLength = conn.getContentLength();

      in = new BufferedInputStream(conn.getInputStream());
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      int bufLen = 4096;
      int totLen = 0;
      byte[] buffer = new byte[bufLen];
      int nBytes;
      boolean ok = false;
      // If cancel was already pressed when the download starts, the cancel check in the loop is
      // disabled and the download runs to its end.
      boolean cancel0 = false;
      if (processDialog!=null)
        cancel0 = processDialog.cancelPressed();
      while (true)
      {
        nBytes = in.read(buffer);
        if (nBytes<0)
        {
          ok = true;
          break;
        }
        out.write(buffer, 0, nBytes);
        totLen += nBytes;
        if (processDialog!=null)
        {
          if (!cancel0 && processDialog.cancelPressed())
          {
            // Because ok stays false, the file is not written after the loop.
            localFile = null;
            processDialog.setMessage("Nedlasting avbrutt av bruker");
            break;
          }
          // The 100L keeps totLen*100 in long arithmetic, so files over about 21 MB do not
          // overflow. For example, 2048 of 8192 bytes gives 25. An unknown length gives -1,
          // which leaves the progress bar as it is.
          int perCent = fileLength > 0 ? (int) (totLen * 100L / fileLength) : -1;
  				processDialog.setProgress(perCent, "Laster ned " + localFile.getName());
        }
      }
      
      if (ok)
      {
        if (processDialog!=null)
        {
          processDialog.setProgress(100, "Nedlasting ferdig");
        }
        outputStream = new FileOutputStream(localFile);
        out.writeTo(outputStream);
        out.close();
        outputStream.flush();
        outputStream.close();
      }
    }
    catch (Exception ex)
    {
      // Any failure, from connecting to writing the file, is reported under the same message
      // prefix followed by the cause's message.
      throw new GenException("Feil under lagring til fil.\n" + ex.getMessage());
    }
    finally
    {
      if (in!=null)
        try { in.close(); } catch (IOException ex) {}
      if (outputStream!=null)
        try { outputStream.close(); } catch (IOException ex) {}
      // This runs on success, cancel and failure alike.
      if (processDialog!=null)
        processDialog.setEnableClose(true);
    }
  }
  
  
  
  
  /** Uploads a file to the server through a servlet
   * @param file                 File to be uploaded; if null, only the parameters are sent
   * @param serversideFilename   Name of the file on the server side
   * @param serverUrl            All servlet activities will go through this link
   * @param sessionID            The session ID to the web session that has been established
   * @param overwrite            Whether an existing file on the server side may be overwritten
   * @param operation            Operation to be performed by the servlet, "NULL" if null
   * @param jobName              Job name sent to the servlet, "NULL" if null
   * @return String              Text returned from the servlet, or "ok" if none
   * @throws GenException
   * 
   */
  public static String uploadFile(File file, String serversideFilename, URL serverUrl,
    String sessionID, int overwrite, String operation, String jobName) throws GenException
  {
    // Clears an abort left over from earlier, so that a new upload is not treated as aborted.
    abortingUpload = false;
    
    if (serverUrl==null)
      throw new GenException("Feil i uploadFile:\n\nURL = NULL");
    if (sessionID==null)
      throw new GenException("Feil i uploadFile:\n\nSessionID = NULL");
    
    int status = -1;
    PostMethod post = null;
    try
    {
      StringPart sp0 = new StringPart("sessionid", sessionID); // parameters are sent to the servlet
      StringPart sp1 = new StringPart("overwrite", String.valueOf(overwrite));
      if (operation==null)
        operation = "NULL";
      StringPart sp2 = new StringPart("operation", operation);
      StringPart sp3 = new StringPart("filename", serversideFilename);
      if (jobName==null)
        jobName = "NULL";
      StringPart sp4 = new StringPart("jobname", jobName);
      
      Part[] parts = null;
      // Without a file, only the five text fields are sent; with a file, its last-modified time
      // and its content follow as two more parts.
      if (file==null)
        parts = new Part[] {sp0, sp1, sp2, sp3, sp4};
      else
      {
        long modifiedTime = file.lastModified();
        StringPart sp5 = new StringPart("modifiedtime", String.valueOf(modifiedTime));
        FilePart fp = new FilePart(serversideFilename, file);
        parts = new Part[] {sp0, sp1, sp2, sp3, sp4, sp5, fp};
      }
      // abortUpload may null filePost at any time; this upload goes on with its own reference
      filePost = post = new PostMethod(serverUrl.toString());
      post.addParameter("filename", serversideFilename);
      post.addParameter("sessionid", sessionID);
      post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
      
      httpclient = new HttpClient();
      HostConfiguration hostConfig = httpclient.getHostConfiguration();
      // Host, port and protocol all come from serverUrl; the proxy is added only when proxyStatus
      // is positive.
      hostConfig.setHost(serverUrl.getHost(), serverUrl.getPort(), serverUrl.getProtocol());
      if (proxyStatus > 0)
        hostConfig.setProxy(proxyAddr, proxyPort);
      status = httpclient.executeMethod(post);
      // Any status other than 200 fails the upload, other 2xx codes included.
      if (status != HttpStatus.SC_OK)
        throw new GenException("Feil ved opplasting av:\n    " + serversideFilename +
          "\nFeilkode = " + String.valueOf(status) + "\nURL = '" + serverUrl + "'");
      BufferedReader input = new BufferedReader(new InputStreamReader(post.getResponseBodyAsStream() ));
      String s = null;
      // Response lines are joined with "\n", with none after the last line; an empty body leaves s
      // null.
      while (true)
      {
        String s1 = input.readLine();
        if (s1==null)
          break;
        if (s==null)
          s = s1;
        else
          s = s + "\n" + s1;
      }
      
      // A success settles the proxy state. Example: after setProxy and then setProxyStatus(1), a
      // successful upload sets the status to 2, and later uploads keep using the proxy.
      if (proxyStatus==0)
        proxyStatus = -1; // mark that we shall not try using proxy
      else if (proxyStatus==1 && proxyAddr!=null)
        proxyStatus = 2;
      
      if (s==null)
        s = "ok";
      return s;
    }
    catch (FileNotFoundException ex1)
    {
      throw new GenException("Feil ved opplasting av:\n    " + serversideFilename + "\nURL = '" +
        serverUrl + "'\n" + ex1.toString());
    }
    catch (IOException ex2)
    {
      // After abortUpload, the aborted socket raises a SocketException, which is returned as the
      // normal result "ok" instead of an error.
      if (abortingUpload && ex2 instanceof SocketException)
        return "ok";
      throw new GenException("Feil ved opplasting av:\n    " + serversideFilename + "\nURL = '" +
        serverUrl + "'\n" + ex2.toString());
    }
    catch (Exception ex4)
    {
      throw new GenException("Feil ved opplasting av:\n    " + serversideFilename + "\n" + ex4.toString());
    }
    finally
    {
      // Releases the connection and clears all shared per-upload state, whether the upload
      // succeeded, failed or was aborted.
      if (post != null)
        post.releaseConnection();
      filePost = null;
      httpclient = null;
      abortingUpload = false;
      // A tried proxy (1) that did not reach the success step returns to undetermined; after a
      // success it is already 2 and stays so.
      if (proxyStatus == 1)
        proxyStatus = 0; // reset to not yet determined
    }
  }
  
  /**
   * Builds the codebase, then serverDirName, a slash and the file name as converted by
   * FileFunc.fileNameToUrl; serverDirName must not end in a slash, or the result holds two.
   */
  public static String fileNameToUrl(String serverDirName, String fileNameFull) throws GenException
  {
    String s = FileFunc.fileNameToUrl(fileNameFull);
    s = Globals.getCodeBase() + serverDirName + "/" + s;
    return s;
  }
  
  /**
   * May be called from another thread while uploadFile runs; the flag is set before the abort, so
   * the exception that follows is recognised. With no upload running, only the flag is set, and
   * the next uploadFile clears it.
   */
  public static void abortUpload()
  {
    abortingUpload = true;
    // Takes a local copy, since uploadFile's finally block may null filePost between the check and
    // the abort call.
    PostMethod post = filePost;
    if (post != null)
    {
      try { post.abort(); } catch (Exception ex) {}
      filePost = null;
    }
  }
}
