// Stand-in (stubs/): the DAKAT server's HTTP servlet, a separate program not in this repository.
package no.dranorix.pro.dakat.server;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.IGenServlet;
import no.dranorix.omr.proxy.HttpServerProxy;
import no.dranorix.pro.dakat.common.IDakatServlet;

/**
 * Stand-in for the DAKAT server's HTTP servlet: a small HTTP server on 127.0.0.1 that answers the
 * messages of HttpServerProxy (generic codes of IGenServlet) and DakatHttpServerProxy (501-509)
 * through DakatWebService. Answer: "OK" + newline + text, "NULL", or "ERROR" + newline + message.
 * Start: main with the arguments settings=<settings file> and port=<port> (else the setting "port").
 */
public class DakatServlet {

	public static void main(String[] args) throws Exception {
		String settings = null, port = null;
		for (String a : args) {
			if (a.startsWith("settings="))
				settings = a.substring(9);
			if (a.startsWith("port="))
				port = a.substring(5);
		}
		String configSpes = settings == null ? null : "file=" + settings;
		if (port == null)
			port = VegObjekter2.readSettings(configSpes).getProperty("port", "8087");
		HttpServer s = start(Integer.parseInt(port.trim()), configSpes);
		System.out.println("DAKAT servlet: http://127.0.0.1:" + s.getAddress().getPort() + "/dakat");
	}

	/** Starts the server on 127.0.0.1 (port 0: any free port). */
	public static HttpServer start(int port, String configSpes) throws IOException {
		DakatWebService ws = new DakatWebService();
		ws.standardConfigSpes = configSpes;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", ex -> {
			Map<String, String> p = new HashMap<String, String>();
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String kv : body.split("&"))
				if (kv.indexOf('=') > 0)
					p.put(URLDecoder.decode(kv.substring(0, kv.indexOf('=')), StandardCharsets.UTF_8),
							URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), StandardCharsets.UTF_8));
			String svar;
			try {
				Object r = svar(ws, Integer.parseInt(p.getOrDefault("code", "0")), p.get("clientid"), p.get("p1"),
						p.get("p2"), p.get("p3"), p.get("p4"));
				svar = r == null ? "NULL" : "OK\n" + r;
			} catch (Exception e) {
				svar = "ERROR\n" + (e instanceof GenException ? e.getMessage() : e.toString());
			}
			byte[] b = svar.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			ex.sendResponseHeaders(200, b.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(b);
			}
		});
		// The export jobs' files, fetched by FileOperation (HttpFunc) as <codebase>eksport/<name>, from
		// the folder the job wrote them to (each client's settings may name its own)
		filer(server, "/eksport/", VegObjekter2.utmapper);
		filer(server, "/dakathjelp/", List.of(new File("dakathjelp"))); // the code base's help pages
		server.start();
		return server;
	}

	/**
	 * The files at <context><path>, from the first of dirs that has one, as the code base's web
	 * server gives them.
	 */
	private static void filer(HttpServer server, String context, Collection<File> dirs) {
		server.createContext(context, ex -> {
			boolean ok = false;
			File f = null;
			for (Iterator<File> i = dirs.iterator(); i.hasNext() && !ok;) {
				File dir = i.next();
				f = new File(dir, ex.getRequestURI().getPath().substring(context.length()));
				ok = f.isFile() && f.getCanonicalPath().startsWith(dir.getCanonicalPath());
			}
			byte[] b = ok ? Files.readAllBytes(f.toPath()) : new byte[0];
			ex.sendResponseHeaders(ok ? 200 : 404, b.length > 0 ? b.length : -1);
			ex.getResponseBody().write(b);
			ex.close();
		});
	}

	/** The answer's text; "" for calls without one, null for no value. */
	private static Object svar(DakatWebService ws, int code, String id, String p1, String p2, String p3, String p4)
			throws GenException {
		switch (code) {
		case IGenServlet.GEN_LOGIN: return ws.gen_login(p1);
		case IGenServlet.GEN_LOGOUT: ws.gen_logout(id); return "";
		case IGenServlet.GEN_CREATE_OBJECTS: ws.gen_createObjects(id, p1); return "";
		case IGenServlet.GEN_REFRESH_OBJECT_DATA: ws.gen_refreshObjectData(id); return "";
		case IGenServlet.GEN_EXECUTE_COMMAND: return ws.gen_executeCommand(id, p1, p2);
		case IGenServlet.GEN_GET_DATAMODEL_INFO: return ws.gen_getDataModelInfo(id, p1);
		case IGenServlet.GEN_READ_DATAMODEL:
			return HttpServerProxy.encodeRows(ws.gen_readDataModel(id, p1, p2, p3, p4 == null ? 0 : Integer.parseInt(p4)));
		case IGenServlet.GEN_SAVE_DATAMODEL:
			ws.gen_saveDataModel(id, p1, HttpServerProxy.decodeRows(p2), HttpServerProxy.decodeRows(p3), HttpServerProxy.decodeRows(p4));
			return "";
		case IDakatServlet.VO_NAVN_AKTIV_EGENSKAP: return ws.vo_navnAktivEgenskap(id);
		case IDakatServlet.VO_NAVN_AKTIV_KATEGORI: return ws.vo_navnAktivKategori(id);
		case IDakatServlet.VO_NAVN_AKTIV_TYPE: return ws.vo_navnAktivType(id);
		case IDakatServlet.VO_SLETT_VEGOBJEKTER: ws.vo_slettVegObjekter(id); return "";
		case IDakatServlet.VO_FINN_TYPEKAT_PR_TYPE:
			int[] antall = new int[1];
			int kat = ws.vo_finnTypeKatPrType(id, Integer.parseInt(p1), antall);
			return kat < 0 ? String.valueOf(kat) : kat + ";" + antall[0];
		case IDakatServlet.VO_START_SOK: ws.vo_startSok(id, p1, Boolean.parseBoolean(p2)); return "";
		case IDakatServlet.VO_STOPP_SOK: ws.vo_stoppSok(id); return "";
		case IDakatServlet.VO_SOK_FERDIG: return String.valueOf(ws.vo_sokFerdig(id));
		case IDakatServlet.VO_FINN_STRUKTUR:
			// Each line followed by ';' (DakatHttpServerProxy appends "*" before splitting)
			StringBuilder sb = new StringBuilder();
			for (String s : ws.vo_finnStruktur(id, p1, p2))
				sb.append(s).append(';');
			return sb.toString();
		default: throw new GenException("Ukjent meldingskode: " + code);
		}
	}
}
