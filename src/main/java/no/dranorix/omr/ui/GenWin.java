package no.dranorix.omr.ui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.proxy.GenServerProxy;

/**
 * Generelt vindu: grunnklassen for alle vinduer. Holder vinduets datavinduer og
 * vindus-elementer, som GenApplet gjor for appleten.
 */
public class GenWin extends JFrame implements IGenWin {
	private static final long serialVersionUID = 1L;

	/** dataRead setter inn en ny rad naar datavinduet er tomt etter lesing. */
	protected boolean insertRowIfEmptyDw = true;

	private String previousWindowClassname = null;
	private Vector<IWindowElement> windowElements = new Vector<IWindowElement>(); // Vindus-elementene
	private IWindowElement focusedElement = null;  // GUI-element som har focus.
	private Vector<IDataWindow> masterDw = new Vector<IDataWindow>(); // Tilhorende datavinduer.
	private IDataWindow focusedDw = null;          // Datavindu som har focus.
	private boolean closing = false;

	protected Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	protected Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);

	public GenWin() {
		// Lukking gaar gjennom canClose/closeWindow.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (canClose())
					closeWindow();
			}

			public void windowActivated(WindowEvent e) {
				// Hovedvinduets meny redigerer i det siste andre vinduet som var aktivt
				if (GenUiManager.get().getMainWindow() != GenWin.this)
					GenUiManager.get().setFocusedWindow(GenWin.this);
			}
		});
		// F1 hvor som helst i vinduet gaar til genWin_keyPressed.
		getRootPane().registerKeyboardAction(e -> genWin_keyPressed(new KeyEvent(this, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED)),
				KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Kalles av GenUiManager.openWindow for vinduet vises. Overstyres.
	 */
	public void initUi(String param) throws GenException {
	}

	/** Viser hjelp for vinduet. Overstyres. */
	public void showHelp() {
	}

	public void genWin_keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_F1)
			showHelp();
		else if (e.getKeyCode() == KeyEvent.VK_ESCAPE && canClose())
			closeWindow();
	}

	public void setPreviousWindowClass(String className) {
		previousWindowClassname = className;
	}

	public String getPreviousWindowClass() {
		return previousWindowClassname;
	}

	/*
	 * Setter siste vindus-element som fikk focus. Elementets datamodell blir aktivt datavindu.
	 */
	public void setFocusedElement(IWindowElement we) {
		if (we != null) {
			addWindowElement(we);
			focusedElement = we;
			IDataWindow dw = null;
			if (we instanceof GenCheckBox)
				dw = ((GenCheckBox) we).getDataModel();
			else if (we instanceof GenDDList)
				dw = ((GenDDList) we).getDataModel();
			else if (we instanceof GenField && ((GenField) we).getModel() != null)
				dw = ((GenField) we).getModel().getDataModel();
			if (dw != null && masterDw.contains(dw))
				focusedDw = dw;
		}
	}

	public IWindowElement getFocusedElement() {
		return focusedElement;
	}

	void addWindowElement(IWindowElement we) {
		if (!windowElements.contains(we))
			windowElements.add(we);
	}

	/*
	 * Administrasjon av tilhorende datavinduer.
	 */
	public void addDataWindow(IDataWindow dw) {
		masterDw.add(dw);
		dw.addWindowEventListener(this);
	}

	/*
	 * Med navn: returnerer vinduet som maatcher navnet, ellers null.
	 * Uten navn: returnerer det dw som sist har faatt focus eller det dw som
	 * evt. forst ble registrert.
	 */
	public IDataWindow findDataWindow(String name) {
		IDataWindow dw = null;
		if (name == null || name.isEmpty()) {
			dw = focusedDw;
			if (dw == null && masterDw.size() > 0)
				dw = masterDw.get(0);
		} else {
			for (IDataWindow d : masterDw)
				if (d.getName().equals(name))
					return d;
		}
		return dw;
	}
	/*
	 * Fortalt av datavinduet etter hver radflytting. Overstyres.
	 */
	public void datawindowSetRowOk(IDataWindow dw, int rowPos) throws GenException {
	}

	private String dwMissing(String dwName) {
		return dwName == null ? "Aktivt datavindu er ikke registrert." : "Datavindu '" + dwName + "' er ikke registrert.";
	}

	private boolean acceptFocusedEdit() {
		try {
			if (focusedElement != null)
				focusedElement.acceptEdit();
			return true;
		} catch (GenException e) {
			GenUiManager.get().showException(getClass().getName() + ".acceptEdit", e);
			return false;
		}
	}

	/*
	 * Les data i aktivt eller spesifisert datavindu.
	 */
	public boolean dataRead(String dwName) {
		IDataWindow dw = findDataWindow(dwName);
		if (dw == null) {
			GenUiManager.get().dialogError("Feil i " + getClass().getName() + ".dataRead", dwMissing(dwName));
			return false;
		}
		setWaitCursor();
		try {
			dw.readData();
			if (insertRowIfEmptyDw && dw.getRowCount() == 0 && dw.insertAllowed())
				dw.insertRow();
			return true;
		} catch (GenException e) {
			GenUiManager.get().showException("Feil i " + getClass().getName() + ".dataRead", e);
			return false;
		} finally {
			setDefaultCursor();
		}
	}

	/*
	 * Legg til en ny rad i aktivt eller spesifisert datavindu.
	 */
	public boolean dataNew(String dwName) {
		if (!acceptFocusedEdit())
			return false;
		IDataWindow dw = findDataWindow(dwName);
		if (dw == null) {
			GenUiManager.get().dialogError("Feil i " + getClass().getName() + ".dataNew", dwMissing(dwName));
			return false;
		}
		try {
			dw.insertRow();
			return true;
		} catch (GenException e) {
			GenUiManager.get().dialogError("Feil i " + getClass().getName() + ".dataNew", e.getMessage());
			return false;
		}
	}

	/*
	 * Slett aktiv rad i aktivt eller spesifisert datavindu.
	 */
	public boolean dataDelete(String dwName) {
		try {
			IDataWindow dw = findDataWindow(dwName);
			if (dw == null)
				GenUiManager.get().dialogError("Feil i " + getClass().getName() + ".dataDelete", dwMissing(dwName));
			else if (dw.getRowPos() >= 0)
				return dw.deleteRow(-2, true, true);
			else
				GenUiManager.get().dialogError("Feil i " + getClass().getName() + ".dataDelete", "Ingen aktiv rad \u00e5 fjerne.");
		} catch (GenException e) {
			GenUiManager.get().showException("Feil i " + getClass().getName() + ".dataDelete", e);
		}
		return false;
	}

	/*
	 * Lagre data i aktivt eller spesifisert datavindu.
	 */
	public boolean dataUpdate(String dwName) {
		if (!acceptFocusedEdit())
			return false;
		IDataWindow dw = findDataWindow(dwName);
		if (dw == null) {
			GenUiManager.get().dialogError("Feil i " + getClass().getName() + ".dataUpdate", dwMissing(dwName));
			return false;
		}
		setWaitCursor();
		try {
			return dw.saveChanges(true);
		} finally {
			setDefaultCursor();
		}
	}

	/*
	 * Lagre data i alle datavinduene som er endret. Stopper ved forste feil.
	 */
	public boolean dataUpdate() {
		if (!acceptFocusedEdit())
			return false;
		for (IDataWindow dw : masterDw)
			if (dw.dataChanged() && !dataUpdate(dw.getName()))
				return false;
		return true;
	}

	/*
	 * Flytt raden i aktivt datavindu: rad >= 0 eller -4 forste, -5 forrige, -6 neste, -7 siste.
	 */
	public int setRowPos(int rowPos) {
		IDataWindow dw = findDataWindow(null);
		if (dw == null || !acceptFocusedEdit())
			return -1;
		try {
			return dw.setRowPos(rowPos);
		} catch (GenException e) {
			GenUiManager.get().showException("Feil i " + getClass().getName() + ".setRowPos", e);
			return -1;
		}
	}

	/** Om vinduet kan lukkes av brukeren. Overstyres. */
	public boolean canClose() {
		return true;
	}

	/*
	 * Lukk vinduet: godta siste editering, lukk barnevinduer, lagre og fjern vinduet.
	 * Hovedvinduet kobler i tillegg fra serveren.
	 */
	public boolean closeWindow() {
		if (closing)
			return true;
		closing = true;
		acceptFocusedEdit();
		GenUiManager m = GenUiManager.get();
		m.closeChildWindows(getClass().getName());
		dataUpdate();
		for (IDataWindow dw : masterDw)
			dw.removeWindowEventListener(this);
		if (m.getMainWindow() == this && m.getServerProxy() != null) {
			GenServerProxy server = m.getServerProxy();
			try {
				server.disconnect(false);
			} catch (GenException e) {
				m.showException("GenException i " + server.getClass().getName() + ".disconnect", e);
			}
		}
		if (m.getFocusedWindow() == this)
			m.setFocusedWindow(null);
		setVisible(false);
		dispose();
		return true;
	}

	public void centerWindow() {
		centerWindow(null);
	}

	/*
	 * Sentrer vinduet over et annet vindu, eller paa skjermen naar det mangler.
	 */
	public void centerWindow(Frame parent) {
		Dimension size = getSize();
		if (parent == null || !parent.isShowing()) {
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			setLocation(Math.max(0, (screen.width - size.width) / 2), Math.max(0, (screen.height - size.height) / 2));
		} else
			setLocation(Math.max(0, parent.getX() + (parent.getWidth() - size.width) / 2),
					Math.max(0, parent.getY() + (parent.getHeight() - size.height) / 2));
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
}
