package no.dranorix.pro.dakat.client2;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.SwingUtilities;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.common.StringFunc;
import no.dranorix.omr.ui.GenDialog1;
import no.dranorix.omr.util.HttpFunc;

/**
 * Kommunikasjon med Vegdatabanken (VDB). Adressen står i innstillingsfila (nøkkel vdb.url, fila
 * som "file" i Globals.configSpes peker på); uten den sendes ingenting.
 */
public class Vdb {
	private static String brukernavn = null;
	private static String passord = null;

	private static String vdbAdresse() {
		String fil = StringFunc.getParameter(Globals.configSpes, "file", '#');
		if (fil == null || fil.length() == 0)
			fil = "/dakat/dakat.properties";
		fil = fil.split(";")[0];
		Properties p = new Properties();
		try (InputStream in = Vdb.class.getResource(fil) != null ? Vdb.class.getResourceAsStream(fil)
				: fil.startsWith("file:") ? new URL(fil).openStream() : new FileInputStream(fil)) {
			p.load(in);
		} catch (Exception e) {
			return null;
		}
		String s = p.getProperty("vdb.url", "").trim();
		return s.length() > 0 ? s : null;
	}

	public static boolean vdbKommunikasjonTillatt() {
		return vdbAdresse() != null;
	}

	public static void settBrukernavnPassord(String bn, String pw) {
		brukernavn = bn;
		passord = pw;
	}

	/**
	 * Sender fila til VDB med brukernavn og passord på egen tråd; framdrift og svaret vises i
	 * dialogen.
	 */
	public static void sendObjektkatalog(final GenDialog1 d, final String filnavn) {
		new Thread(new Runnable() {
			public void run() {
				try {
					String adr = vdbAdresse();
					File f = new File(filnavn);
					d.setMessage("Sender " + f.getName() + " til Vegdatabanken");
					// Innloggingen går som sesjons-id på formen brukernavn:passord
					String svar = HttpFunc.uploadFile(f, f.getName(), new URL(adr), brukernavn + ":" + passord, 1,
							"objektkatalog", null);
					d.setMessage("Svar fra Vegdatabanken: " + svar);
				} catch (Exception e) {
					d.setErrorMessage(e instanceof GenException ? e.getMessage() : e.toString());
				}
				SwingUtilities.invokeLater(() -> {
					d.setEnableClose(true);
					d.setOkButtonVisible(true);
				});
			}
		}, "SendObjektkatalog").start();
	}
}
