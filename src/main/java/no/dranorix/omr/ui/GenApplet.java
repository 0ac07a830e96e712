/*
 * Provides the base for an applet main window that keeps track of its data windows, the element
 * that last had focus, and a menu bar whose edit actions follow what the data windows allow.
 * Subclasses implement initApplet, which init calls after the applet context and the main window
 * are registered with GenUiManager. Save and delete requests go to a data window picked by name
 * through findDataWindow, or to the default one when no name is given. stop runs closeWindow,
 * which accepts any pending edit, closes child windows, saves changed data and then disconnects
 * the server proxy.
 */
package no.dranorix.omr.ui;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.SystemFunc;
import no.dranorix.omr.proxy.GenServerProxy;

/**
 * Generell applet.
 */

public abstract class GenApplet extends JApplet implements IGenWinMain {
    private static final long serialVersionUID = 1L;

    /**
     * Only stored and returned through setPreviousWindowClass and getPreviousWindowClass.
     */
    private String     previousWindowClassname = null;
    /**
     * Holds each element that has gained focus, added by setFocusedElement with no duplicates.
     */
    private Vector<IWindowElement>     windowElements;        // Liste med alle vindus-elementene.
    private IWindowElement focusedElement = null;     // GUI-element som har focus.
    protected GenMenu      menuBar        = null;     // Tilordnet menylinje.
    /**
     * Kept in registration order; the first entry is the fallback default in findDataWindow.
     */
    private Vector<IDataWindow> masterDw;              // Liste med alle tilhørende datavinduer.
    /**
     * Preferred default in findDataWindow; while it is null, the first registered data window is
     * used.
     */
    private IDataWindow    focusedDw      = null;     // Datavindu som har focus.

    protected Cursor defaultCursor = null;
    protected Cursor waitCursor    = null;
    protected Cursor handCursor    = null;

    /**
     * Cursors and lists are built before jbInit runs, and setLookAndFeel runs before jbInit
     * because jbInit reads Globals.windowBackground. An exception is only printed, so the steps
     * after the failing one are skipped.
     */
    public GenApplet() {
        try {
            defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
            waitCursor    = new Cursor(Cursor.WAIT_CURSOR);
            masterDw       = new Vector<IDataWindow>(10);
            windowElements = new Vector<IWindowElement>(100);
            setLookAndFeel();
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
    * Sett systemets look-and-feel.
    */
    protected void setLookAndFeel() {
    	try {
      		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    	} catch (UnsupportedLookAndFeelException | IllegalAccessException | InstantiationException | ClassNotFoundException ex) {
    	}
        // Read after the look-and-feel attempt, so the colour comes from whichever look and feel
        // is active by then.
        Globals.windowBackground = UIManager.getColor("window");
    };

    public void start() {
        super.start();
    }

/*
	* Signal til applet at den stoppes.
 */
	public void stop() {
		// Stopping goes through closeWindow, so a subclass that overrides closeWindow also changes
		// what happens on stop.
		closeWindow();
		super.stop();
	}

	public abstract void initApplet();

	/**
	 * The applet context and main window are registered before initApplet, so subclass setup can
	 * already use SystemFunc and GenUiManager.
	 */
	public void init() {
		super.init();
		SystemFunc.setAppletContext(getAppletContext());
		GenUiManager.get().setMainWindow(this);
		initApplet();
	}

	public void destroy() {
		super.destroy();
	}

	public void requestFocusDelayed(int millis) {
		final IGenWin w = this;
		// One-shot timer: after millis milliseconds it queues a single focus request on the event
		// thread.
		Timer t = new Timer(millis, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						w.requestFocus();
					}
				});
			}
		});
		t.setRepeats(false);
		t.start();
	}

	public void setPreviousWindowClass(String className) {
		previousWindowClassname = className;
	}

	public String getPreviousWindowClass() {
		return previousWindowClassname;
	}

	public void centerWindow() {
	}

	public void centerWindowFactor(int xFactor, int yFactor) {
	}

	/*
	 * Rutiner for enkel feilmelding. Kallkoden bor gjore seg klar for a motta
	 * "null" som parameter ved kall.
	 */
	public void error(String where, Exception e) {
		GenUiManager.get().showException(where, e);
	}

	public void error(String where, String message) {
		// The applet name prefixes the location, for example name "main" and where "save" give
		// "main.save"; a null where leaves only the name.
		String s = getName();
		if (where != null)
			s = s + "." + where;
		GenException e = new GenException(message);
		GenUiManager.get().showException(s, e);
	}

	public void perform(String message) throws GenException {
		throw new GenException(getClass().getName() + ".perform:\n   Metode er ikke definert.");
	}

	public void genWin_keyPressed(KeyEvent e) {
	}

	/*
	 * Setter siste vindus-element som fikk focus. Blir bl.a. brukt til aa
	 * avslutte en element-editering for å kunne godta siste verdi, for eks.
	 * ved UPDATE.
	 */
	public void setFocusedElement(IWindowElement we) {
		// A null element is ignored, so the previously focused element stays current.
		if (we != null) {
			// Husker bare de elementene som virkelig ble aktivert.
			if (!windowElements.contains(we))
				windowElements.add(we);
			focusedElement = we;
		}
	}

	/*
	 * Returnerer siste vindus-element som fikk focus.
	 */
	public IWindowElement getFocusedElement() {
		return focusedElement;
	}

	/*
	 * Administrasjon av tilhørende datavinduer.
	 */
	public void addDataWindow(IDataWindow dw) {
		// Flags are only switched on here, never off. Each allowed action enables the general edit
		// menu plus its own item, so a window that allows insert and delete enables edit, insert
		// and delete.
		if (menuBar != null) {
			if (dw.insertAllowed()) {
				menuBar.setEditAllowed(true);
				menuBar.setInsertAllowed(true);
			}
			if (dw.deleteAllowed()) {
				menuBar.setEditAllowed(true);
				menuBar.setDeleteAllowed(true);
			}
			if (dw.modifyAllowed()) {
				menuBar.setEditAllowed(true);
				menuBar.setUpdateAllowed(true);
			}
		}
		masterDw.add(dw);
		// The data window is registered even when there is no menu bar, and this applet becomes
		// its window event listener.
		dw.addWindowEventListener(this);
	}

	/*
	 * Med navn: returnerer vinduet som maatcher navnet, ellers null.
	 * Uten navn: returnerer det dw som sist har faatt focus eller det dw som
	 * evt. forst ble registrert.
	 */
	public IDataWindow findDataWindow(String name) {
		IDataWindow dw = null;
		// Null and empty names are treated alike and select the default window.
		if (name == null || name.isEmpty()) {
			dw = focusedDw;
			if (dw == null && masterDw.size() > 0)
				dw = masterDw.get(0);
		} else {
			Enumeration<IDataWindow> e = masterDw.elements();
			// Linear scan where the first name match wins; dw is reset to null after each
			// mismatch, so the result is null when nothing matches.
			while (e.hasMoreElements()) {
				dw = e.nextElement();
				if (dw.getName().equals(name))
					break;
				dw = null;
			}
		}
		return dw;
	}

	/*
	 * Slett aktiv rad i aktivt eller spesifisert datavindu.
	 */
	public boolean dataDelete(String dwName) {
		try {
			IDataWindow dw = findDataWindow(dwName);
			if (dw != null) {
				// A negative row position means there is no active row to delete, so an error
				// dialog is shown instead.
				if (dw.getRowPos() >= 0)
					return dw.deleteRow(-2, true, true);
				else
					GenUiManager.get().dialogError("Feil i " + getName() + ".dataDelete", "Ingen aktiv rad \ufffd fjerne.");
			} else {
				// Chooses the message by whether a name was given; every path except a performed
				// delete ends by returning false.
				String s = "Aktivt datavindu er ikke registrert.";
				if (dwName != null)
					s = "Datavindu '" + dwName + "' er ikke registrert.";
				GenUiManager.get().dialogError("Feil i " + getName() + ".dataDelete", s);
			}
		} catch (GenException e) {
			GenUiManager.get().showException("Feil i " + getName() + ".dataDelete", e);
		}
		return false;
	}

	/*
	 * Skift mellom vanlig og ventende cursor-type
	 */
	public void setWaitCursor() {
		setCursor(waitCursor);
	}

	public void setDefaultCursor() {
		setCursor(defaultCursor);
	}

	/*
	 * Avslutt vindus-applettet.
	 */
	public void doCloseWindow() {
		// The pending edit is accepted first so the save below includes it; a failure is only
		// printed and closing continues.
		IWindowElement we = getFocusedElement();
		if (we != null) {
			try {
				we.acceptEdit();
			} catch (GenException ge) {
				System.out.println(getName() + ".doCloseWindow: " + ge.getMessage());
			}
		}
		// Child windows are closed before the data is saved, and the server connection is dropped
		// last.
		GenUiManager.get().closeChildWindows(getClass().getName());
		dataUpdate();
		// Hvis det finnes evt. serverforbindelse til serveren.
		GenServerProxy server = GenUiManager.get().getServerProxy();
		if (server != null) {
			try {
				server.disconnect(false);
			} catch (GenException e) {
				GenUiManager.get().showException(
						"GenException i " + server.getClass().getName() + ".disconnect", e);
			}
		}
	}

	/*
	 * Default oppforsel ved aa forlate vinduet - kan overstyres.
	 */
	public boolean closeWindow() {
		doCloseWindow();
		return true;
	}

	/*
	 * Lagre data i alle datavinduene.
	 */
	public boolean dataUpdate() {
		try {
			// The focused element's edit is committed first so that dataChanged below reflects it.
			IWindowElement we = getFocusedElement();
			if (we != null)
				we.acceptEdit();
			IDataWindow dw;
			Enumeration<IDataWindow> e = masterDw.elements();
			while (e.hasMoreElements()) {
				dw = e.nextElement();
				// Stops at the first failed save and returns false, leaving the remaining windows
				// unsaved.
				if (dw.dataChanged())
					if (!dataUpdate(dw.getName()))
						return false;
			}
			return true;
		} catch (GenException ge) {
			GenUiManager.get().showException(getName() + ".dataUpdate", ge);
			return false;
		}
	}

	/*
	 * Lagre data i aktivt eller spesifisert datavindu.
	 */
	public boolean dataUpdate(String dwName) {
		try {
			IWindowElement we = getFocusedElement();
			if (we != null)
				we.acceptEdit();
			IDataWindow dw = findDataWindow(dwName);
			if (dw != null) {
				// The wait cursor is replaced in finally, so the default cursor comes back even
				// when saveChanges throws.
				setWaitCursor();
				try {
					return dw.saveChanges(true);
				} finally {
					setDefaultCursor();
				}
			}
			// Reached only when no data window was found.
			String s = "Aktivt datavindu er ikke registrert.";
			if (dwName != null)
				s = "Datavindu '" + dwName + "' er ikke registrert.";
			GenUiManager.get().dialogError("Feil i " + getClass().getName() + ".dataUpdate", s);
		} catch (GenException ge) {
			GenUiManager.get().showException(getName() + ".dataUpdate", ge);
		}
		return false;
	}

	/*
	 * Legg til en ny rad i aktivt eller spesifisert datavindu.
	 */
	public boolean dataNew(String dwName) {
		// The insert is queued on the event thread, so the method always returns false at once,
		// whatever the outcome; errors appear later as dialogs.
		final String name = dwName;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					IDataWindow dw = findDataWindow(name);
					if (dw != null)
						dw.insertRow();
					else {
						String s = "Datavindu er ikke registrert.";
						if (name != null)
							s = "Datavindu '" + name + "' er ikke registrert.";
						GenUiManager.get().dialogError("Feil i " + getClass().getName() + ".dataNew", s);
					}
				} catch (GenException e) {
					GenUiManager.get().dialogError("Feil i " + getClass().getName() + ".dataNew", e.getMessage());
				}
			}
		});
		return false;
	}
	
	public void focusGained(FocusEvent e) {
		GenUiManager.get().setFocusedWindow(this);
	}

	private void jbInit() throws Exception {
		// Focus events are forwarded to focusGained, which marks this applet as the focused
		// window.
		addFocusListener(new GenApplet_this_focusAdapter(this));
		setBackground(Globals.windowBackground);
	}
}
