/*
 * Progress and message window for long-running work, used through IProcessDialog. The
 * constructor's mode picks what fills the middle: a single centered text field, an append-only
 * text area, or a progress bar with a text field above it. Callers push text with setMessage,
 * addMessage, showWaiting and setProgress, which queue updates with invokeLater so they can be
 * called from worker threads. addToText joins each new piece with the mode's separator and the
 * current indent prefix. Cancel only raises a flag for workers to poll; Ok sets its own flag and
 * closes the window.
 */
package no.dranorix.omr.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import no.dranorix.omr.common.IProcessDialog;

public class GenDialog1 extends GenWin implements IProcessDialog {
	private static final long serialVersionUID = 1L;
	JPanel panelTop = new JPanel();
	JScrollPane panelMiddle = new JScrollPane();
	JPanel panelBottom = new JPanel();
	JButton btnOk = new JButton();
	JButton btnCancel = new JButton();
	IGenWin parentWindow = null;
	String separator = null;
	String firstMessage = null; // Føres inn hver gang vinduet klargjøres for nye meldinger
	int waitCounter = 0; // Brukes når man venter - viser punktum etter hverandre + jevnlig firstMessage
	/**
	 * indent counts levels and prefix holds two spaces per level; both are kept in step by
	 * increaseIndent and decreaseIndent, and addToText puts prefix before every message it writes.
	 */
	int indent = 0;
	String prefix = "";
	boolean btnOkPressed = false;
	volatile boolean btnCancelPressed = false;	// polled by worker threads
	boolean enableClose = false;
	/**
	 * Values for messageMode. For values the constructor does not handle, such as RADIO_BUTTONS,
	 * neither text widget is created, so the message methods change nothing on screen.
	 */
	public static int TEXT_LINE_MODE =1;
	public static int TEXT_LIST_MODE =2;
	public static int TEXT_AREA_MODE =3;
	public static int PROGRESS_BAR =4;
	public static int RADIO_BUTTONS =5;

	/**
	 * Stays -1 for the no-argument constructor, which creates no text widget and has no parent
	 * window.
	 */
	int mode = -1;
	private JTextField textField = null;
	private JTextArea textArea = null;

	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel panelLeft = new JPanel();
	JPanel panelRight = new JPanel();

	Color defaultBackground = null;
	Color currentBackground = null;
	JProgressBar progressBar = null;
	FlowLayout flowLayout1 = new FlowLayout();

	public GenDialog1() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public GenDialog1(IGenWin parent, String title, String message) {
		this(parent, title, message, TEXT_LINE_MODE);
	}

	public GenDialog1(IGenWin parent, String title, String message, int messageMode) {
		parentWindow = parent;
		mode = messageMode;
		try {
			jbInit();
			setTitle(title);
			// A space separator makes appended messages extend the same line.
			if (mode==TEXT_LINE_MODE) {
				textField = new JTextField(message);
				textField.setHorizontalAlignment(JTextField.CENTER);
				textField.setEditable(false);
				textField.setRequestFocusEnabled(false);
				textField.setDoubleBuffered(true);
				textField.setFont(new java.awt.Font("SansSerif", Font.BOLD, 12));
				panelMiddle.getViewport().add( textField );
				separator = " ";
			}
			else if (mode==TEXT_LIST_MODE) {
			}
			else if (mode == TEXT_AREA_MODE) {
				textArea = new JTextArea(message);
				textArea.setEditable(false);
				textArea.setDoubleBuffered(true);
				textArea.setFont(new java.awt.Font("Courier", Font.BOLD, 12));
				panelMiddle.getViewport().add(textArea);
				separator = "\n";
			}
			else if (mode == PROGRESS_BAR) {
				progressBar = new JProgressBar();
				progressBar.setPreferredSize(new Dimension(300,20));
				panelMiddle.getViewport().add(progressBar);
				panelMiddle.setPreferredSize(new Dimension(350,24));

		        textField = new JTextField(message);
		        textField.setEditable(false);
		        textField.setRequestFocusEnabled(false);
		        textField.setDoubleBuffered(true);
		        textField.setFont(new java.awt.Font("SansSerif", Font.BOLD, 12));
		        textField.setBorder(null);
		        panelTop.add (textField, null);
		        separator = " ";

			}

			// The window's own background becomes the default colour, which setMessage(String)
			// reapplies.
			defaultBackground = getBackground();
			setTextBackground(defaultBackground);
			// Kept as the text that showWaiting restores each time its counter resets.
			firstMessage = message;
			if (parentWindow != null) {
				setPreviousWindowClass(parentWindow.getClass().getName());
				// Centering casts the parent to Frame; a parent that is not a Frame throws here,
				// and the catch below only prints the trace.
				centerWindow((Frame)parent);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the fixed frame shared by all modes: a 7-pixel margin panel on each side, the Ok and
	 * Cancel buttons in the bottom panel, the top panel for extra text, and the scroll pane in the
	 * center.
	 */
	private void jbInit() throws Exception {
		setTitle("Generell prosessdialog");

		setSize(new Dimension(370,123));
		borderLayout1.setHgap(5);
		borderLayout1.setVgap(5);
		getContentPane().setLayout(borderLayout1);

		panelTop.setMaximumSize(new Dimension(32767, 20));
		panelTop.setMinimumSize(new Dimension(100, 20));
		panelTop.setPreferredSize(new Dimension(10, 40));
		panelTop.setLayout(flowLayout1);

		panelBottom.setMaximumSize(new Dimension(32767, 30));
		panelBottom.setMinimumSize(new Dimension(100, 30));

		panelMiddle.setBorder(null);
		panelMiddle.setMinimumSize(new Dimension(100, 10));
		panelMiddle.setOpaque(true);
		panelMiddle.getViewport().setLayout(borderLayout2);

		panelLeft.setMinimumSize(new Dimension(7, 20));
		panelLeft.setPreferredSize(new Dimension(7, 20));
		panelRight.setMinimumSize(new Dimension(7, 20));
		panelRight.setPreferredSize(new Dimension(7, 20));
		btnCancel.setText("Avbryt");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancel_actionPerformed(e);
			}
		});

		btnOk.setMaximumSize(new Dimension(65, 23));
		btnOk.setText("Ok");
		btnOk.setPreferredSize(new Dimension(65, 23));
		btnOk.setMinimumSize(new Dimension(65, 23));
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnOk_actionPerformed(e);
			}
		});

		panelBottom.add(btnOk, null);
		panelBottom.add(btnCancel, null);

		getContentPane().add(panelMiddle, BorderLayout.CENTER);
		getContentPane().add(panelLeft, BorderLayout.WEST);
		getContentPane().add(panelRight, BorderLayout.EAST);
		getContentPane().add(panelBottom, BorderLayout.SOUTH);
		getContentPane().add(panelTop, BorderLayout.NORTH);
	}

	/**
	 * The window can be closed only after Cancel was pressed or setEnableClose(true) was called;
	 * after that the superclass has the final say.
	 */
	public boolean canClose() {
		if (!cancelPressed() && !enableClose)
			return false;
		return super.canClose();
	}

	public void setOkButtonVisible(boolean visible) {
		btnOk.setVisible(visible);
	}

	/**
	 * Returns the earlier visibility, so a caller can restore it later.
	 */
	public boolean setEnableCancel(boolean doEnable) {
		boolean b = btnCancel.isVisible();
		btnCancel.setVisible(doEnable);
		return b;
	}

	/**
	 * Returns the earlier setting, so a caller can restore it later.
	 */
	public boolean setEnableClose(boolean doEnable) {
		boolean b=enableClose;
		enableClose = doEnable;
		return b;
	}


	/**
	 * Always false: this dialog does not track reported errors.
	 */
	public boolean errorReported() {
		return false;
	}

	public void setCancelButtonVisible(boolean visible) {
		btnCancel.setVisible(visible);
	}

	/**
	 * Elementene vil som standard være sentrert. Denne metoden kan brukes for å sette
	 * teksten venstrejustert.
	 */
	public void setLeftAlignment() {
		if (textField!=null) {
			textField.setHorizontalAlignment(JTextField.LEFT);
		}
	}

	public void setOkButtonText(final String btnText) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				btnOk.setText(btnText);
			}
		});
	}
	public void setCancelButtonText(final String btnText) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				btnCancel.setText(btnText);
			}
		});
	}

	public void increaseIndent() {
		indent++;
		prefix = prefix +"  ";
	}

	/**
	 * The guard keeps indent at zero or above; for example, at indent 2 the prefix "    " becomes
	 * "  ".
	 */
	public void decreaseIndent() {
		if (indent>0) {
			indent--;
			prefix=prefix.substring(2);
		}
	}

	public void setInfo(String infoText) {
	}


	/**
	 * Replaces the text rather than appending. The colour is compared by reference, so an equal
	 * but separate Color object still triggers a background update. Focus goes to Ok if it is
	 * visible, otherwise to Cancel. Thread.yield gives the event thread a chance to run the queued
	 * update.
	 */
	public void setMessage(final String message, final Color color) {
		firstMessage = message;
		if (color!=currentBackground) {
			setTextBackground(color);
		}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				addToText(message, true);
				if (btnOk.isVisible())
					btnOk.requestFocus();
				else if (btnCancel.isVisible())
					btnCancel.requestFocus();
			}
		});

		Thread.yield();
	}

	public void setMessage(String message) {
		setMessage(message,defaultBackground);
	}

	/**
	 * Turns the background pink and appends the message; it does not replace the existing text.
	 */
	public void setErrorMessage(String message) {
		setTextBackground(Color.pink);
		addMessage (message);
	}

	public void addMessage(final String message) {

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				addToText (message, false);
			}
		});
		Thread.yield();
	}


	/**
	 * With resetCount 4, calls 1 to 3 each append a "." and the fourth call resets the counter and
	 * replaces the text with firstMessage. A resetCount below 1 never matches, so dots keep being
	 * appended.
	 */
	public void showWaiting(int resetCount) {
		waitCounter++;

		if (waitCounter == resetCount) {
			waitCounter = 0;
			setMessage(firstMessage,currentBackground);
		}
		else
			addMessage(".");
	}


	/**
	 * Runs on the event thread through invokeLater. The text field is used if it exists; otherwise
	 * the text area is. For example, with prefix "  " and text "Copying", adding "done" in line
	 * mode gives "Copying" + " " + "  " + "done".
	 */
	private void addToText(String message, boolean replace) {
		if (textField!=null) {
			if (replace)
				textField.setText(prefix + message);
			else {
				textField.setText(textField.getText()+separator+prefix+message);
			}
		}
		else if (textArea != null) {
			if (replace)
				textArea.setText(prefix + message);
			else {
				textArea.append(separator+prefix+message);
				textArea.invalidate();
			}
		}
	}

	/**
	 * currentBackground is set only when the queued task runs, so a setMessage call made right
	 * after this one may still compare against the old colour.
	 */
	private void setTextBackground(final Color color) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (textField!=null) {
					textField.setBackground(color);
				}
				if (textArea != null)
					textArea.setBackground(color);
				currentBackground=color;
			}
		});
	}

	void btnOk_actionPerformed(ActionEvent e) {
		btnOkPressed=true;
		closeWindow();
	}

	/**
	 * Does not close the window; worker threads read the volatile flag, and canClose allows
	 * closing once it is set.
	 */
	void btnCancel_actionPerformed(ActionEvent e) {
		btnCancelPressed=true;
	}

	public boolean okPressed() {
		return btnOkPressed;
	}

	public boolean cancelPressed() {
		return btnCancelPressed;
	}

	/**
	 * Unlike the other setters, this writes the field directly instead of queuing the change, adds
	 * no prefix, and does nothing in text-area mode.
	 */
	public void setMessageTitle(String messageTitle) {
		if (textField!=null)
			textField.setText(messageTitle);
	}

	/**
	 * A negative perCent leaves the bar unchanged and updates only the text. The message replaces
	 * the field text without the indent prefix.
	 */
	public void setProgress(final int perCent, final String message) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (perCent>=0 && progressBar!=null) {
					progressBar.setValue (perCent);
					progressBar.repaint();
				}
				if (textField!=null)
					textField.setText (message);
			}
		});
	}

	public void close() {
		closeWindow();
	}
}
