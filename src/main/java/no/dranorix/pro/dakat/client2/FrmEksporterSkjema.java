/*
 * Writes a definition file for a hand-picked set of road object types, in one of six formats.
 * Picking a category in the list moves the category model so that tblType shows that category's
 * types. The >> button copies the active type into a local selection model, << or a double click
 * removes one, and moving in the selection lists that type's property types. The radio buttons
 * only store format and idRegel. The export button then builds the matching UmlSyntax, reads each
 * selected type's property types through the server proxy and writes one table, class or block of
 * lines per type.
 */
package no.dranorix.pro.dakat.client2;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.SqlSyntax;
import no.dranorix.omr.common.StringFunc;
import no.dranorix.omr.proxy.GenServerProxy;
import no.dranorix.omr.ui.DoubleClickedEvent;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenTable;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.omr.ui.IDataWindow;
import no.dranorix.omr.util.FileFunc;
import no.dranorix.omr.util.SqlSyntaxMsAccess;
import no.dranorix.omr.util.SqlSyntaxOracle;
import no.dranorix.omr.util.UmlSyntax;
import no.dranorix.omr.util.UmlSyntaxVisio;

/*
 * Skjema for eksport av skjemaet (definisjonen) til valgte vegobjekttyper: SQL, UML (XML for
 * Visio), Java eller tekst for ArcGIS. Hver type blir en tabell/klasse med ett felt pr
 * egenskapstype.
 */
public class FrmEksporterSkjema extends GenWin {
	private static final long serialVersionUID = 1L;
	/**
	 * Format codes. They index ENDELSE and follow the order of rbFormat.
	 */
	private static final int SQL = 0, SQL_ACCESS = 1, SQL_ORACLE = 2, UML = 3, JAVA = 4, ARCGIS = 5;
	/**
	 * Placement of the id in names built by navn; ID_INGEN leaves the id out.
	 */
	private static final int ID_ETTER = 0, ID_FORAN = 1, ID_INGEN = 2;
	/**
	 * File extension for each format code.
	 */
	private static final String[] ENDELSE = { "sql", "sql", "sql", "xml", "java", "txt" };

	private int format = SQL;
	private int idRegel = ID_ETTER;
	/**
	 * Set at the start of each export; navn and kolonnetype read it, so they are only called while
	 * an export is running.
	 */
	private UmlSyntax syntaks = null;
	private GenDataModelListener typeKatModell = null;
	private GenDataModelListener typeModell = null;
	private GenDataModelListener egTypeModell = null;
	/**
	 * Local selection model, created in initUi with only the id and name columns that btnAdd
	 * fills.
	 */
	private GenDataModelListener valgModell = null;

	XYLayout xYLayout1 = new XYLayout();
	DefaultListModel<String> typeKatListe = new DefaultListModel<String>();
	DefaultListModel<String> typeValgListe = new DefaultListModel<String>();
	JList<String> lstTypeKat = new JList<String>(typeKatListe);
	GenTable tblType = new GenTable();
	GenTable tblValg = new GenTable();
	JList<String> lstTypeValg = new JList<String>(typeValgListe);
	JButton btnAdd = new JButton();
	JButton btnRemove = new JButton();
	JButton btnEksport = new JButton();
	JButton btnLukk = new JButton();
	JRadioButton rbSql = new JRadioButton("SQL", true);
	JRadioButton rbSqlAccess = new JRadioButton("SQL for MS Access");
	JRadioButton rbSqlOracle = new JRadioButton("SQL for Oracle");
	JRadioButton rbUml = new JRadioButton("UML (Visio)");
	JRadioButton rbJava = new JRadioButton("Java");
	JRadioButton rbArcGisTxt = new JRadioButton("ArcGIS tekst");
	JRadioButton rbIdAppend = new JRadioButton("Id etter navnet", true);
	JRadioButton rbIdPrefiks = new JRadioButton("Id foran navnet");
	JRadioButton rbIngenId = new JRadioButton("Ingen id");

	public FrmEksporterSkjema() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setTitle("Eksporter skjema");
		// XYLayout places each component at the absolute position and size given in its
		// XYConstraints, within a 700 by 470 area.
		xYLayout1.setWidth(700);
		xYLayout1.setHeight(470);
		getContentPane().setLayout(xYLayout1);
		btnAdd.setText(">>");
		btnAdd.addActionListener(new FrmEksporterSkjema_btnAdd_actionAdapter(this));
		btnRemove.setText("<<");
		btnRemove.addActionListener(new FrmEksporterSkjema_btnRemove_actionAdapter(this));
		btnEksport.setText("Eksporter..");
		btnEksport.addActionListener(new FrmEksporterSkjema_btnEksport_actionAdapter(this));
		btnLukk.setText("Lukk");
		btnAdd.setMargin(new Insets(2, 2, 2, 2));
		btnRemove.setMargin(new Insets(2, 2, 2, 2));
		btnEksport.setMargin(new Insets(2, 2, 2, 2));
		btnLukk.addActionListener(new FrmEksporterSkjema_btnLukk_actionAdapter(this));
		lstTypeKat.addMouseListener(new FrmEksporterSkjema_lstTypeKat_mouseAdapter(this));
		tblType.addMouseListener(new FrmEksporterSkjema_tblType_mouseAdapter(this));
		tblValg.addDoubleClickedListener(new FrmEksporterSkjema_tblValg_doubleClickedAdapter(this));
		lstTypeValg.addMouseListener(new FrmEksporterSkjema_lstTypeValg_mouseAdapter(this));
		rbSql.addActionListener(new FrmEksporterSkjema_rbSql_actionAdapter(this));
		rbSqlAccess.addActionListener(new FrmEksporterSkjema_rbSqlAccess_actionAdapter(this));
		rbSqlOracle.addActionListener(new FrmEksporterSkjema_rbSqlOracle_actionAdapter(this));
		rbUml.addActionListener(new FrmEksporterSkjema_rbUml_actionAdapter(this));
		rbJava.addActionListener(new FrmEksporterSkjema_rbJava_actionAdapter(this));
		rbArcGisTxt.addActionListener(new FrmEksporterSkjema_rbArcGisTxt_actionAdapter(this));
		rbIdAppend.addActionListener(new FrmEksporterSkjema_rbIdAppend_actionAdapter(this));
		rbIdPrefiks.addActionListener(new FrmEksporterSkjema_rbIdPrefiks_actionAdapter(this));
		rbIngenId.addActionListener(new FrmEksporterSkjema_rbIngenId_actionAdapter(this));
		this.addWindowListener(new FrmEksporterSkjema_this_windowAdapter(this));
		ButtonGroup formater = new ButtonGroup(), idRegler = new ButtonGroup();
		JRadioButton[] rbFormat = { rbSql, rbSqlAccess, rbSqlOracle, rbUml, rbJava, rbArcGisTxt };
		JRadioButton[] rbId = { rbIdAppend, rbIdPrefiks, rbIngenId };
		getContentPane().add(new JLabel("Typekategorier:"), new XYConstraints(10, 10, 180, 20));
		getContentPane().add(new JScrollPane(lstTypeKat), new XYConstraints(10, 30, 180, 220));
		getContentPane().add(new JLabel("Vegobjekttyper:"), new XYConstraints(200, 10, 200, 20));
		getContentPane().add(new JScrollPane(tblType), new XYConstraints(200, 30, 210, 220));
		getContentPane().add(btnAdd, new XYConstraints(420, 90, 50, 25));
		getContentPane().add(btnRemove, new XYConstraints(420, 130, 50, 25));
		getContentPane().add(new JLabel("Valgte typer:"), new XYConstraints(480, 10, 200, 20));
		getContentPane().add(new JScrollPane(tblValg), new XYConstraints(480, 30, 210, 220));
		getContentPane().add(new JLabel("Egenskapstyper i valgt type:"), new XYConstraints(480, 260, 210, 20));
		getContentPane().add(new JScrollPane(lstTypeValg), new XYConstraints(480, 280, 210, 140));
		for (int i = 0; i < rbFormat.length; i++) {
			formater.add(rbFormat[i]);
			// The buttons are stacked 25 px apart from y = 270, and the ButtonGroup keeps exactly
			// one format selected.
			getContentPane().add(rbFormat[i], new XYConstraints(10, 270 + 25 * i, 180, 22));
		}
		for (int i = 0; i < rbId.length; i++) {
			idRegler.add(rbId[i]);
			getContentPane().add(rbId[i], new XYConstraints(200, 270 + 25 * i, 200, 22));
		}
		getContentPane().add(btnEksport, new XYConstraints(480, 430, 100, -1));
		getContentPane().add(btnLukk, new XYConstraints(590, 430, 100, -1));
	}

	public void initUi(String param) throws GenException {
		GenServerProxy sp = GenUiManager.get().getServerProxy();
		typeKatModell = sp.getDataModelListener("Typekategori");
		typeModell = sp.getDataModelListener("Type");
		egTypeModell = sp.getDataModelListener("Egenskapstype");
		tblType.setDataModel(typeModell, "id_vobj_type;navn_vobj_type");
		valgModell = new GenDataModelListener(null);
		valgModell.setInfo("name=Valgte typer;caption=Id,Navn;columns=id_vobj_type,navn_vobj_type");
		tblValg.setDataModel(valgModell, "id_vobj_type;navn_vobj_type");
		addDataWindow(valgModell);
		lesListe();
	}

	/** Kategorilista bygges fra typekategori-modellen, med dens aktive rad valgt. */
	private void lesListe() {
		try {
			typeKatListe.clear();
			for (int r = 0; r < typeKatModell.getRowCount(); r++)
				typeKatListe.addElement(typeKatModell.getValueString(r, "navn_vobj_typ_kat"));
			// The list is rebuilt from the model's current rows and active row each time the
			// window is activated.
			lstTypeKat.setSelectedIndex(typeKatModell.getRowPos());
		} catch (GenException e) {
			GenUiManager.get().showException("FrmEksporterSkjema.lesListe", e);
		}
	}

	/** Valgt type er flyttet: lista viser egenskapstypene den har. */
	public void datawindowSetRowOk(IDataWindow dw, int rowPos) throws GenException {
		typeValgListe.clear();
		// An empty id leaves the list empty.
		String id = valgModell.getValueString(rowPos, "id_vobj_type");
		if (id.length() > 0)
			for (String[] eg : egenskapstyper(id))
				typeValgListe.addElement(eg[egTypeModell.getColumnIndex("navn_egenskapstype")]);
	}

	private String[][] egenskapstyper(String typeId) throws GenException {
		// Rows come back as string arrays, one per property type of the given type id.
		return GenUiManager.get().getServerProxy().readDataModel("Egenskapstype", typeId, null, 0);
	}

	void lstTypeKat_mouseClicked(MouseEvent e) {
		// Typene i kategorien leses inn i tblType når kategorimodellen flytter rad
		try {
			if (lstTypeKat.getSelectedIndex() >= 0)
				typeKatModell.setRowPos(lstTypeKat.getSelectedIndex());
		} catch (GenException ex) {
			GenUiManager.get().showException("FrmEksporterSkjema.lstTypeKat", ex);
		}
	}

	void tblType_mouseClicked(MouseEvent e) {
		// Tabellen velger selv typen (flytter typemodellens aktive rad); btnAdd tar den
	}

	void btnAdd_actionPerformed(ActionEvent e) {
		try {
			String id = typeModell.getValueString(-2, "id_vobj_type");
			// Nothing is added without an active type or when that id is already selected, so the
			// selection holds each type once.
			if (typeModell.getRowPos() < 0 || valgModell.findRowPos("id_vobj_type", "=", id) >= 0)
				return;
			// The new row gets the type's id and name and then becomes the active row of the
			// selection.
			valgModell.insertRow(null);
			valgModell.setValue(id, -2, "id_vobj_type");
			valgModell.setValue(typeModell.getValueString(-2, "navn_vobj_type"), -2, "navn_vobj_type");
			valgModell.setRowPos(-2);
		} catch (GenException ex) {
			GenUiManager.get().showException("FrmEksporterSkjema.btnAdd", ex);
		}
	}

	void btnRemove_actionPerformed(ActionEvent e) {
		// Removes the active row of the selection; a double click removes the clicked row instead.
		valgModell.deleteRow(-2, false, false);
	}

	void tblValg_doubleClicked(DoubleClickedEvent e) {
		valgModell.deleteRow(e.getRow(), false, false);
	}

	void lstTypeValg_mouseClicked(MouseEvent e) {
		// Lista viser bare innholdet i valgt type
	}

	void rbSql_actionPerformed(ActionEvent e) {
		// Each format and id button only stores its code. Nothing is written until Eksporter is
		// pressed, and the stored format also picks the file extension.
		format = SQL;
	}

	void rbSqlAccess_actionPerformed(ActionEvent e) {
		format = SQL_ACCESS;
	}

	void rbSqlOracle_actionPerformed(ActionEvent e) {
		format = SQL_ORACLE;
	}

	void rbUml_actionPerformed(ActionEvent e) {
		format = UML;
	}

	void rbJava_actionPerformed(ActionEvent e) {
		format = JAVA;
	}

	void rbArcGisTxt_actionPerformed(ActionEvent e) {
		format = ARCGIS;
	}

	void rbIdAppend_actionPerformed(ActionEvent e) {
		idRegel = ID_ETTER;
	}

	void rbIdPrefiks_actionPerformed(ActionEvent e) {
		idRegel = ID_FORAN;
	}

	void rbIngenId_actionPerformed(ActionEvent e) {
		idRegel = ID_INGEN;
	}

	void btnLukk_actionPerformed(ActionEvent e) {
		closeWindow();
	}

	void this_windowActivated(WindowEvent e) {
		lesListe();
	}

	/** Kolonnetypene for Java og ArcGIS; SQL- og UML-formatene har sine syntaksklasser. */
	private static UmlSyntax syntaks(int format) {
		switch (format) {
		// SQL and UML use their syntax classes; Java and ArcGIS are defined inline below.
		case SQL: return new SqlSyntax();
		case SQL_ACCESS: return new SqlSyntaxMsAccess();
		case SQL_ORACLE: return new SqlSyntaxOracle();
		case UML: return new UmlSyntaxVisio();
		case JAVA: return new UmlSyntax() {
				public int maxAttrNameLength() { return 64; }
				public String integerColtype() { return "int"; }
				public String smallintColtype() { return "short"; }
				public String decimalColtype(int l, int d) { return "java.math.BigDecimal"; }
				public String textColtype(int l) { return "String"; }
				public String dateColtype() { return "java.util.Date"; }
				public String floatingPointColtype() { return "double"; }
			};
		// Each type string holds four ';'-separated fields matching the header written for ArcGIS.
		// Example: decimalColtype(10, 2) gives 'DOUBLE;10;2;' and textColtype(50) gives
		// 'TEXT;;;50', so the row 'tabell;felt;' plus the type has six fields.
		default: return new UmlSyntax() {	// Type;Presisjon;Skala;Lengde som i ArcGIS' AddField
				public int maxAttrNameLength() { return 64; }
				public String integerColtype() { return "LONG;;;"; }
				public String smallintColtype() { return "SHORT;;;"; }
				public String decimalColtype(int l, int d) { return "DOUBLE;" + l + ";" + d + ";"; }
				public String textColtype(int l) { return "TEXT;;;" + l; }
				public String dateColtype() { return "DATE;;;"; }
				public String floatingPointColtype() { return "DOUBLE;;;"; }
			};
		}
	}

	/** Datatype 1 tekst, 2 heltall, 3 desimaltall, 4 dato */
	private String kolonnetype(String datatype, int lengde, int desimaler) {
		switch (datatype == null ? "" : datatype.trim()) {
		// Example: datatype '2' with length 3 gives the smallint type; length 0 or 6 gives the
		// integer type. Datatype '3' with 0 decimals gives the floating-point type, and null, '1'
		// or any unknown code gives text with length 100 when none is set.
		case "2": return lengde > 0 && lengde <= 4 ? syntaks.smallintColtype() : syntaks.integerColtype();
		case "3": return desimaler > 0 ? syntaks.decimalColtype(lengde, desimaler) : syntaks.floatingPointColtype();
		case "4": return syntaks.dateColtype();
		default: return syntaks.textColtype(lengde > 0 ? lengde : 100);
		}
	}

	/** Navnet med id etter, foran eller uten, bare bokstaver, sifre og '_', kuttet til syntaksens lengde. */
	private String navn(String navn, String id) {
		int maks = syntaks.maxAttrNameLength();
		// Every run of characters that are not letters or digits becomes one '_'.
		String s = navn.trim().replaceAll("[^\\p{L}\\p{Nd}]+", "_");
		if (idRegel == ID_ETTER)
			s = s.substring(0, Math.max(0, Math.min(s.length(), maks - id.length() - 1))) + "_" + id;
		else if (idRegel == ID_FORAN)
			s = id + "_" + s;
		// A name that is empty or starts with a digit, such as '105_Fart_grense' when the id comes
		// first, gets a leading '_'.
		if (s.isEmpty() || Character.isDigit(s.charAt(0)))
			s = "_" + s;
		s = s.length() > maks ? s.substring(0, maks) : s;
		// When the SQL syntax's addHyphensToNames is true, the name is wrapped in double quotes.
		return syntaks instanceof SqlSyntax && ((SqlSyntax) syntaks).addHyphensToNames() ? "\"" + s + "\"" : s;
	}

	void btnEksport_actionPerformed(ActionEvent e) {
		if (valgModell.getRowCount() == 0) {
			GenUiManager.get().dialogError("Eksporter skjema", "Ingen typer er valgt");
			return;
		}
		String ext = ENDELSE[format];
		// A cancelled file dialog gives null, and nothing is written.
		File f = FileFunc.saveFile("Eksporter skjema", ext, ext.toUpperCase() + "-fil", null, this, "Skjema." + ext, null, true);
		if (f == null)
			return;
		// The syntax is built anew for each export, so the format chosen last is the one used.
		syntaks = syntaks(format);
		setWaitCursor();
		// try-with-resources closes the file also when writing stops on an error.
		try (PrintWriter w = new PrintWriter(f, StandardCharsets.UTF_8)) {
			// Column positions are read once from egTypeModell and used for every type's rows.
			int iId = egTypeModell.getColumnIndex("id_egenskapstype"), iNavn = egTypeModell.getColumnIndex("navn_egenskapstype"),
					iType = egTypeModell.getColumnIndex("id_datatype"), iLengde = egTypeModell.getColumnIndex("total_feltlengde"),
					iDes = egTypeModell.getColumnIndex("antall_desimaler");
			if (format == UML)
				w.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Model>");
			else if (format == ARCGIS)
				w.println("Tabell;Felt;Type;Presisjon;Skala;Lengde");
			for (int r = 0; r < valgModell.getRowCount(); r++) {
				String id = valgModell.getValueString(r, "id_vobj_type");
				String tabell = navn(valgModell.getValueString(r, "navn_vobj_type"), id);
				String[][] eg = egenskapstyper(id);
				if (eg.length == 0 && format != UML && format != JAVA && format != ARCGIS)
					continue; // SQL kjenner ingen tabell uten kolonner
				// ArcGIS has no opening or closing line per type: each property type is a complete
				// row, so a type with no property types writes nothing in that format.
				if (format == UML)
					w.println("<Class>" + syntaks.makeString("Name", tabell));
				else if (format == JAVA)
					w.println("class " + tabell + " {");
				else if (format != ARCGIS)
					w.println("CREATE TABLE " + tabell + " (");
				for (int i = 0; i < eg.length; i++) {
					String felt = navn(eg[i][iNavn], eg[i][iId]);
					String type = kolonnetype(eg[i][iType], StringFunc.stringToInt(eg[i][iLengde], 0),
							StringFunc.stringToInt(eg[i][iDes], 0));
					if (format == UML)
						w.println("  <Attribute>" + syntaks.makeString("Name", felt) + syntaks.makeString("Type", type) + "</Attribute>");
					else if (format == JAVA)
						w.println("  " + type + " " + felt + ";");
					else if (format == ARCGIS)
						w.println(tabell + ";" + felt + ";" + type);
					else
						w.println("  " + felt + " " + type + (i + 1 < eg.length ? "," : ""));
				}
				if (format != ARCGIS)
					w.println(format == UML ? "</Class>" : format == JAVA ? "}" : ");");
			}
			if (format == UML)
				w.println("</Model>");
		} catch (IOException | GenException ex) {
			// Both write errors and server errors from egenskapstyper end here with the file name
			// and the message.
			GenUiManager.get().dialogError("Eksporter skjema", "Kan ikke skrive til fila " + f + ":\n" + ex.getMessage());
		} finally {
			setDefaultCursor();
		}
	}
}
