/*
 * Lets the user export all product specifications and/or quality controls in one go. The Utfør
 * button calls startEksport, which starts a FileOperation for the specification job, or for the
 * control job when only controls are ticked. When the specification job finishes,
 * fileOperationDone starts the control job if its box is ticked at that moment, so the two exports
 * run one after the other rather than in parallel. The overwrite checkbox is passed to each job as
 * "Rewrite=true" or "Rewrite=false". The timer variants instead queue a named server job with an
 * HH:MM execution time after a format check.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.IGenObjectManager;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.omr.util.FileOperation;
import no.dranorix.omr.util.IFileOperationListener;
import no.dranorix.pro.dakat.common.DakatGlobals;

//************************************************************************************************************************************
//Frame FrmEksportPsAlle
//Eksporterer alle produktspesifikasjoner og/eller kvalitetskontroller.
//************************************************************************************************************************************

//Klassedeklarasjon
public class FrmEksportPsAlle extends GenWin implements IFileOperationListener {

	private static final long serialVersionUID = 1L;

	private JButton btnUtfr;

	private JButton btnAvbryt;

	/**
	 * Starts hidden; setBusy toggles it along with the buttons and cursor.
	 */
	private JTextField tfVenter;

	private JCheckBox cbxProdSpes;

	private JCheckBox cbxKvalKontr;

	/**
	 * Read each time an export starts, including the chained control export, so its value at that
	 * moment is the one sent.
	 */
	private JCheckBox cbxOverskrivEksisterende;

	//**************************************************************************************************
	// Konstruktør
	//**************************************************************************************************
	public FrmEksportPsAlle() {

		this.setResizable(false);
		this.setTitle("Eksporter ALLE spesifikasjoner/kontroller");

		// The four outer 50 x 50 panels frame the center panel that holds the checkboxes.
		JPanel panel_North = new JPanel();
		panel_North.setPreferredSize(new Dimension(50, 50));
		getContentPane().add(panel_North, BorderLayout.NORTH);

		tfVenter = new JTextField();
		tfVenter.setOpaque(false);
		tfVenter.setVisible(false);
		tfVenter.setFont(new Font("Tahoma", Font.PLAIN, 14));
		tfVenter.setText("Venter...");
		panel_North.add(tfVenter);
		tfVenter.setColumns(10);

		JPanel panel_South = new JPanel();
		panel_South.setPreferredSize(new Dimension(50, 50));
		getContentPane().add(panel_South, BorderLayout.SOUTH);

		btnUtfr = new JButton("Utfør");
		btnUtfr.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				startEksport();
			}
		});
		panel_South.add(btnUtfr);

		btnAvbryt = new JButton("Lukk");
		btnAvbryt.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				closeWindow();
			}
		});
		panel_South.add(btnAvbryt);

		JPanel panel_West = new JPanel();
		panel_West.setPreferredSize(new Dimension(50, 50));
		getContentPane().add(panel_West, BorderLayout.WEST);

		JPanel panel_East = new JPanel();
		panel_East.setPreferredSize(new Dimension(50, 50));
		getContentPane().add(panel_East, BorderLayout.EAST);

		JPanel panel_Center = new JPanel();
		panel_Center.setPreferredSize(new Dimension(300, 200));
		getContentPane().add(panel_Center, BorderLayout.CENTER);
		panel_Center.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		cbxProdSpes = new JCheckBox("Produktspesifikasjoner");
		cbxProdSpes.setSelected(true);
		cbxProdSpes.setPreferredSize(new Dimension(200,25));
		panel_Center.add(cbxProdSpes);		

		cbxKvalKontr = new JCheckBox("Kvalitetskontroller");
		cbxKvalKontr.setPreferredSize(new Dimension(200,25));
		cbxKvalKontr.setSelected(true);		
		panel_Center.add(cbxKvalKontr);
		
		// The two format boxes are local, preselected and disabled; no export call here takes a
		// format argument.
		JCheckBox chckbxHtmlformat = new JCheckBox("Til HTML-format");
		chckbxHtmlformat.setPreferredSize(new Dimension(200,25));
		chckbxHtmlformat.setSelected(true);
		chckbxHtmlformat.setEnabled(false);
		panel_Center.add(chckbxHtmlformat);

		JCheckBox chckbxPdfformat = new JCheckBox("Til PDF-format");
		chckbxPdfformat.setPreferredSize(new Dimension(200,25));
		chckbxPdfformat.setEnabled(false);
		chckbxPdfformat.setSelected(true);
		panel_Center.add(chckbxPdfformat);

		cbxOverskrivEksisterende = new JCheckBox("Overskriv eksisterende");
		cbxOverskrivEksisterende.setPreferredSize(new Dimension(200,25));
		panel_Center.add(cbxOverskrivEksisterende);


	}

	//**************************************************************************************************
	// Metoder med private scope
	//**************************************************************************************************

	// Viser ventetekst, sperrer knapper og setter ventemarkør (eller motsatt)
	private void setBusy(boolean busy) {

		// Refreshes views on the calling thread before the widget changes are queued.
		GenUiManager.get().refreshViewsAsNeeded();

		// Widget changes run later on the Swing event thread; busy is read there from the captured
		// parameter.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (busy) {
					tfVenter.setVisible(true);
					btnAvbryt.setEnabled(false);
					btnUtfr.setEnabled(false);
					setWaitCursor();
				} else {
					tfVenter.setVisible(false);
					btnAvbryt.setEnabled(true);
					btnUtfr.setEnabled(true);
					setDefaultCursor();
					// Focus goes back to the window and then to the Lukk button.
					requestFocus();
					btnAvbryt.requestFocus();
				}
			}
		});
	}

	

	//**************************************************************************************************
	// Metoder for eksport
	//**************************************************************************************************

	// Starter direkte eksport; kontrollene eksporteres etter spesifikasjonene når begge er valgt
	private void startEksport() {
		// Starts only one job here: specifications take priority, and controls follow through
		// fileOperationDone. With neither box ticked nothing happens and no message is shown.
		if (cbxProdSpes.isSelected()) {
			// Eksporterer alle produktspesifikasjoner
			startEksportDirektePS(cbxOverskrivEksisterende.isSelected());
		} else if (cbxKvalKontr.isSelected()) {
			// Eksporterer alle kontroller
			startEksportDirekteKK(cbxOverskrivEksisterende.isSelected());
		}
	}

	/**
	 * Checks only length and colon position: "07:30" passes, "7:30" fails on length 4, "07-30"
	 * fails on the colon; digits are not checked.
	 */
	protected void startEksportTimerPS(String klokkeslett) {
		// Sjekker klokkeslett
		if (klokkeslett.length() == 0) {
			GenUiManager.get().dialogError("Feil bruk", "Klokkeslett mangler");
			return;
		}

		if ((klokkeslett.length() != 5) || (klokkeslett.indexOf(':') != 2)) {
			GenUiManager.get().dialogError("Feil bruk",
					"Klokkeslett skal ha formatet HH:MM");
			return;
		}

		// For "07:30" this gives paramName_ExecutionTime followed by "=07:30".
		String param = Globals.paramName_ExecutionTime
				+ "=" + klokkeslett;

		try {
			IGenObjectManager om = GenUiManager.get().getServerProxy()
					.getCurrentObjectManager();

			// The success dialog is shown only after executeCommand returns without a
			// GenException.
			om.executeCommand(DakatGlobals.jobbNavn_PS_Eksport_Alle, param);

			GenUiManager.get().dialogOk("Eksporter alle produktspesifikasjoner", "Eksportjobb er lagt i k\ufffd");
		} catch (GenException e) {
			GenUiManager.get().dialogError("Feil", e.getMessage());
		}
	}

	/**
	 * Same checks and flow as startEksportTimerPS, but sends the quality control export job.
	 */
	protected void startEksportTimerKK(String klokkeslett) {
		// Sjekker klokkeslett
		if (klokkeslett.length() == 0) {
			GenUiManager.get().dialogError("Feil bruk", "Klokkeslett mangler");
			return;
		}

		if ((klokkeslett.length() != 5) || (klokkeslett.indexOf(':') != 2)) {
			GenUiManager.get().dialogError("Feil bruk",
				"Klokkeslett skal ha formatet HH:MM");
			return;
		}

		String param = Globals.paramName_ExecutionTime
				+ "=" + klokkeslett;

		try {
			IGenObjectManager om = GenUiManager.get().getServerProxy()
					.getCurrentObjectManager();

			om.executeCommand(DakatGlobals.jobbNavn_KK_Eksport_Alle, param);

			GenUiManager.get().dialogOk("Eksporter alle kvalitetskontroller", "Eksportjobb er lagt i k\ufffd");
		} catch (GenException e) {
			GenUiManager.get().dialogError("Feil", e.getMessage());
		}
	}

	protected void startEksportDirektePS(boolean overskriv) {

		try {
			// Passes this window as listener, so errors, dialogs and completion come back to the
			// methods below.
			FileOperation fo = new FileOperation(this, GenUiManager.get()
					.getServerProxy());
			// Only the parameter string and job name are given; for overskriv true the parameter
			// is "Rewrite=true".
			fo.setExportAndDownloadOperation(
					null, null, "Rewrite=" + String.valueOf(overskriv),
					null, null, DakatGlobals.jobbNavn_PS_Eksport_Alle);

			// Progress text describes the specification export; the other arguments are passed
			// through as given.
			fo.setFeedback(this, "Eksporterer produktspesifikasjoner", 700, true);
			// Returns once the operation is started; completion is reported in fileOperationDone.
			fo.start();
		} catch (GenException e) {
			GenUiManager.get().dialogError("Feil", e.getMessage());
		}
	}

	protected void startEksportDirekteKK(boolean overskriv) {

		try {
			// Same setup as startEksportDirektePS apart from job name and progress text.
			FileOperation fo = new FileOperation(this, GenUiManager.get().getServerProxy());
			fo.setExportAndDownloadOperation(
					null, null, "Rewrite=" + String.valueOf(overskriv),
					null, null, DakatGlobals.jobbNavn_KK_Eksport_Alle);

			fo.setFeedback(this, "Eksporterer kvalitetskontroller", 700, true);
			fo.start();
		} catch (GenException e) {
			GenUiManager.get().dialogError("Feil", e.getMessage());
		}
	}

	
	//**************************************************************************************************
	// Metoder med public scope (fra interface IFileOperationListener)
	//**************************************************************************************************
	@Override
	public void fileOperationError(String caption, String message, Exception e,
			boolean showError) {
		// FileOperation passes the job as the caption and the error text as the message
		if (showError)
			GenUiManager.get().dialogError(caption, message);
	}

	/**
	 * Returns 1 for every request without showing anything to the user.
	 */
	@Override
	public int fileOperationDialog(String caption, String message,
			int requestType) throws GenException {
		return 1;
	}

	@Override
	public FileOperation fileOperationDone(File[] files, String jobName, String textResponse) throws GenException {
		// Chains the exports: only the specification job starts the control job, and only if that
		// box is ticked when the job finishes. With both ticked, PS runs, then KK; when KK
		// finishes its job name does not match and nothing more starts.
		if (jobName.equals(DakatGlobals.jobbNavn_PS_Eksport_Alle) && cbxKvalKontr.isSelected()) {
			startEksportDirekteKK(cbxOverskrivEksisterende.isSelected());
		}
		
		// Returns null for every job, including after starting the chained export.
		return null;
	}
}
