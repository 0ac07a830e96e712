// Stand-in (stubs/): the DAKAT server's export jobs, which are not in this repository.
package no.dranorix.pro.dakat.server;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import no.dranorix.omr.common.GenException;

/**
 * Stand-in for the DAKAT server's export jobs (the real server writes full documents). Each job
 * writes one simple HTML file per road-object type from the catalogue's rows into outputDir, keeps
 * files that already exist unless the parameters hold Rewrite=true, and answers the files' paths
 * separated by ';'.
 */
public class EksportJobber {
	private static final String[] DATATYPE = { "", "Tekst", "Heltall", "Desimaltall", "Dato" };

	public static String run(String command, String params, Connection c, File outputDir) throws GenException {
		boolean ps = command.equals("EksportProduktspesAlle");
		if (!ps && !command.equals("EksportKvalKontrollAlle"))
			throw new GenException("Ukjent kommando: " + command);
		boolean rewrite = params != null && (";" + params.replace(" ", "") + ";").contains(";Rewrite=true;");
		List<String> filer = new ArrayList<String>();
		try (PreparedStatement typer = c.prepareStatement(
				"SELECT id_vobj_type, navn_vobj_type, bskr_vobj_type FROM vobj_type ORDER BY id_vobj_type")) {
			ResultSet rs = typer.executeQuery();
			while (rs.next()) {
				File f = new File(outputDir, (ps ? "Produktspesifikasjon_" : "Kvalitetskontroll_") + rs.getInt(1) + ".html");
				if (rewrite || !f.exists())
					skriv(f, c, ps, rs.getInt(1), rs.getString(2), rs.getString(3));
				filer.add(f.getAbsolutePath());
			}
		} catch (SQLException | IOException e) {
			throw new GenException(command + ":\n" + e.getMessage());
		}
		return String.join(";", filer);
	}

	private static void skriv(File f, Connection c, boolean ps, int id, String navn, String beskr)
			throws SQLException, IOException {
		String tittel = (ps ? "Produktspesifikasjon: " : "Kvalitetskontroll: ") + navn;
		try (PrintWriter w = new PrintWriter(f, StandardCharsets.UTF_8);
				PreparedStatement eg = c.prepareStatement("SELECT id_egenskapstype, navn_egenskapstype, id_datatype,"
						+ " total_feltlengde, antall_desimaler, bskr_egenskapstype, krav, rimelig_minv, rimelig_maxv"
						+ " FROM egenskapstype WHERE id_vegob_type = ? ORDER BY nr_egenskapstype");
				PreparedStatement tv = c.prepareStatement(
						"SELECT navn_tillatt_verdi FROM tillatt_verdi WHERE id_egenskapstype = ? ORDER BY nr_tillatt_verdi")) {
			w.println("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>" + esc(tittel) + "</title></head><body>");
			w.println("<h1>" + esc(tittel) + "</h1>\n<p>Vegobjekttype " + id + ": " + esc(beskr) + "</p>\n<table border=\"1\">");
			w.println(ps ? "<tr><th>Egenskapstype</th><th>Datatype</th><th>Lengde</th><th>Desimaler</th><th>Beskrivelse</th></tr>"
					: "<tr><th>Egenskapstype</th><th>Påkrevd</th><th>Minimum</th><th>Maksimum</th><th>Tillatte verdier</th></tr>");
			eg.setInt(1, id);
			ResultSet rs = eg.executeQuery();
			while (rs.next()) {
				String[] k;
				if (ps)
					k = new String[] { rs.getString(2), DATATYPE[Math.max(0, Math.min(4, rs.getInt(3)))], rs.getString(4),
							rs.getString(5), rs.getString(6) };
				else {
					String verdier = "";
					tv.setInt(1, rs.getInt(1));
					ResultSet v = tv.executeQuery();
					while (v.next())
						verdier += (verdier.isEmpty() ? "" : ", ") + v.getString(1);
					k = new String[] { rs.getString(2), rs.getInt(7) == 1 ? "Ja" : "Nei", rs.getString(8), rs.getString(9), verdier };
				}
				w.print("<tr>");
				for (String s : k)
					w.print("<td>" + esc(s) + "</td>");
				w.println("</tr>");
			}
			w.println("</table>\n</body></html>");
		}
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
