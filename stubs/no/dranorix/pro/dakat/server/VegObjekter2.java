// Stand-in (stubs/): the DAKAT server's object manager VegObjekter2, a separate program not in this repository.
package no.dranorix.pro.dakat.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedDeque;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.pro.dakat.common.IDakatServerObjects;
import no.dranorix.pro.dakat.common.IVegObjekter;

/**
 * Stand-in for the DAKAT server's object manager and data model factory (the real server is a
 * separate program). Works over the catalogue in an embedded Derby database: the settings file
 * (key "file" in configSpes, else the resource /dakat/dakat.properties) names the JDBC URL, and an
 * empty database gets the schema and sample data of the SQL file. One instance per client.
 */
public class VegObjekter2 implements IVegObjekter, IDakatServerObjects {
	// name, table, key, master, masterColumn, linkColumn, columns[, condition linking to the master]
	private static final String SAMMENHENG = "id_tillatt_sammenheng,vobj_typ_a,id_sammenhengtype,rollenavnAB,vobj_typ_b,"
			+ "beskr_tillatt_sammenheng,ledetekst,dato_fra,dato_til,eierAB,maks_antall,nvdb_dato,sted_b_innenfor_a,"
			+ "min_antall,merknad_registrering,viktighet";
	private static final String TEMA = "id_tema,navn_tema,kortn_tema,beskr_tema,nr_tema";
	private static final String[][] MODELLER = {
		{ "Tema", "tema", "id_tema", null, null, null, TEMA },
		{ "Tema liste", "tema", "id_tema", null, null, null, TEMA },
		{ "Typekategori", "typekategori", "id_vobj_typ_kat", "Tema", "id_tema", "id_tema",
			"id_vobj_typ_kat,navn_vobj_typ_kat,kortn_vobj_typ_kat,beskr_vobj_typ_kat,id_tema,nr_vobj_typ_kat" },
		{ "Type", "vobj_type", "id_vobj_type", "Typekategori", "id_vobj_typ_kat", "id_vobj_typ_kat",
			"id_vobj_type,navn_vobj_type,kortn_vobj_type,bskr_vobj_type,id_vobj_typ_kat,id_status,dato_fra_nvdb,dato_fra,dato_til,stedfesting" },
		{ "Egenskapstype", "egenskapstype", "id_egenskapstype", "Type", "id_vobj_type", "id_vegob_type",
			"id_egenskapstype,navn_egenskapstype,kortn_egenskapstype,nr_egenskapstype,bskr_egenskapstype,id_eg_kat,"
			+ "id_datatype,id_vegob_type,id_enhet,rimelig_maxv,rimelig_minv,defaultverdi,antall_desimaler,"
			+ "total_feltlengde,maske,dato_fra,dato_til,ledetekst,ajourhold_snu,ocl_streng,antall_verdier,krav,"
			+ "indekseres,id_super_egtype,dato_fra_nvdb,avleda,fortegnsendring,kortnavn_tv_offisiell,"
			+ "kortnavn_tv_lengde,absolutt_min,absolutt_maks,viktighet,lengdeavhengig_verdi,sensitivitetskategori,"
			+ "sosinvdb_navn,grunnrissref,krav_noyaktighet_g,hoyderef,href,krav_noyaktighet_h,referansegeometri,"
			+ "sosi_navn,sosi_ref" },
		{ "Egenskapstype attributter", "egenskapstype_attributt", "id_eg_attributt", "Egenskapstype",
			"id_egenskapstype", "id_egenskapstype", "id_eg_attributt,id_egenskapstype,navn_attributt,verdi_attributt" },
		{ "Tillatt verdi", "tillatt_verdi", "id_tillatt_verdi", "Egenskapstype", "id_egenskapstype", "id_egenskapstype",
			"id_tillatt_verdi,navn_tillatt_verdi,kortn_tillatt_verdi,bskr_tillatt_verdi,id_egenskapstype,nr_tillatt_verdi,dato_fra,dato_til" },
		{ "Dataenheter", "enhet", "id_enhet", null, null, null, "id_enhet,navn_enhet,kortn_enhet" },
		{ "Sammenhengtype", "sammenhengtype", "id_sammenhengtype", null, null, null, "id_sammenhengtype,navn_sammenhengtype" },
		// The current type's relations: it is A or B; a new one gets it as A
		{ "Tillatt sammenheng", "tillatt_sammenheng", "id_tillatt_sammenheng", "Type", "id_vobj_type", "vobj_typ_a", SAMMENHENG,
			"vobj_typ_a = ? OR vobj_typ_b = ?" },
		// The current type is A in "Har sammenheng med" and B in "Del av sammenheng"
		{ "Har sammenheng med", "tillatt_sammenheng", "id_tillatt_sammenheng", "Type", "id_vobj_type", "vobj_typ_a", SAMMENHENG },
		{ "Del av sammenheng", "tillatt_sammenheng", "id_tillatt_sammenheng", "Type", "id_vobj_type", "vobj_typ_b", SAMMENHENG },
		{ "Versjonsinfo", "versjonsinfo", "id_versjon", null, null, null, "id_versjon,versjon,dato,beskrivelse" },
		{ "DbBruker", "dbbruker", "id", null, null, null, "id,hostaddr,username" },
		{ "DbBrukerKonfigurasjon", "dbbrukerkonfigurasjon", "id", "DbBruker", "id", "dbuser", "id,dbuser,ConfigName,ConfigValue" },
	};
	// The folders the export jobs have written to, the latest first: the servlet serves their files
	static final Deque<File> utmapper = new ConcurrentLinkedDeque<File>();
	// Alle pålogga klienter, for varsel om endrede datamodeller
	private static final List<VegObjekter2> klienter = new ArrayList<VegObjekter2>();

	private final String configSpes;
	private Properties settings = new Properties();
	private Connection conn = null;
	private final Set<String> endret = new HashSet<String>();
	private final List<String> typer = new ArrayList<String>(), kategorier = new ArrayList<String>(),
			egenskaper = new ArrayList<String>();
	private volatile boolean sokStopp = false, sokFerdig = true;

	/** Local mode: the settings come from Globals.configSpes. */
	public VegObjekter2() {
		this(Globals.configSpes);
	}

	public VegObjekter2(String configSpes) {
		this.configSpes = configSpes;
	}

	private static InputStream open(String name) throws Exception {
		if (name.startsWith("/"))
			if (VegObjekter2.class.getResource(name) != null)
				return VegObjekter2.class.getResourceAsStream(name);
		return name.startsWith("file:") ? new URL(name).openStream() : new FileInputStream(name);
	}

	/** The settings file named by key "file" ('#'-separated entries; text after ';' ignored). */
	static Properties readSettings(String configSpes) throws GenException {
		String file = "/dakat/dakat.properties";
		if (configSpes != null)
			for (String e : configSpes.split("#"))
				if (e.startsWith("file=") && e.length() > 5)
					file = e.substring(5).split(";")[0];
		Properties p = new Properties();
		try (InputStream in = open(file)) {
			p.load(in);
		} catch (Exception e) {
			throw new GenException("Kan ikke lese innstillinger fra " + file + ": " + e);
		}
		return p;
	}

	private Connection connect() throws SQLException {
		return DriverManager.getConnection(settings.getProperty("url"));
	}

	public void loginCreateObjects() throws GenException {
		settings = readSettings(configSpes);
		try {
			conn = connect();
			if (!conn.getMetaData().getTables(null, null, "TEMA", null).next())
				runSqlFile(settings.getProperty("sql", "/dakat/dakat.sql"));
		} catch (Exception e) {
			throw new GenException("Kan ikke åpne databasen " + settings.getProperty("url") + ":\n" + e.getMessage());
		}
		synchronized (klienter) {
			klienter.add(this);
		}
	}

	/** Statements end with ';' at the end of a line; lines starting with "--" are comments. */
	private void runSqlFile(String name) throws Exception {
		StringBuilder sb = new StringBuilder();
		try (Reader r = new InputStreamReader(open(name), StandardCharsets.UTF_8)) {
			char[] buf = new char[8192];
			for (int n; (n = r.read(buf)) > 0;)
				sb.append(buf, 0, n);
		}
		try (Statement st = conn.createStatement()) {
			StringBuilder sql = new StringBuilder();
			for (String line : sb.toString().split("\r?\n")) {
				if (line.trim().startsWith("--"))
					continue;
				sql.append(line).append('\n');
				if (line.trim().endsWith(";")) {
					String s = sql.toString().trim();
					st.execute(s.substring(0, s.length() - 1));
					sql.setLength(0);
				}
			}
		}
	}

	public void close() {
		synchronized (klienter) {
			klienter.remove(this);
		}
		stoppSok();
		try {
			if (conn != null)
				conn.close();
		} catch (SQLException e) {
		}
		conn = null;
	}

	/** The data is read from the database on every call: nothing is held that needs refreshing. */
	public void refreshObjectData() throws GenException {
	}

	/**
	 * "getChangedDataModels" answers the models saved since the last call (';'-separated). Other
	 * commands are export jobs: EksportJobber.run(command, params, connection, outputDir).
	 */
	public String executeCommand(String command, String params) throws GenException {
		if (command.equals("getChangedDataModels"))
			synchronized (endret) {
				String s = endret.isEmpty() ? null : String.join(";", endret);
				endret.clear();
				return s;
			}
		File outputDir = outputDir(settings);
		outputDir.mkdirs();
		utmapper.remove(outputDir);
		utmapper.addFirst(outputDir);
		return EksportJobber.run(command, params, conn, outputDir);
	}

	/** Folder for the export jobs' files: setting "outputdir", else <temp dir>/dakat. */
	static File outputDir(Properties settings) {
		String dir = settings.getProperty("outputdir", "");
		return dir.isEmpty() ? new File(System.getProperty("java.io.tmpdir"), "dakat") : new File(dir);
	}

	private String[] model(String name) throws GenException {
		for (String[] m : MODELLER)
			if (m[0].equals(name))
				return m;
		throw new GenException("Ukjent datamodell: " + name);
	}

	public String getDataModelInfo(String modelName) throws GenException {
		String[] m = model(modelName);
		String s = "name=" + m[0] + ";columns=" + m[6] + ";key=" + m[2];
		if (m[3] != null)
			s += ";master=" + m[3] + ";masterColumn=" + m[4] + ";linkColumn=" + m[5];
		return s;
	}

	private GenException sqlFeil(String modelName, SQLException e) {
		return new GenException("Feil i datamodell " + modelName + ":\n" + e.getMessage());
	}

	public String[][] readDataModel(String modelName, String masterValue, String where, int maxRows) throws GenException {
		String[] m = model(modelName);
		if (m[3] != null && masterValue == null)
			return new String[0][];
		String link = m.length > 7 ? m[7] : m[5] + " = ?";
		String sql = "SELECT " + m[6] + " FROM " + m[1] + (m[3] != null ? " WHERE (" + link + ")" : "");
		if (where != null && where.trim().length() > 0)
			sql += (m[3] != null ? " AND (" : " WHERE (") + where + ")";
		try (PreparedStatement ps = conn.prepareStatement(sql + " ORDER BY " + m[2])) {
			for (int i = 1; m[3] != null && i <= link.chars().filter(c -> c == '?').count(); i++)
				ps.setString(i, masterValue);
			if (maxRows > 0)
				ps.setMaxRows(maxRows);
			ResultSet rs = ps.executeQuery();
			int n = rs.getMetaData().getColumnCount();
			List<String[]> rows = new ArrayList<String[]>();
			while (rs.next()) {
				String[] row = new String[n];
				for (int i = 0; i < n; i++)
					row[i] = rs.getString(i + 1);
				rows.add(row);
			}
			return rows.toArray(new String[0][]);
		} catch (SQLException e) {
			throw sqlFeil(modelName, e);
		}
	}

	/** Binds a value as a parameter; "" is null in non-text columns, true/false are 1/0 in numbers. */
	private static void bind(PreparedStatement ps, int i, String v, int type) throws SQLException {
		boolean text = type == Types.VARCHAR || type == Types.CHAR || type == Types.CLOB;
		if (v == null || (!text && v.trim().isEmpty()))
			ps.setNull(i, type);
		else if (!text && (v.equalsIgnoreCase("true") || v.equalsIgnoreCase("false")))
			ps.setInt(i, v.equalsIgnoreCase("true") ? 1 : 0);
		else
			ps.setString(i, text ? v : v.trim());
	}

	public void saveDataModel(String modelName, String[][] inserted, String[][] updated, String[][] deleted) throws GenException {
		String[] m = model(modelName);
		String[] cols = m[6].split(",");
		int key = java.util.Arrays.asList(cols).indexOf(m[2]);
		try {
			int[] types = new int[cols.length];
			try (Statement st = conn.createStatement()) {
				ResultSetMetaData md = st.executeQuery("SELECT " + m[6] + " FROM " + m[1] + " WHERE 1=0").getMetaData();
				for (int i = 0; i < cols.length; i++)
					types[i] = md.getColumnType(i + 1);
			}
			conn.setAutoCommit(false);
			try {
				for (String[] row : deleted == null ? new String[0][] : deleted)
					try (PreparedStatement ps = conn.prepareStatement("DELETE FROM " + m[1] + " WHERE " + m[2] + " = ?")) {
						bind(ps, 1, row[key], types[key]);
						ps.executeUpdate();
					}
				String set = "";
				for (int i = 0; i < cols.length; i++)
					set += (set.isEmpty() ? "" : ",") + cols[i] + " = ?";
				// An updated row is found by the key it was read with, when sent after the columns
				for (String[] row : updated == null ? new String[0][] : updated)
					try (PreparedStatement ps = conn.prepareStatement("UPDATE " + m[1] + " SET " + set + " WHERE " + m[2] + " = ?")) {
						for (int i = 0; i < cols.length; i++)
							bind(ps, i + 1, row[i], types[i]);
						bind(ps, cols.length + 1, row.length > cols.length ? row[cols.length] : row[key], types[key]);
						ps.executeUpdate();
					}
				for (String[] row : inserted == null ? new String[0][] : inserted) {
					// The key is generated unless the row brings one
					String names = "", marks = "";
					for (int i = 0; i < cols.length; i++)
						if (i != key || (row[i] != null && !row[i].isEmpty())) {
							names += (names.isEmpty() ? "" : ",") + cols[i];
							marks += (marks.isEmpty() ? "?" : ",?");
						}
					try (PreparedStatement ps = conn.prepareStatement("INSERT INTO " + m[1] + " (" + names + ") VALUES (" + marks + ")")) {
						int p = 1;
						for (int i = 0; i < cols.length; i++)
							if (i != key || (row[i] != null && !row[i].isEmpty()))
								bind(ps, p++, row[i], types[i]);
						ps.executeUpdate();
					}
				}
				conn.commit();
			} catch (SQLException e) {
				conn.rollback();
				throw e;
			} finally {
				conn.setAutoCommit(true);
			}
		} catch (SQLException e) {
			throw sqlFeil(modelName, e);
		}
		// Varsle klientene om modellene over samme tabell
		synchronized (klienter) {
			for (VegObjekter2 o : klienter)
				for (String[] mm : MODELLER)
					if (mm[1].equals(m[1]) && (o != this || !mm[0].equals(modelName)))
						synchronized (o.endret) {
							o.endret.add(mm[0]);
						}
		}
	}

	// ---- Søk ----

	private static String liste(List<String> l) {
		synchronized (l) {
			return String.join(";", l);
		}
	}

	public String navnAktivEgenskap() throws GenException {
		return liste(egenskaper);
	}

	public String navnAktivKategori() throws GenException {
		return liste(kategorier);
	}

	public String navnAktivType() throws GenException {
		return liste(typer);
	}

	public void slettVegObjekter() throws GenException {
		for (List<String> l : List.of(typer, kategorier, egenskaper))
			synchronized (l) {
				l.clear();
			}
	}

	/**
	 * Finds the types, categories and property types whose names contain the text (begynnerMed:
	 * start with it), case-insensitive, on a thread of its own; sokFerdig tells when it is done.
	 */
	public void startSok(String sokeStreng, boolean begynnerMed) throws GenException {
		stoppSok();
		slettVegObjekter();
		final String mønster = (begynnerMed ? "" : "%") + sokeStreng.toUpperCase().replace("%", "") + "%";
		sokStopp = false;
		sokFerdig = false;
		new Thread(new Runnable() {
			public void run() {
				try (Connection c = connect()) {
					String[][] sok = { { "vobj_type", "navn_vobj_type" }, { "typekategori", "navn_vobj_typ_kat" },
							{ "egenskapstype", "navn_egenskapstype" } };
					List<List<String>> mål = List.of(typer, kategorier, egenskaper);
					for (int i = 0; i < sok.length && !sokStopp; i++)
						try (PreparedStatement ps = c.prepareStatement("SELECT " + sok[i][1] + " FROM " + sok[i][0]
								+ " WHERE UPPER(" + sok[i][1] + ") LIKE ? ORDER BY " + sok[i][1])) {
							ps.setString(1, mønster);
							ResultSet rs = ps.executeQuery();
							while (rs.next() && !sokStopp)
								synchronized (mål.get(i)) {
									mål.get(i).add(rs.getString(1));
								}
						}
				} catch (SQLException e) {
					System.err.println("VegObjekter2.startSok: " + e.getMessage());
				} finally {
					sokFerdig = true;
				}
			}
		}).start();
	}

	public void stoppSok() {
		sokStopp = true;
		while (!sokFerdig)
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
	}

	public boolean sokFerdig() throws GenException {
		return sokFerdig;
	}

	// ---- Struktur ----

	// Typen t hoerer til kategorien c: dens egen kategori, eller en til i type_i_kategori
	private static final String I_KATEGORI = "(t.id_vobj_typ_kat = c.id_vobj_typ_kat OR EXISTS (SELECT 1 FROM"
			+ " type_i_kategori k WHERE k.id_vobj_type = t.id_vobj_type AND k.id_vobj_typ_kat = c.id_vobj_typ_kat))";

	public int finnTypeKatPrType(int typeId, int[] antall) throws GenException {
		try (PreparedStatement ps = conn.prepareStatement("SELECT t.id_vobj_typ_kat, (SELECT COUNT(*) FROM typekategori c"
				+ " WHERE " + I_KATEGORI + ") FROM vobj_type t WHERE t.id_vobj_type = ?")) {
			ps.setInt(1, typeId);
			ResultSet rs = ps.executeQuery();
			if (!rs.next())
				return -1;
			if (antall != null)
				antall[0] = rs.getInt(2);
			return rs.getInt(1);
		} catch (SQLException e) {
			throw sqlFeil("Type", e);
		}
	}

	/**
	 * The catalogue as indented lines "Tema <id>: <navn>", "  Typekategori ...", "    Type ...",
	 * "      Egenskapstype ...", "        Tillatt verdi ...". Only types with the status (when
	 * given) that are valid at the version's date (when given).
	 */
	public String[] finnDatakatalogStruktur(String katalogVersjonId, String statusId) throws GenException {
		List<String> linjer = new ArrayList<String>();
		try {
			String dato = null;
			if (katalogVersjonId != null && !katalogVersjonId.isEmpty()) {
				String[][] v = readDataModel("Versjonsinfo", null, null, 0);
				for (String[] r : v)
					if (r[0].equals(katalogVersjonId.trim()))
						dato = r[2];
			}
			boolean medStatus = statusId != null && !statusId.isEmpty();
			List<String> typeParams = new ArrayList<String>();
			if (medStatus)
				typeParams.add(statusId);
			if (dato != null)
				typeParams.addAll(List.of(dato, dato));
			String typeSql = "SELECT t.id_vobj_type, t.navn_vobj_type FROM vobj_type t, typekategori c"
					+ " WHERE c.id_vobj_typ_kat = ? AND " + I_KATEGORI + (medStatus ? " AND t.id_status = ?" : "")
					+ (dato != null ? " AND t.dato_fra <= ? AND (t.dato_til IS NULL OR t.dato_til >= ?)" : "")
					+ " ORDER BY t.navn_vobj_type";
			String[] sqls = { "SELECT id_tema, navn_tema FROM tema ORDER BY nr_tema",
					"SELECT id_vobj_typ_kat, navn_vobj_typ_kat FROM typekategori WHERE id_tema = ? ORDER BY nr_vobj_typ_kat", typeSql,
					"SELECT id_egenskapstype, navn_egenskapstype FROM egenskapstype WHERE id_vegob_type = ? ORDER BY nr_egenskapstype",
					"SELECT id_tillatt_verdi, navn_tillatt_verdi FROM tillatt_verdi WHERE id_egenskapstype = ? ORDER BY nr_tillatt_verdi" };
			struktur(sqls, 0, null, typeParams, linjer);
		} catch (SQLException e) {
			throw sqlFeil("Struktur", e);
		}
		return linjer.toArray(new String[0]);
	}

	private static final String[] NIVÅ = { "Tema", "Typekategori", "Type", "Egenskapstype", "Tillatt verdi" };

	private void struktur(String[] sqls, int nivå, String forelder, List<String> typeParams, List<String> linjer)
			throws SQLException {
		List<String[]> rader = new ArrayList<String[]>();
		try (PreparedStatement ps = conn.prepareStatement(sqls[nivå])) {
			if (nivå > 0)
				ps.setString(1, forelder);
			for (int i = 0; nivå == 2 && i < typeParams.size(); i++)
				ps.setString(i + 2, typeParams.get(i));
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				rader.add(new String[] { rs.getString(1), rs.getString(2) });
		}
		for (String[] r : rader) {
			linjer.add("  ".repeat(nivå) + NIVÅ[nivå] + " " + r[0] + ": " + r[1].replace(';', ','));
			if (nivå + 1 < sqls.length)
				struktur(sqls, nivå + 1, r[0], typeParams, linjer);
		}
	}
}
