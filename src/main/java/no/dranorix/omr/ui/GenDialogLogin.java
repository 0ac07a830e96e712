/*
 * Modal login dialog that asks for a username and password and keeps them after the dialog is
 * disposed. Pressing Enter in the username field moves focus to the password field, and Enter
 * there moves focus to Ok. Ok copies both fields into lastUsername and lastPassword and sets the
 * Ok flag; Cancel or Escape sets both to null. Closing with the window button leaves the flag
 * false and both values as empty strings. Callers read okPressed, getUsername and getPassword once
 * the modal setVisible(true) returns.
 */
package no.dranorix.omr.ui;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Log in dialog seeking username and password
 */
public class GenDialogLogin extends JDialog {
	private static final long serialVersionUID = 1L;
	private String lastUsername = "";
	private String lastPassword = "";
	private boolean btnOkPressed=false;

	JPanel panel1 = new JPanel();
	XYLayout xYLayout1 = new XYLayout();
	JTextField fldUsername = new JTextField();
	JPasswordField fldPassword = new JPasswordField();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JButton btnOk = new JButton();
	JButton btnCancel = new JButton();
	TitledBorder titledBorder1;

	/**
	 * pack runs before centerWindow so that centering uses the dialog's real size; the public
	 * constructors always pass modal true.
	 */
	private GenDialogLogin(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
			pack();
			centerWindow();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	 public GenDialogLogin(Frame frame, String title) {
		this(frame,title,true);
	}

	public GenDialogLogin(String title) {
		this(null,title,true);
	}

	/**
	 * Defined as the negation of okPressed, so closing the window also counts as cancel.
	 */
	public boolean cancelPressed() {
		return !okPressed();
	}

	public boolean okPressed() {
		return btnOkPressed;
	}

	public String getUsername() {
		return lastUsername;
	}
	
	public String getPassword() {
		return lastPassword;
	}
	
	void jbInit() throws Exception {
		btnOkPressed = false;
		titledBorder1 = new TitledBorder("");
		xYLayout1.setHeight(200);
		xYLayout1.setWidth(400);
		panel1.setLayout(xYLayout1);
		fldUsername.setBorder(BorderFactory.createLoweredBevelBorder());
		fldUsername.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fldUsername_actionPerformed(e);
			}
		});
		fldPassword.setBorder(BorderFactory.createLoweredBevelBorder());
		fldPassword.setAlignmentX((float) 1.0);
		fldPassword.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fldPassword_actionPerformed(e);
			}
		});
		getContentPane().add(panel1);
		// Closing with the window button disposes the dialog without calling either button
		// handler, so the stored values are not changed.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Key events go to the focused component, so this listener sees Escape only while the
		// dialog itself has focus, not while one of its fields or buttons does.
		this.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				this_keyPressed(e);
			}
		});

		fldUsername.setFont(new java.awt.Font("Courier", java.awt.Font.PLAIN, 12));
		jLabel1.setText("Brukernavn:");
		jLabel2.setText("Passord:");
		btnOk.setText("Ok");
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnOk_actionPerformed(e);
			}
		});
		btnCancel.setText("Avbryt");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancel_actionPerformed(e);
			}
		});
		panel1.setLayout(xYLayout1);
		// Constraints are x, y, width and height in pixels, within the 400 by 200 panel.
		panel1.add(fldUsername, new XYConstraints(120, 50, 170, 22));
		panel1.add(fldPassword, new XYConstraints(120, 90, 170, 22));
		panel1.add(jLabel2, new XYConstraints(20, 90, 80, -1));
		panel1.add(jLabel1, new XYConstraints(20, 50, 80, -1));
		panel1.add(btnOk, new XYConstraints(120, 135, 70, 27));
		panel1.add(btnCancel, new XYConstraints(220, 135, 70, 27));
	}

	/**
	 * Clamps the size to the screen, then centers the dialog. For example, a 400 by 230 dialog on
	 * a 1920 by 1080 screen is placed at (760, 425).
	 */
	public void centerWindow() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();
		if (frameSize.height > screenSize.height) { frameSize.height = screenSize.height; }
		if (frameSize.width > screenSize.width) { frameSize.width = screenSize.width; }
		this.setLocation((screenSize.width - frameSize.width)/2, (screenSize.height - frameSize.height)/2);
	}

	void btnOk_actionPerformed(ActionEvent e) {
		lastUsername = fldUsername.getText();
		// getPassword returns a char array, which is copied into a String for getPassword().
		lastPassword = new String( fldPassword.getPassword() );
		btnOkPressed=true;
		setVisible(false);
		dispose();
	}

	void btnCancel_actionPerformed(ActionEvent e) {
		// null rather than an empty string tells a cancelled login apart from one that has not
		// finished.
		lastUsername=null;
		lastPassword=null;
		btnOkPressed=false;
		setVisible(false);
		dispose();
	}

	void this_keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			// Passes a null event, which the cancel handler does not use.
			this.btnCancel_actionPerformed(null);
		}
	}

	void fldUsername_actionPerformed(ActionEvent e) {
		fldPassword.requestFocus();
	}

	void fldPassword_actionPerformed(ActionEvent e) {
		btnOk.requestFocus();
	}
}
