package no.dranorix.omr.ui;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.proxy.GenServerProxy;

/**
 * Programmets ene UI-administrator: vinduer, serverforbindelse, dialoger og feilmeldinger.
 */
public class GenUiManager {
	private static GenUiManager uiManager = new GenUiManager();

	/**
	 * Tester setter quietDialogs: dialogene vises da ikke, siste melding ligger i lastDialog og
	 * dialogYesNo svarer quietAnswer.
	 */
	public static boolean quietDialogs = false;
	public static String lastDialog = null;
	public static boolean quietAnswer = false;

	private IGenWinMain mainWindow = null;
	private IGenWin focusedWindow = null;
	private GenServerProxy serverProxy = null;
	private int debugLevel = 0;
	private Vector<String> waitingExceptions = new Vector<String>();

	public static GenUiManager get() {
		return uiManager;
	}

	public void setDebugLevel(int level) {
		debugLevel = level;
	}

	public GenServerProxy getServerProxy() {
		return serverProxy;
	}

	public void setServerProxy(GenServerProxy proxy) {
		serverProxy = proxy;
	}

	/** Brukerens konfigurasjon leses etter innlogging, av hovedvinduet som kjenner den. */
	public void initUserConfig() throws GenException {
		if (mainWindow != null)
			mainWindow.initUserConfig();
	}

	public IGenWinMain getMainWindow() {
		return mainWindow;
	}

	public void setMainWindow(IGenWinMain w) {
		mainWindow = w;
	}

	public IGenWin getFocusedWindow() {
		return focusedWindow;
	}

	public void setFocusedWindow(IGenWin w) {
		focusedWindow = w;
		// Hovedvinduets GenMenu tillater det vinduets aktive datavindu tillater
		if (mainWindow instanceof JFrame && ((JFrame) mainWindow).getJMenuBar() instanceof GenMenu)
			((GenMenu) ((JFrame) mainWindow).getJMenuBar()).setAllowed(w instanceof GenWin ? ((GenWin) w).findDataWindow(null) : null);
	}

	/*
	 * Oppretter hovedvinduet ved navn og viser det i (x, y); negativ posisjon sentrerer.
	 * initUi kalles av oppstarten etter at serveren er kontaktet.
	 */
	public IGenWinMain openMainWindow(String className, int x, int y) {
		try {
			IGenWinMain w = (IGenWinMain) Class.forName(className).getDeclaredConstructor().newInstance();
			setMainWindow(w);
			if (w instanceof Window) {
				Window win = (Window) w;
				if (win.getWidth() == 0 || win.getHeight() == 0)
					win.pack();
				if (x < 0 || y < 0)
					win.setLocationRelativeTo(null);
				else
					win.setLocation(x, y);
				win.setVisible(true);
			}
			return w;
		} catch (Exception e) {
			showException("GenUiManager.openMainWindow(" + className + ")", e);
			return null;
		}
	}

	/*
	 * Oppretter et vindu ved navn, kaller initUi(param) og viser det. Vinduet husker
	 * foreldrevinduets klasse, slik at closeChildWindows lukker det sammen med det.
	 */
	public IGenWin openWindow(String className, IGenWin parent, String param) {
		GenWin w = null;
		try {
			w = (GenWin) Class.forName(className).getDeclaredConstructor().newInstance();
			if (w.getWidth() == 0 || w.getHeight() == 0)
				w.pack();
			if (parent != null)
				w.setPreviousWindowClass(parent.getClass().getName());
			w.centerWindow(parent instanceof Frame ? (Frame) parent : null);
			w.initUi(param);
			w.setVisible(true);
			return w;
		} catch (Exception e) {
			if (w != null)
				w.dispose();
			showException("GenUiManager.openWindow(" + className + ")", e);
			return null;
		}
	}

	/*
	 * Lukker alle vinduer som ble aapnet fra et vindu av den gitte klassen.
	 */
	public void closeChildWindows(String parentClassName) {
		for (Frame f : Frame.getFrames())
			if (f instanceof GenWin && f.isDisplayable() && parentClassName != null
					&& parentClassName.equals(((GenWin) f).getPreviousWindowClass()))
				((GenWin) f).closeWindow();
	}

	/*
	 * Vindus-elementet blir kjent for vinduet det ligger i.
	 */
	public void registerWindowElement(IWindowElement we) {
		IGenWin w = getParentGenWin((Component) we);
		if (w instanceof GenWin)
			((GenWin) w).addWindowElement(we);
	}

	/*
	 * Vinduet (GenWin eller GenApplet) som komponenten ligger i, eller null.
	 */
	public IGenWin getParentGenWin(Component c) {
		while (c != null && !(c instanceof IGenWin))
			c = c.getParent();
		return (IGenWin) c;
	}

	/*
	 * Gir komponenten fokus etter millis millisekunder.
	 */
	public void setFocusDelay(final Component c, int millis) {
		Timer t = new Timer(millis, e -> SwingUtilities.invokeLater(() -> c.requestFocus()));
		t.setRepeats(false);
		t.start();
	}

	/*
	 * Tegner de aapne vinduene paa nytt.
	 */
	public void refreshViewsAsNeeded() {
		for (Frame f : Frame.getFrames())
			if (f.isShowing())
				f.repaint();
	}

	//------------------------------------ Dialoger ------------------------------------

	private boolean quiet(String title, String message) {
		if (!quietDialogs && !GraphicsEnvironment.isHeadless())
			return false;
		lastDialog = title + ": " + message;
		System.out.println(lastDialog);
		return true;
	}

	private Component dialogParent() {
		return focusedWindow instanceof Component ? (Component) focusedWindow : null;
	}

	private void message(String title, String message, int type) {
		if (!quiet(title, message))
			JOptionPane.showMessageDialog(dialogParent(), message, title, type);
	}

	public void dialogError(String title, String message) {
		message(title, message, JOptionPane.ERROR_MESSAGE);
	}

	public void dialogWarning(String title, String message) {
		message(title, message, JOptionPane.WARNING_MESSAGE);
	}

	public void dialogOk(String title, String message) {
		message(title, message, JOptionPane.INFORMATION_MESSAGE);
	}

	public boolean dialogYesNo(String title, String message) {
		if (quiet(title, message))
			return quietAnswer;
		return JOptionPane.showConfirmDialog(dialogParent(), message, title,
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	//-------------------------------- Feilmeldinger -----------------------------------

	public void showException(String where, Exception e) {
		if (debugLevel > 0 || quietDialogs)
			e.printStackTrace();
		dialogError(where, e instanceof GenException ? e.getMessage() : e.toString());
	}

	/*
	 * Feil som oppstaar der de ikke kan vises (f.eks. i en feltmodell) venter til
	 * showWaitingExceptions.
	 */
	public void addWaitingException(String where, Exception e) {
		waitingExceptions.add(where + ":\n" + e.getMessage());
	}

	public boolean exceptionsWaiting() {
		return !waitingExceptions.isEmpty();
	}

	public void showWaitingExceptions() {
		if (waitingExceptions.isEmpty())
			return;
		String s = String.join("\n\n", waitingExceptions);
		waitingExceptions.clear();
		dialogError("Feil", s);
	}
}
