/*
 * Starts a Swing client: it records the application's name, version and date in Globals, installs
 * the system look and feel and, if a main window class is given, opens that window with a wait
 * cursor. A background thread then runs the start steps in order. useStartParameters reads each
 * setting from the start arguments first and from system properties second, and installs a server
 * proxy in GenUiManager. initServerConnection then connects through that proxy, and
 * readConfiguration follows. It must come second because it reads the server address, configSpes
 * and proxy that useStartParameters stored. The UI is then built on the Swing event thread, and
 * newActivation passes a later set of arguments to the window that is already open.
 */
package no.dranorix.omr.ui;

import java.io.File;
import java.net.MalformedURLException;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.IGenObjectManager;
import no.dranorix.omr.common.StringFunc;
import no.dranorix.omr.proxy.GenServerProxy;
import no.dranorix.omr.proxy.HttpServerProxy;
import no.dranorix.omr.proxy.WsServerProxy;

public class GenWebstartClient
{
      // Startparametre fra start av appletten eller jvm
  protected String[] startParams = null;
  /**
   * Becomes true once newActivation has delivered a further set of start arguments to an instance
   * that is already running.
   */
  protected boolean reactivated = false;

  /**
   * When this is null no main window is opened, and showMessage and showError fall back to
   * standard output.
   */
  protected String mainWindowClassname = null;
  /**
   * Passed to the server proxy's getObjectManager in initServerConnection, where a null result is
   * reported as an error.
   */
  protected String datamodelFactoryClassname = null;
  protected static IGenWin gw = null;

   //--------------------------------------------------------------------
   // Konstruktor
   //--------------------------------------------------------------------
  public GenWebstartClient(String appName, String appVersion, String appDate,
                           String mainWinClassname,
                           String dmFactoryClassname)
  {
    // Set before anything else, because the first start message below is built from the name and
    // version.
    Globals.setAppName(appName);
    Globals.setAppVersion(appVersion);
    Globals.setAppDate(appDate);

    mainWindowClassname = mainWinClassname;
    datamodelFactoryClassname = dmFactoryClassname;
  }

   //--------------------------------------------------------------------
   // Start applikasjonen
   //--------------------------------------------------------------------
  protected void startClientApplication(String[] args)
  {
    startParams = args;
    setLookAndFeel();

    IGenWinMain gwm = null;
    if (mainWindowClassname != null)
    {
      // Opened on the calling thread, before the background work starts, so the wait cursor and
      // the progress messages are visible while the server is contacted.
      gwm = GenUiManager.get().openMainWindow(mainWindowClassname,
                                              -400, -400);
      System.out.println("Main window = " + mainWindowClassname);
      gwm.setWaitCursor();
    }
    showMessage("Starter " + Globals.getAppName() + " " +
                Globals.getAppVersion() + " ...");
    // The anonymous Runnable can only capture an effectively final local, and gwm is reassigned
    // above, so a final copy is taken.
    final IGenWinMain frmMain = gwm;

    // Parameter parsing, server contact and configuration run off the Swing event thread so they
    // cannot freeze the window.
    Thread thread = new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
            // Hent kodebase, oppstartsparametre o.l.
          useStartParameters();
            // Kontakt server, opprett fabrikk
          initServerConnection();
            // Les inn evt. property-konfigurasjon fra fil(er)
          readConfiguration();
          if (frmMain != null)
          {
            // Swing components must be touched on the event thread, so UI setup is posted back
            // there once the server work is done.
            SwingUtilities.invokeLater(new Runnable()
            {
              @Override
              public void run()
              {
                try
                {
                  // The order here is: build the UI, clear the start message, signal that UI setup
                  // is done, restore the cursor, then hand the start arguments to the window
                  // through initDone.
                  frmMain.initUi(null);
                  showMessage(null);
                  frmMain.initUiDone();
                  frmMain.setDefaultCursor();
                  initDone();
                }
                catch (GenException e)
                {
                  // The cursor is reset before the error is shown so the window is not left busy
                  // after a failed UI setup.
                  frmMain.setDefaultCursor();
                  showError(e.getMessage());
                }
              }
            });
          }
          else
            initDone();
        }
        catch (GenException e)
        {
          // Reached when useStartParameters throws, for example on a malformed codebase or a
          // non-numeric port number; there is no UI setup in this case.
          if (frmMain != null)
            frmMain.setDefaultCursor();
          showError(e.getMessage());
        }
      }
    });
    thread.start();
  }

  /**
   * This hook is empty by default. It runs on the background thread after the server connection
   * step and before any UI setup.
   */
  protected void readConfiguration()
  {
  }

  protected void setLookAndFeel()
  {
    try
    {
      // If setting the look and feel fails, the exception is ignored and the default look and feel
      // stays in place.
      javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.
                                           getSystemLookAndFeelClassName());
    }
    catch (UnsupportedLookAndFeelException | IllegalAccessException | InstantiationException | ClassNotFoundException e) {}
    // Read after the look and feel is set, so the colour comes from the active look and feel;
    // UIManager returns null if it has no "window" entry.
    Globals.windowBackground = UIManager.getColor("window");
  }

   //--------------------------------------------------------------------
   // Ny aktivering med nye startparametre
   //--------------------------------------------------------------------
  public void newActivation(String args[])
  {
    // The new arguments are stored even when no main window exists yet, so a later initDone passes
    // these arguments instead of the first ones.
    startParams = args;
    reactivated = true;
    IGenWinMain gwm = GenUiManager.get().getMainWindow();
    if (gwm == null)
      return;
    gwm.requestFocus();
    gwm.readParameters(startParams);
  }

   //--------------------------------------------------------------------
   // Hent verdier fra startparametre eller systemegenskaper
   //--------------------------------------------------------------------
   public void useStartParameters()
     throws GenException
   {
      // This variable is reused for both the port number and the debug level.
      int i = 0;
      String s;

         // Sett codebase
      s = StringFunc.getParameter(startParams, "codebase");
      if (s == null)
        s = System.getProperty("codebase");
      if (s == null)
        s = System.getProperty("user.dir");
      try
      {
        Globals.setCodeBase(s);
      }
      catch (MalformedURLException e)
      {
        // Wrapped in GenException so that the start thread's handler shows the message and ends
        // the start.
        throw new GenException(e.toString());
      }

         // Sett 'home' URL
      s = StringFunc.getParameter(startParams, "homeurl");
      if (s == null)
        s = System.getProperty("homeurl");
      if (s != null)
        Globals.setHomeUrl(s);

         // Sett 'home2' URL
      s = StringFunc.getParameter(startParams, "home2url");
      if (s == null)
        s = System.getProperty("home2url");
      if (s != null)
        Globals.setHome2Url(s);

      String serverAddress = StringFunc.getParameter(startParams, "service");
      if (serverAddress == null)
        serverAddress = System.getProperty("service");

      if ( (serverAddress != null) && (serverAddress.indexOf(":") < 0))
        serverAddress = Globals.getCodeBase() + serverAddress;
      Globals.setServerAddress(serverAddress);

         // Programmets konfigurasjon, f.eks. filnavn (key=file)
      s = StringFunc.getParameter(startParams, "login");
      if (s == null)
        s = System.getProperty("login");
      if (s != null)
        Globals.configSpes = s;

      // The match is case-insensitive. An absent value becomes "", which, like any value other
      // than SOAP or HTTP, selects the local server proxy.
      s = StringFunc.getParameter(startParams, "servertype");
      if (s == null)
        s = System.getProperty("servertype");
      if (s == null)
        s = "";
      if (s.equalsIgnoreCase("SOAP"))
        GenUiManager.get().setServerProxy(createSoapServerProxy());
      else
      if (s.equalsIgnoreCase("HTTP"))
        GenUiManager.get().setServerProxy(createHttpServerProxy());
      else  // Nothing specified or none of the above = Local call,
            // for example, in development.
      {
        GenUiManager.get().setServerProxy(createLocalServer());

           // Beregn filnavn for config-filen
           // (For WebStart-applikasjoner)
        s = StringFunc.getParameter(Globals.configSpes, "file", '#');
        if (s != null)
        {
          String fn = s;
          int j = s.indexOf(';');
          if (j > 0)
            fn = s.substring(0, j);
          // Only the part before the first ';' is tested as a path, so "conf/a.ini;x" is checked
          // as "conf/a.ini". A ';' at position 0 is not cut because j must be greater than 0.
          File f = new File(fn);
          // exists() resolves a relative path against the working directory. The '#' prepended on
          // the next line lets a first entry match "#file=" as well, and substring(1) then drops
          // it again. Example: with codebase "/opt/app/", "file=a.ini#user=u" becomes
          // "file=/opt/app/a.ini#user=u".
          if (!f.exists()) // Relativ filbane
          {
            // Prefixes the file value with the codebase; the other '#' entries stay as they are.
            Globals.configSpes = ("#" + Globals.configSpes).replace("#file=" + s, "#file=" + Globals.getCodeBase() + s).substring(1);
          }
        }
      }

      s = StringFunc.getParameter(startParams, "portnumber");
      if (s == null)
        s = System.getProperty("portnumber");
      if (s != null)
      {
        // Applied to the proxy chosen above, so this step must follow servertype. A non-numeric
        // value ends the start with a message, as a malformed codebase does.
        try { i = Integer.valueOf(s).intValue(); }
        catch (NumberFormatException e) { throw new GenException("Ugyldig portnumber: " + s); }
        GenUiManager.get().getServerProxy().setPort(i);
      }

      s = StringFunc.getParameter(startParams, "debuglevel");
      if (s == null)
        s = System.getProperty("debuglevel");
      if (s != null)
      {
        // As with portnumber, a non-numeric value ends the start with a message.
        try { i = Integer.parseInt(s); }
        catch (NumberFormatException e) { throw new GenException("Ugyldig debuglevel: " + s); }
        // The parsed level is stored on the UI manager singleton.
        GenUiManager.get().setDebugLevel(i);
      }

      s = StringFunc.getParameter(startParams, "instancename");
      if (s == null)
        s = System.getProperty("instancename");
      if (s != null)
        Globals.appInstanceName = s;

      s = StringFunc.getParameter(startParams, "fileopenpath");
      if (s == null)
        s = System.getProperty("fileopenpath");
      // Stored as a File; the path is not checked for existence here.
      if (s != null)
        Globals.setLocalPath(new File(s));
   }


    //--------------------------------------------------------------------
    // Kalles naar oppstarten er ferdig
    //--------------------------------------------------------------------
  protected void initDone()
  {
      // Gi startparametrene til hovedvinduet
    IGenWinMain gwm = GenUiManager.get().getMainWindow();
    // Null when the client was started without a main window class; the arguments are then not
    // passed on.
    if (gwm != null)
      gwm.readParameters(startParams);
  }


    //-------------------------------------------------------------------
    // Opprett applikasjon-serveren.
    // For applikasjon installert med helt egen server:
    //    lag overridet metode.
    //-------------------------------------------------------------------
  protected GenServerProxy createLocalServer()
      throws GenException
  {
    return new GenServerProxy();
  }

    //-------------------------------------------------------------------
    // Opprett proxy for serven via SOAP.
    //-------------------------------------------------------------------
  protected GenServerProxy createSoapServerProxy()
    throws GenException
  {
    return new WsServerProxy();
  }

    //-------------------------------------------------------------------
    // Opprett proxy for serven via HTTP.
    //-------------------------------------------------------------------
  protected GenServerProxy createHttpServerProxy()
    throws GenException
  {
    return new HttpServerProxy();
  }

  /**
   * With no main window registered, the text goes to standard output, so a client without a window
   * still reports its progress.
   */
  private void showMessage(String meldingen)
  {
    IGenWinMain gwm = GenUiManager.get().getMainWindow();
    if (gwm == null)
      System.out.println(meldingen);
    else
      gwm.showMessage(meldingen);
  }

  private void showError(String meldingen)
  {
    IGenWinMain gwm = GenUiManager.get().getMainWindow();
    if (gwm == null)
      System.out.println(meldingen);
    else
      gwm.showError(meldingen);
  }

   //-------------------------------------------------------------------
    // Kontakt serveren og opprett object manager for applikasjonen.
    // Oppstartsparametrene er allerede lest.
    // Returnerer false ved feil. Feilmelding vises av metoden!
   //-------------------------------------------------------------------
  public boolean initServerConnection()
  {
    String s = null;
    try
    {
      GenServerProxy server = GenUiManager.get().getServerProxy();
      // Without a proxy the method returns false and shows no message.
      if (server == null)
        return false;
         // Kontakt evt. servertjeneste med programmets konfigurasjon
      String servernavn = "lokal service";
      // When no server address is set, messages name the "lokal service" and no "Kontakter"
      // progress line is shown.
      s = Globals.getServerAddress();
      if (s != null)
      {
        servernavn = s;
        showMessage("Kontakter " + servernavn + "...");
      }

      // The address, which may be null for a local server, and configSpes are both passed to the
      // proxy's connect.
      if (!server.connect(Globals.getServerAddress(), Globals.configSpes))
      {
        server = null;
        showError("F\u00e5r ikke kontakt med " + servernavn);
        return false;
      }

      // The result is only checked against null, which is reported as an initialisation error
      // naming the factory class.
      IGenObjectManager factory = server.getObjectManager(datamodelFactoryClassname);
      if (factory == null)
      {
        showError("Feil under initiering av '" + datamodelFactoryClassname + "'");
        return false;
      }

        // Hent oppdateringsmeldinger om endrede data i databasen.
      server.consumeDataModelNotifications();
    }
    catch (Exception e)
    {
      // Any exception thrown during connection, including runtime exceptions, is shown to the
      // user, and the method returns false.
      showError("Error: " + e.getMessage());
      return false;
    }
    return true;
  }
}
