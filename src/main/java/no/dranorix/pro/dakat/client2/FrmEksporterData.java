/*
 * Window for exporting road objects from the data catalogue to a local file and for sending a
 * chosen local file to the Vegdatabanken (VDB) service. jbInit places every control at fixed XY
 * positions and connects each button to one handler. Export reads fldFilnavn1 and the three status
 * checkboxes and passes them to VoFunk.skrivVegObjekter. Sending reads fldFilnavn2, checks that
 * VDB communication is allowed, asks for a login, opens a progress dialog, and then passes the
 * credentials and the file to Vdb. Both file fields start out holding "datakatalog.txt".
 */
package no.dranorix.pro.dakat.client2;

import com.borland.jbcl.control.Filer;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.GenDialog1;
import no.dranorix.omr.ui.GenDialogLogin;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.pro.dakat.common.DakatGlobals;

/* 
 * Skjema for eksport av datakatalog til lokal fil og til
 * Vegdatabanken.
 */
public class FrmEksporterData extends GenWin{
	private static final long serialVersionUID = 1L;
	/**
	 * Absolute layout for the content pane; jbInit sizes it to 622 by 392 and gives every control
	 * fixed coordinates.
	 */
	XYLayout xYLayout1 = new XYLayout();
  JLabel jLabel1 = new JLabel();
  JTextField fldFilnavn1 = new JTextField();
  JButton btnFinnFil1 = new JButton();
  JButton btnEksporter = new JButton();
  JLabel jLabel2 = new JLabel();
  JTextField fldFilnavn2 = new JTextField();
  JButton btnFinnFil2 = new JButton();
  JButton btnSend = new JButton();
  JCheckBox cbUtgaatt = new JCheckBox();
  JCheckBox cbLovlig = new JCheckBox();
  JCheckBox cbTilBehandling = new JCheckBox();

  /**
   * Typed keys go to genWin_keyPressed. A failure in jbInit is only printed, so the window can
   * open partly built.
   */
  public FrmEksporterData() {

    addKeyListener(
      new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        genWin_keyPressed(e);
      }
    });
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    this.setTitle("Eksporter datakatalog");
    xYLayout1.setHeight(392);
    xYLayout1.setWidth(622);
    jLabel1.setText("Eksporter data til lokal fil:");
    // The field is not editable; its text changes only when a file is picked through btnFinnFil1.
    fldFilnavn1.setEnabled(false);
    fldFilnavn1.setText("datakatalog.txt");
    btnFinnFil1.setText("Velg..");
    btnFinnFil1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnFinnFil1_actionPerformed(e);
      }
    });
    btnFinnFil1.setBackground(SystemColor.inactiveCaptionBorder);
    btnFinnFil1.setEnabled(false);
    btnFinnFil1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 10));
    btnFinnFil1.setMargin(new Insets(2, 2, 2, 2));
    // Like btnFinnFil1, btnFinnFil2 and btnSend, this button starts disabled, and nothing in this
    // class enables it again.
    btnEksporter.setEnabled(false);
    btnEksporter.setText("Eksporter");
    btnEksporter.setMargin(new Insets(2, 2, 2, 2));
    btnEksporter.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnEksporter_actionPerformed(e);
      }
    });
    fldFilnavn2.setEnabled(false);
    fldFilnavn2.setText("datakatalog.txt");
    btnFinnFil2.setText("Velg..");
    btnFinnFil2.setEnabled(false);
    btnFinnFil2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 10));
    btnFinnFil2.setMargin(new Insets(2, 2, 2, 2));
    btnFinnFil2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnFinnFil2_actionPerformed(e);
      }
    });
    btnSend.setEnabled(false);
    btnSend.setText("Send til VDB");
    btnSend.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnSend_actionPerformed(e);
      }
    });
    // The layout must be set before the controls are added with XYConstraints; a width or height
    // of -1 means the control's preferred size.
    getContentPane().setLayout(xYLayout1);
    jLabel2.setText("Send lokal fil til VDB:");
    cbUtgaatt.setOpaque(false);
    cbUtgaatt.setActionCommand("");
    cbUtgaatt.setText("Utg\ufffdtte objekter (fradato og tildato)");
    cbLovlig.setOpaque(false);
    cbLovlig.setActionCommand("");
    // Preselected, so by default an export covers only objects with a fradato and no tildato, as
    // the label says.
    cbLovlig.setSelected(true);
    cbLovlig.setText("Lovlig objekter (fradato, ikke tildato)");
    cbLovlig.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cbLovlig_actionPerformed(e);
      }
    });
    cbTilBehandling.setOpaque(false);
    cbTilBehandling.setText("Objekter til behandling (ikke fradato, ikke tildato)");
    getContentPane().add(jLabel1,  new XYConstraints(20, 50, 162, 17));
    getContentPane().add(fldFilnavn1,        new XYConstraints(200, 50, 200, 21));
    getContentPane().add(btnFinnFil1,        new XYConstraints(410, 50, 40, 23));
    getContentPane().add(btnEksporter,      new XYConstraints(470, 50, 110, -1));
    getContentPane().add(jLabel2,         new XYConstraints(23, 283, 164, -1));
    getContentPane().add(fldFilnavn2,        new XYConstraints(203, 283, 200, -1));
    getContentPane().add(btnFinnFil2,        new XYConstraints(413, 283, 42, 23));
    getContentPane().add(btnSend,       new XYConstraints(473, 283, 110, -1));
    // The y values 98, 116 and 133 order the boxes on screen as Lovlig, Utgått, TilBehandling,
    // whatever order they are added in.
    getContentPane().add(cbLovlig,        new XYConstraints(200, 98, 338, 16));
    getContentPane().add(cbTilBehandling,        new XYConstraints(200, 133, 375, 16));
    getContentPane().add(cbUtgaatt,        new XYConstraints(200, 116, 321, 16));
    cbLovlig.setBackground(SystemColor.inactiveCaptionText);
    cbTilBehandling.setBackground(SystemColor.inactiveCaptionText);
    cbUtgaatt.setBackground(SystemColor.inactiveCaptionText);
  }

  /**
   * openParam is ignored; opening the window only centres it.
   */
  public void initUi(String openParam)throws GenException{
    centerWindow();
  }

  /**
   * Vis hjelp
   *
   */
  public void showHelp(){
  	DakatGlobals.showHelp("/VDBoppdragsformat.html");
  }

  /**
   * If the chooser is cancelled, getFile returns null and the field keeps its old name. Otherwise
   * the directory and the file name are joined with no separator added.
   */
  void btnFinnFil1_actionPerformed(ActionEvent e) {
    Filer f = new Filer(this, DakatGlobals.res.getString("Skriv_data_til_fil"),
        1);
    f.setFilenameFilter(DakatGlobals.filenameFilterMdb());
    f.show();
    String s = f.getFile();
    if( s != null){
      fldFilnavn1.setText(f.getDirectory()+f.getFile());
    }
  }

  /**
   * Nothing happens unless at least one status box is ticked. The flags go to skrivVegObjekter in
   * the order lovlig, utgått, til behandling. Focus then moves to btnSend, the next step.
   */
  void btnEksporter_actionPerformed(ActionEvent e) {
    if( cbLovlig.isSelected() || cbUtgaatt.isSelected() || cbTilBehandling.isSelected()){
      String s = fldFilnavn1.getText();
      if( s == null)
        return;
      VoFunk.skrivVegObjekter( s, cbLovlig.isSelected(),
          cbUtgaatt.isSelected(), cbTilBehandling.isSelected());
      btnSend.requestFocus();
    }
  }

  /**
   * No filename filter is set here, unlike btnFinnFil1, so any file can be chosen.
   */
  void btnFinnFil2_actionPerformed(ActionEvent e) {
    Filer f = new Filer(this, "Velg fil for oppdatering av VDB");
    f.show();
    if( f.getFile() == null)
      return;
    fldFilnavn2.setText(f.getDirectory()+f.getFile());
  }

  /**
   * The configuration check comes before the login prompt, so no credentials are asked for when
   * VDB communication is off. The login dialog is modal, so the method waits until it is closed
   * and stops if OK was not pressed.
   */
  void btnSend_actionPerformed(ActionEvent e) {
  	String filnavn =  fldFilnavn2.getText();
  	if( filnavn == null)
  	  return;

    if( !Vdb.vdbKommunikasjonTillatt()) {
      GenUiManager.get().dialogError("Feil bruk",
          "Programmet er ikke konfigurert\nfor kommunikasjon mot Vegdatabanken");
      return;
    }

    GenDialogLogin dl = new GenDialogLogin(this,
        "Oppgi brukernavn og passord i " + "Vegdatabanken");
    dl.setModal(true);
    dl.setVisible(true);
    if (!dl.okPressed())
      return;
    String bn = dl.getUsername();
    String pw = dl.getPassword();

    // Progress dialog without an OK button, shown before the send starts and handed to
    // sendObjektkatalog along with the file name.
    GenDialog1 d = new GenDialog1(this,
        "Sender datakatalog til Vegdatabanken", "Initierer",
        GenDialog1.TEXT_LINE_MODE);
    d.setSize(380, 120);
    d.centerWindow();
    d.setOkButtonVisible(false);
    d.setLeftAlignment();
    d.setVisible(true);

    // Credentials are stored through Vdb first, and only then is the send started.
    Vdb.settBrukernavnPassord(bn, pw);
    Vdb.sendObjektkatalog(d, filnavn);
  }

  /**
   * Gives btnEksporter the keyboard focus when called with a window-opened event.
   */
  void this_windowOpened(WindowEvent e) {
    btnEksporter.requestFocus();
  }

  void cbLovlig_actionPerformed(ActionEvent e) {
    
  }

  
  
}
