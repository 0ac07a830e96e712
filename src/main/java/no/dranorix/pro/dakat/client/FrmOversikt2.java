/*
 * Main window that browses the catalogue through five server data models. A theme combo box drives
 * a tree of type categories and their types. The centre panel draws one clickable box per property
 * type of the active type, and the right-hand list shows the allowed values of the active property
 * type. Clicks move the active row of the matching model, so tree, box and list positions are
 * always model row indexes. When datawindowSetRowOk is called for the type, property-type or
 * allowed-value model, the boxes and list are rebuilt. A search runs on a worker thread and hands
 * a path of ids to velgSti on the event thread; messages go to the bottom label and a log.
 */
package no.dranorix.pro.dakat.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.net.InetAddress;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.proxy.GenServerProxy;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenDialog1;
import no.dranorix.omr.ui.GenMenu;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.omr.ui.IDataWindow;
import no.dranorix.omr.ui.IGenWinMain;
import no.dranorix.pro.dakat.client2.VoUtskriftCsv;
import no.dranorix.pro.dakat.common.DakatGlobals;
import no.dranorix.pro.dakat.common.IDakatServerObjects;

/**
 * Hovedvinduet. Velg tema, klikk deg ned i typekategorier og vegobjekttyper; oversikten i midten
 * viser egenskapstypene til aktiv type, og lista til hoyre de tillatte verdiene til aktiv
 * egenskapstype. Alt gaar gjennom de delte datamodellene, saa de andre vinduene folger med.
 * Menyen aapner programmets ovrige vinduer.
 */
public class FrmOversikt2 extends GenWin implements IGenWinMain {
	private static final long serialVersionUID = 1L;

	// Meny, tittel, vindusklasse
	private static final String[][] vinduer = {
		{"Vis", "Tema", "no.dranorix.pro.dakat.client2.FrmTema"},
		{"Vis", "Typekategorier", "no.dranorix.pro.dakat.client2.FrmTypeKatListe"},
		{"Vis", "Vegobjekttyper", "no.dranorix.pro.dakat.client2.FrmTypeListe"},
		{"Vis", "Egenskapstyper", "no.dranorix.pro.dakat.client2.FrmEgenskapTypeListe"},
		{"Vis", "Tillatte verdier", "no.dranorix.pro.dakat.client2.FrmTillattVerdiListe"},
		{"Vis", "Tillatte sammenhenger", "no.dranorix.pro.dakat.client2.FrmTillattSammenhengListe"},
		{"Vis", "Dataenheter", "no.dranorix.pro.dakat.client2.FrmEnhet"},
		{"Vis", "Dataenhet (skjema)", "no.dranorix.pro.dakat.client2.FrmEnhet2"},
		{"Eksport", "Eksporter datakatalog", "no.dranorix.pro.dakat.client2.FrmEksporterData"},
		{"Eksport", "Eksporter skjema", "no.dranorix.pro.dakat.client2.FrmEksporterSkjema"},
		{"Eksport", "Eksporter alle spesifikasjoner", "no.dranorix.pro.dakat.client2.FrmEksportPsAlle"},
		{"Hjelp", "Symbolforklaring", "no.dranorix.pro.dakat.client2.FrmSymbolforklaring"},
		{"Hjelp", "DAKAT i nettleser", "no.dranorix.pro.dakat.client.FrmDakatBrowser"}};
	/**
	 * Width and height in pixels of each property-type box; plasserBokser adds 10 px between
	 * columns and 8 px between rows.
	 */
	private static final int boksB = 180, boksH = 22;

	JPanel jPanelNorth = new JPanel(new FlowLayout(FlowLayout.LEFT));
	JComboBox<String> ddTema = new JComboBox<String>();
	JTextField txtSok = new JTextField(16);
	JButton btnFind = new JButton("Finn");
	JButton btnLogg = new JButton("Logg");
	JButton btnPrint = new JButton("Til regneark");
	/**
	 * The root's label is replaced by the selected theme name. Its children are category nodes and
	 * their children are type nodes, both added in model row order.
	 */
	DefaultMutableTreeNode rot = new DefaultMutableTreeNode("Typekategorier");
	DefaultTreeModel treeModel = new DefaultTreeModel(rot);
	JTree treeVoTypeKat = new JTree(treeModel);
	JScrollPane spVoTypeKat = new JScrollPane(treeVoTypeKat);
	DefaultListModel<String> tillatteVerdier = new DefaultListModel<String>();
	JList<String> lstTillattVerdi = new JList<String>(tillatteVerdier);
	JScrollPane jScrollPane4 = new JScrollPane(lstTillattVerdi);
	JPanel jPanelCenter = new JPanel() {
		private static final long serialVersionUID = 1L;
		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			// The overview is painted over the normal panel background, so the white background
			// set in jbInit is drawn first.
			tegnOversikt(g);
		}
	};
	JLabel lblMelding = new JLabel(" ");
	GenMenu menuBar = new GenMenu();

	/**
	 * These are null until initUi. paintComponent can run before that, which is why tegnOversikt
	 * checks dmType for null.
	 */
	GenDataModelListener dmTema, dmTypeKat, dmType, dmEgType, dmTillattVerdi;
	/**
	 * Collects every non-null message and every error for the Logg dialog.
	 */
	final StringBuffer logg = new StringBuffer();
	private Rectangle[] bokser = new Rectangle[0]; // egenskapstypenes plass i oversikten
	/**
	 * bokser and egNavn are parallel: index i is row i of dmEgType. boksUnderMus is the index of
	 * the box under the mouse, or -1 for none.
	 */
	private String[] egNavn = new String[0];
	private int boksUnderMus = -1;

	public FrmOversikt2() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setTitle(Globals.getAppName() + " " + DakatGlobals.dakatVersjon + " - datakatalog");
		setSize(new Dimension(1100, 650));
		jPanelNorth.add(new JLabel("Tema:"));
		ddTema.setPreferredSize(new Dimension(220, 24));
		jPanelNorth.add(ddTema);
		jPanelNorth.add(new JLabel("  S\u00f8k:"));
		jPanelNorth.add(txtSok);
		jPanelNorth.add(btnFind);
		jPanelNorth.add(btnLogg);
		jPanelNorth.add(btnPrint);
		treeModel.setAsksAllowsChildren(true); // typekategorier vises som mapper ogsaa for typene er lest
		spVoTypeKat.setPreferredSize(new Dimension(280, 400));
		jScrollPane4.setPreferredSize(new Dimension(240, 400));
		jScrollPane4.setBorder(javax.swing.BorderFactory.createTitledBorder("Tillatte verdier"));
		jPanelCenter.setBackground(Color.white);
		getContentPane().add(jPanelNorth, BorderLayout.NORTH);
		getContentPane().add(spVoTypeKat, BorderLayout.WEST);
		getContentPane().add(jPanelCenter, BorderLayout.CENTER);
		getContentPane().add(jScrollPane4, BorderLayout.EAST);
		getContentPane().add(lblMelding, BorderLayout.SOUTH);

		ddTema.addActionListener(new FrmOversikt2_ddTema_actionAdapter(this));
		// Pressing Enter in the search field runs the same search as the Finn button.
		txtSok.addActionListener(new FrmOversikt2_btnFind_actionAdapter(this));
		btnFind.addActionListener(new FrmOversikt2_btnFind_actionAdapter(this));
		btnLogg.addActionListener(new FrmOversikt2_btnLogg_actionAdapter(this));
		btnPrint.addActionListener(new FrmOversikt2_btnPrint_actionAdapter(this));
		// Klikkene kommer fra treet og lista inne i rullefeltene
		treeVoTypeKat.addMouseListener(new FrmOversikt2_spVoType_mouseAdapter(this));
		lstTillattVerdi.addMouseListener(new FrmOversikt2_jScrollPane4_mouseAdapter(this));
		// Resizing the centre panel re-flows the boxes to the new width.
		jPanelCenter.addComponentListener(new FrmOversikt2_jPanelCenter_componentAdapter(this));
		jPanelCenter.addMouseListener(new FrmOversikt2_jPanelCenter_mouseAdapter(this));
		jPanelCenter.addMouseMotionListener(new FrmOversikt2_jPanelCenter_mouseMotionAdapter(this));
		addWindowListener(new FrmOversikt2_this_windowAdapter(this));
		lagMeny();
	}

	private void lagMeny() {
		JMenu meny = null;
		for (final String[] v : vinduer) {
			// Consecutive rows with the same menu name share one menu, so the rows for a menu must
			// stand together in vinduer. A name that came back after another menu would get a
			// second menu of its own.
			if (meny == null || !meny.getText().equals(v[0]))
				meny = menuBar.add(new JMenu(v[0]));
			// Each item opens the window class named in the third column of its row, passing this
			// window along.
			meny.add(new JMenuItem(v[1])).addActionListener(e -> GenUiManager.get().openWindow(v[2], this, null));
		}
		setJMenuBar(menuBar);
	}

	// ---------------------------------------------------------------------------------------
	// IGenWinMain
	// ---------------------------------------------------------------------------------------
	/**
	 * Brukerens innstillinger, fra GenUiManager.initUserConfig for vinduene tegner statusikoner.
	 * En feil stopper ikke oppstarten (Dakat.readConfiguration): den vises i initUiDone.
	 */
	@Override
	public void initUserConfig() throws GenException {
		GenServerProxy sp = GenUiManager.get().getServerProxy();
		DbConfigClient dbConfig = new DbConfigClient(sp.getDataModelListener(DakatGlobals.dmBrukerNavn),
				sp.getDataModelListener(DakatGlobals.dmBrukerKonfigNavn));
		try {
			// The user is identified by the local host address and the system user name.
			dbConfig.setUser(InetAddress.getLocalHost().getHostAddress(), System.getProperty("user.name"));
		} catch (java.net.UnknownHostException e) {
			throw new GenException("Brukeroppsett: " + e.getMessage());
		}
		dbConfig.getVisDatoIkoner();
	}

	@Override
	public void initUi(String param) throws GenException {
		DakatGlobals.lesRessursFil(DakatGlobals.ressursNavn);
		GenServerProxy sp = GenUiManager.get().getServerProxy();

		dmTema = sp.getDataModelListener(DakatGlobals.dmTemaNavn);
		dmTypeKat = sp.getDataModelListener(DakatGlobals.dmTypeKategoriNavn);
		dmType = sp.getDataModelListener(DakatGlobals.dmVegobjektTypeNavn);
		dmEgType = sp.getDataModelListener(DakatGlobals.dmEgenskapsTypeNavn);
		dmTillattVerdi = sp.getDataModelListener(DakatGlobals.dmTillattVerdiNavn);
		// dmTema is not registered as a data window; theme changes are driven by the combo box
		// instead.
		addDataWindow(dmTypeKat);
		addDataWindow(dmType);
		addDataWindow(dmEgType);
		addDataWindow(dmTillattVerdi);

		int hoved = 0;
		// hoved ends at the row whose id is the main theme id, or stays 0 if no row has it; if
		// several rows match, the last one wins.
		for (int r = 0; r < dmTema.getRowCount(); r++) {
			ddTema.addItem(dmTema.getValueString(r, "navn_tema"));
			if (dmTema.getValueString(r, "id_tema").equals(String.valueOf(DakatGlobals.vegobTemaHovedId)))
				hoved = r;
		}
		if (ddTema.getItemCount() > 0)
			ddTema.setSelectedIndex(hoved); // viser temaets kategorier
	}

	@Override
	public void initUiDone() throws GenException {
		showMessage(Globals.getAppName() + " " + Globals.getAppVersion() + " er klar: "
				+ ddTema.getItemCount() + " tema, " + dmTypeKat.getRowCount() + " typekategorier");
		String s = Globals.getPendingError();
		if (s != null)
			showError(s);
	}

	/**
	 * Hovedvinduet bruker ingen startparametre.
	 */
	@Override
	public void readParameters(String[] args) {
	}

	@Override
	public void showMessage(String message) {
		// A null message clears the label but is not logged. The single space keeps the label's
		// height, so the bottom row does not collapse.
		if (message != null)
			logg.append(message).append('\n');
		lblMelding.setForeground(Color.black);
		lblMelding.setText(message == null ? " " : message);
	}

	@Override
	public void showError(String message) {
		logg.append("Feil: ").append(message).append('\n');
		lblMelding.setForeground(Color.red);
		lblMelding.setText("Feil: " + message);
	}

	@Override
	public void setWaitCursor() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	@Override
	public void setDefaultCursor() {
		setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Andre vinduer kan flytte radene i de delte modellene: visningen her folger etter.
	 */
	@Override
	public void datawindowSetRowOk(IDataWindow dw, int rowPos) throws GenException {
		// Only these three models redraw the centre and right-hand side; category moves come from
		// the tree through velgNode.
		if (dw == dmType || dw == dmEgType || dw == dmTillattVerdi)
			oppdaterVisning();
	}

	// ---------------------------------------------------------------------------------------
	// Handlinger
	// ---------------------------------------------------------------------------------------
	void this_windowOpened(WindowEvent e) {
		// Focus goes to the search field, so typing and Enter start a search at once.
		txtSok.requestFocus();
	}

	/**
	 * Typekategoriene er detaljer til temaet: de leses paa nytt naar temaraden flyttes.
	 */
	void ddTema_actionPerformed(ActionEvent e) {
		try {
			int t = ddTema.getSelectedIndex();
			// getSelectedIndex is -1 when no item is selected, and then no model row is moved.
			if (t < 0)
				return;
			// The theme row must move before the loop, since the category rows read next are those
			// of the active theme.
			dmTema.setRowPos(t);
			rot.removeAllChildren();
			for (int r = 0; r < dmTypeKat.getRowCount(); r++)
				rot.add(new DefaultMutableTreeNode(dmTypeKat.getValueString(r, "navn_vobj_typ_kat"), true));
			rot.setUserObject(ddTema.getSelectedItem());
			// Makes the tree drop its cached children of the root and show the new ones.
			treeModel.nodeStructureChanged(rot);
			// Treet viser modellenes aktive kategori og type (oversikten foelger radene selv)
			if (rot.getChildCount() > 0) {
				// With no active category row (negative position), the first category is opened.
				DefaultMutableTreeNode kat = (DefaultMutableTreeNode) rot.getChildAt(Math.max(0, dmTypeKat.getRowPos()));
				// velgNode fills this category's type nodes, which must exist before the active
				// type's child node is looked up on the next line.
				velgNode(new TreePath(kat.getPath()));
				if (dmType.getRowPos() >= 0)
					treeVoTypeKat.setSelectionPath(new TreePath(((DefaultMutableTreeNode) kat.getChildAt(dmType.getRowPos())).getPath()));
			}
		} catch (GenException ex) {
			GenUiManager.get().showException("FrmOversikt2.ddTema", ex);
		}
	}

	void spVoTypeKat_mouseClicked(MouseEvent e) {
		// With nothing selected the path is null and velgNode does nothing.
		velgNode(treeVoTypeKat.getSelectionPath());
	}

	void spTillattVerdi_mouseClicked(MouseEvent e) {
		int i = lstTillattVerdi.getSelectedIndex();
		try {
			// List positions equal row numbers of dmTillattVerdi, because oppdaterVisning adds the
			// values in row order.
			if (i >= 0)
				dmTillattVerdi.setRowPos(i);
		} catch (GenException ex) {
			GenUiManager.get().showException("FrmOversikt2.spTillattVerdi", ex);
		}
	}

	void jPanelCenter_componentResized(java.awt.event.ComponentEvent e) {
		plasserBokser();
	}

	void jPanelCenter_mouseMoved(MouseEvent e) {
		int i = boksVed(e);
		// Cursor, tooltip and repaint change only when the mouse crosses into another box or out
		// of all boxes, not on every move.
		if (i != boksUnderMus) {
			boksUnderMus = i;
			jPanelCenter.setCursor(Cursor.getPredefinedCursor(i >= 0 ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
			jPanelCenter.setToolTipText(i >= 0 ? egNavn[i] : null);
			jPanelCenter.repaint();
		}
	}

	void jPanelCenter_mouseReleased(MouseEvent e) {
		// Box index i is row i of dmEgType, since egNavn is filled in row order; a release outside
		// every box does nothing.
		int i = boksVed(e);
		try {
			if (i >= 0)
				dmEgType.setRowPos(i); // tillatte verdier og oversikten folger egenskapstypen
		} catch (GenException ex) {
			GenUiManager.get().showException("FrmOversikt2.jPanelCenter", ex);
		}
	}

	/**
	 * Soket gaar paa en egen traad; treffet vises og velges etterpaa.
	 */
	void btnFind_actionPerformed(ActionEvent e) {
		final String tekst = txtSok.getText().trim();
		if (tekst.length() == 0) {
			showMessage("Skriv inn en tekst \u00e5 s\u00f8ke etter");
			return;
		}
		// The button stays disabled until the worker reports back, so a second search cannot start
		// alongside the first.
		btnFind.setEnabled(false);
		setWaitCursor();
		showMessage("S\u00f8ker etter '" + tekst + "' ...");
		// The worker only talks to the server object and builds strings. Every Swing call is
		// deferred to invokeLater, because Swing components must only be touched on the event
		// thread.
		new Thread(() -> {
			String[] sti = null;
			String melding, feil = null;
			try {
				IDakatServerObjects om = (IDakatServerObjects) GenUiManager.get().getServerProxy().getCurrentObjectManager();
				om.startSok(tekst, false);
				// The search is polled every 100 ms until the server reports it finished.
				while (!om.sokFerdig())
					Thread.sleep(100);
				String[] treff = {om.navnAktivKategori(), om.navnAktivType(), om.navnAktivEgenskap()};
				melding = "S\u00f8k etter '" + tekst + "': typekategorier [" + treff[0] + "], typer [" + treff[1]
						+ "], egenskapstyper [" + treff[2] + "]";
				// The message is replaced only when all three levels are empty; otherwise the hit
				// names stay in the message and the path of ids is looked up.
				if (treff[0].isEmpty() && treff[1].isEmpty() && treff[2].isEmpty())
					melding = "Fant ingen treff p\u00e5 '" + tekst + "'";
				else
					sti = finnSti(om, treff);
			} catch (GenException ex) {
				// A null message marks the error case, so the event-thread code below shows f as
				// an error.
				melding = null;
				feil = "S\u00f8k: " + ex.getMessage();
			} catch (InterruptedException ex) {
				return;
			}
			final String m = melding, f = feil;
			final String[] s = sti;
			SwingUtilities.invokeLater(() -> {
				btnFind.setEnabled(true);
				setDefaultCursor();
				if (s != null)
					velgSti(s);
				if (m != null)
					showMessage(m);
				else
					showError(f);
			});
		}, "Sok").start();
	}

	void btnLogg_actionPerformed(ActionEvent e) {
		// The log text is copied when the dialog opens, so messages added later do not appear in
		// an open dialog.
		GenDialog1 d = new GenDialog1(this, "Meldinger", logg.toString(), GenDialog1.TEXT_AREA_MODE);
		d.setEnableCancel(false);
		d.setEnableClose(true);
		d.setSize(600, 400);
		d.centerWindow();
		d.setVisible(true);
	}

	/**
	 * Skriver aktiv typekategori, eller aktiv type hvis en type er valgt, med egenskapstyper og
	 * tillatte verdier til regneark.
	 */
	void btnPrint_actionPerformed(ActionEvent e) {
		TreePath p = treeVoTypeKat.getSelectionPath();
		// Path count 1 is the root and 2 a category, so only a selected type node (count 3) prints
		// a single type. With nothing selected, the active category is printed.
		boolean kategori = p == null || p.getPathCount() < 3;
		new VoUtskriftCsv().skrivUtData(this, kategori, true, true, true, false, false);
	}

	// ---------------------------------------------------------------------------------------
	// Tre, oversikt og liste
	// ---------------------------------------------------------------------------------------

	/**
	 * En kategori-node flytter typekategorien (typene folger), en type-node i tillegg typen.
	 */
	private void velgNode(TreePath p) {
		// A path of just the root selects nothing.
		if (p == null || p.getPathCount() < 2)
			return;
		try {
			DefaultMutableTreeNode kat = (DefaultMutableTreeNode) p.getPathComponent(1);
			// The type index is read before the category's children are rebuilt. Afterwards the
			// old type node is detached, and getIndex would give -1.
			int t = p.getPathCount() > 2 ? kat.getIndex((DefaultMutableTreeNode) p.getPathComponent(2)) : -1;
			// The category row moves first, since the type rows read next belong to the active
			// category.
			dmTypeKat.setRowPos(rot.getIndex(kat));
			kat.removeAllChildren();
			for (int r = 0; r < dmType.getRowCount(); r++)
				kat.add(new DefaultMutableTreeNode(dmType.getValueString(r, "navn_vobj_type"), false));
			treeModel.nodeStructureChanged(kat);
			if (t >= 0) {
				dmType.setRowPos(t);
				// The selection path is rebuilt from the new node, because the clicked node is no
				// longer in the tree.
				p = new TreePath(((DefaultMutableTreeNode) kat.getChildAt(t)).getPath());
			}
			treeVoTypeKat.expandPath(new TreePath(kat.getPath()));
			treeVoTypeKat.setSelectionPath(p);
			treeVoTypeKat.scrollPathToVisible(p);
		} catch (GenException ex) {
			GenUiManager.get().showException("FrmOversikt2.spVoTypeKat", ex);
		}
	}

	/**
	 * Leser egenskapstypene til aktiv type og tillatte verdier til aktiv egenskapstype.
	 */
	private void oppdaterVisning() throws GenException {
		// egNavn is replaced before plasserBokser, which sizes bokser from its length.
		egNavn = new String[dmEgType.getRowCount()];
		for (int r = 0; r < egNavn.length; r++)
			egNavn[r] = dmEgType.getValueString(r, "navn_egenskapstype");
		plasserBokser();
		tillatteVerdier.clear();
		for (int r = 0; r < dmTillattVerdi.getRowCount(); r++)
			tillatteVerdier.addElement(dmTillattVerdi.getValueString(r, "navn_tillatt_verdi"));
		if (dmTillattVerdi.getRowPos() >= 0)
			lstTillattVerdi.setSelectedIndex(dmTillattVerdi.getRowPos());
	}

	/**
	 * Egenskapstypene legges i rader fra venstre mot hoyre, og brytes etter panelets bredde.
	 */
	private void plasserBokser() {
		// Example: a width of 600 gives (600 - 10) / 190 = 3 columns, and box 4 lands in column 1,
		// row 1, at x = 200, y = 70. Before the panel has a width, the division gives 0 or less,
		// and max keeps at least one column.
		int kolonner = Math.max(1, (jPanelCenter.getWidth() - 10) / (boksB + 10));
		bokser = new Rectangle[egNavn.length];
		for (int i = 0; i < bokser.length; i++)
			bokser[i] = new Rectangle(10 + (i % kolonner) * (boksB + 10), 40 + (i / kolonner) * (boksH + 8), boksB, boksH);
		// Old box indexes may now stand for other property types, so the hover mark is cleared.
		boksUnderMus = -1;
		jPanelCenter.repaint();
	}

	private int boksVed(MouseEvent e) {
		// The first box that contains the point wins.
		for (int i = 0; i < bokser.length; i++)
			if (bokser[i].contains(e.getPoint()))
				return i;
		return -1;
	}

	private void tegnOversikt(Graphics g) {
		// Nothing is drawn before initUi or while no type is active.
		if (dmType == null || dmType.getRowPos() < 0)
			return;
		try {
			g.setFont(g.getFont().deriveFont(Font.BOLD, 14f));
			g.drawString(dmType.getValueString(-2, "navn_vobj_type") + "  (" + egNavn.length + " egenskapstyper)", 10, 24);
			g.setFont(g.getFont().deriveFont(Font.PLAIN, 12f));
			int aktiv = dmEgType.getRowPos();
			for (int i = 0; i < bokser.length; i++) {
				Rectangle b = bokser[i];
				// The colour of the active property type takes precedence over the hover colour.
				g.setColor(i == aktiv ? DakatGlobals.spesialBakgrunn : i == boksUnderMus ? new Color(210, 225, 250) : Color.white);
				g.fillRect(b.x, b.y, b.width, b.height);
				g.setColor(Color.darkGray);
				g.drawRect(b.x, b.y, b.width, b.height);
				// The clipped copy cuts a long name 4 px short of the box's right edge, instead of
				// letting it run into the next box.
				Graphics tekst = g.create(b.x, b.y, b.width - 4, b.height); // inside the box and the panel
				tekst.drawString(egNavn[i], 5, 16);
				tekst.dispose();
			}
		} catch (GenException e) {
		}
	}

	/**
	 * Finner tema, typekategori, type og egenskapstype (ider) for forste treff: en type, ellers
	 * en typekategori, ellers en egenskapstype. En type vises under sin egen typekategori
	 * (finnTypeKatPrType), selv om den ogsaa hører til andre.
	 */
	private static String[] finnSti(IDakatServerObjects om, String[] treff) throws GenException {
		// Each line describes one item, and its indentation of two spaces per level gives the
		// depth n: 0 theme, 1 category, 2 type, 3 property type.
		String[] linjer = om.finnDatakatalogStruktur(null, null);
		int[] niva = {2, 1, 3}; // type, typekategori, egenskapstype
		// Hit names in the same order as niva, so type hits are tried first, then categories, then
		// property types.
		String[] navn = {treff[1], treff[0], treff[2]};
		for (int i = 0; i < niva.length; i++) {
			if (navn[i].isEmpty())
				continue;
			// Only the first of several ';'-separated names is searched for.
			String finn = navn[i].split(";")[0];
			// sti is kept across lines, so when a match is found its lower slots hold the ids from
			// the latest theme, category and type lines above it.
			String[] sti = new String[4];
			for (String l : linjer) {
				String t = l.trim();
				// Example: a line '    T 105: Navn' has four spaces of indentation, so n = 2, and
				// sti[2] becomes '105', the text between the first space and the colon.
				int n = (l.length() - t.length()) / 2;
				if (n > 3 || t.indexOf(':') < 0) // ("*" avslutter svaret over HTTP)
					continue;
				sti[n] = t.substring(t.indexOf(' ') + 1, t.indexOf(':'));
				// For types and property types, the match also requires the category above to be
				// the type's own category, so a type listed under several categories resolves to
				// one path.
				if (n == niva[i] && t.substring(t.indexOf(": ") + 2).equals(finn)
						&& (n < 2 || sti[1].equals(String.valueOf(om.finnTypeKatPrType(Integer.parseInt(sti[2]), null)))))
					return java.util.Arrays.copyOf(sti, n + 1);
			}
		}
		return null;
	}

	/**
	 * Velger temaet, typekategorien, typen og egenskapstypen som stien (ider) naevner.
	 */
	private void velgSti(String[] sti) {
		try {
			int r = dmTema.findRowPos("id_tema", "=", sti[0]);
			// The theme is reselected only when it differs, because setSelectedIndex always fires
			// the combo action, which rebuilds the whole tree.
			if (r >= 0 && r != ddTema.getSelectedIndex())
				ddTema.setSelectedIndex(r);
			DefaultMutableTreeNode node = rot;
			// Levels 1 and 2 are walked node by node. velgNode on the category fills its type
			// nodes, which the next step needs for getChildAt. Tree child positions equal model
			// rows, so the row from findRowPos is the child index.
			for (int i = 1; i < sti.length && i < 3; i++) {
				r = (i == 1 ? dmTypeKat : dmType).findRowPos(i == 1 ? "id_vobj_typ_kat" : "id_vobj_type", "=", sti[i]);
				// An id that is not in the model stops the walk at the level reached.
				if (r < 0)
					return;
				node = (DefaultMutableTreeNode) node.getChildAt(r);
				velgNode(new TreePath(node.getPath()));
			}
			// Only a path from a property-type hit has a fourth id.
			if (sti.length > 3 && (r = dmEgType.findRowPos("id_egenskapstype", "=", sti[3])) >= 0)
				dmEgType.setRowPos(r);
		} catch (GenException ex) {
			GenUiManager.get().showException("FrmOversikt2.velgSti", ex);
		}
	}
}
