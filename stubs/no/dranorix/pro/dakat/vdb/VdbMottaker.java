// Stand-in (stubs/): the road database VDB's receiver of catalogue files, an outside server.
package no.dranorix.pro.dakat.vdb;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Takes the multipart uploads of HttpFunc.uploadFile on 127.0.0.1 and stores the file part in a
 * folder. The login comes as the session id "brukernavn:passord"; an empty user name is refused
 * (403). Start: java no.dranorix.pro.dakat.vdb.VdbMottaker [port, default 8088] [folder, default <temp>/vdb].
 */
public class VdbMottaker {
	private final HttpServer server;
	private final File katalog;

	public VdbMottaker(int port, File katalog) throws IOException {
		this.katalog = katalog;
		katalog.mkdirs();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::motta);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private void motta(HttpExchange x) throws IOException {
		String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
		String tekst = new String(x.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		String bruker = "", filnavn = null, innhold = null;
		for (String del : tekst.split(Pattern.quote("--" + ct.replaceAll(".*boundary=", "")))) {
			int h = del.indexOf("\r\n\r\n");
			if (h < 0 || !del.endsWith("\r\n"))
				continue;
			String hode = del.substring(0, h), data = del.substring(h + 4, del.length() - 2);
			if (hode.contains("name=\"sessionid\""))
				bruker = data.split(":", 2)[0];
			else if (hode.contains("filename=\"")) {
				filnavn = new File(hode.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1")).getName();
				innhold = data;
			}
		}
		int status = 200;
		String svar;
		if (bruker.trim().isEmpty()) {
			status = 403;
			svar = "Brukernavn mangler";
		} else if (filnavn == null) {
			status = 400;
			svar = "Ingen fil mottatt";
		} else {
			Files.write(new File(katalog, filnavn).toPath(), innhold.getBytes(StandardCharsets.ISO_8859_1));
			svar = "Mottatt " + filnavn + " (" + innhold.length() + " byte) fra " + bruker;
		}
		byte[] b = svar.getBytes(StandardCharsets.UTF_8);
		x.sendResponseHeaders(status, b.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(b);
		}
	}

	public static void main(String[] args) throws IOException {
		VdbMottaker m = new VdbMottaker(args.length > 0 ? Integer.parseInt(args[0]) : 8088,
				new File(args.length > 1 ? args[1] : System.getProperty("java.io.tmpdir") + "/vdb"));
		System.out.println("VDB-mottaker: http://127.0.0.1:" + m.getPort() + "/vdb, lagrer i " + m.katalog);
	}
}
