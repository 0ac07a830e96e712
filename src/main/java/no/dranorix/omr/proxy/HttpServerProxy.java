/*
 * Turns each IGenWebService call into one HTTP POST and the text answer back into a string or a
 * table. Each gen_* method goes through call, which sends with sendMessageParams and parses with
 * getResponse; tables pass through encodeRows on the way out and decodeRows on the way back.
 * connect must run first: it builds the service URL, applying any port from setPort, and logs in
 * to get the client id. Before that, every call fails with "not connected".
 */
package no.dranorix.omr.proxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.IGenServlet;
import no.dranorix.omr.common.IGenWebService;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * HTTP proxy: every call is one POST to the service URL with the form fields code, clientid and
 * p1..p5 (null fields are left out). The answer's first line is OK (the text follows), NULL (no
 * text) or ERROR (the message follows). Tables travel as lines of tab-separated values, see
 * encodeRows.
 */
public class HttpServerProxy extends GenServerProxy implements IGenWebService {
	private URL serviceUrl = null;

	public HttpServerProxy() {
		// Setting server to this object takes GenServerProxy out of local mode, so its data-model
		// calls and createObjectManager go through this object's gen_* methods.
		server = this;
	}

	@Override
	public boolean connect(String address, String configSpes) throws GenException {
		super.connect(address, configSpes);
		if (address == null)
			return false;
		try {
			serviceUrl = new URL(address);
			if (port > 0)
				serviceUrl = new URL(serviceUrl.getProtocol(), serviceUrl.getHost(), port, serviceUrl.getFile());
		} catch (IOException e) {
			throw new GenException("Ugyldig adresse: " + address);
		}
		// A NULL answer gives a null client id, and connect then returns false.
		clientId = gen_login(configSpes);
		return clientId != null;
	}

	public BufferedReader sendMessageParams(int code, String clientId, String p1, String p2, String p3, String p4,
			String p5) throws GenException {
		if (serviceUrl == null)
			throw new GenException("Ikke tilkoblet tjeneren");
		PostMethod post = new PostMethod(serviceUrl.toString());
		post.getParams().setContentCharset("UTF-8");
		post.addParameter("code", String.valueOf(code));
		// Values and field names pair up by index; an empty string is still sent as an empty
		// field, so only null is left out.
		String[] values = { clientId, p1, p2, p3, p4, p5 };
		String[] names = { "clientid", "p1", "p2", "p3", "p4", "p5" };
		for (int i = 0; i < values.length; i++)
			if (values[i] != null)
				post.addParameter(names[i], values[i]);
		try {
			int status = new HttpClient().executeMethod(post);
			if (status != HttpStatus.SC_OK)
				throw new GenException("Feil fra " + serviceUrl + ": HTTP " + status);
			// The whole body is read into a string before finally releases the connection, which
			// is why a reader over that string is returned instead of the response stream.
			return new BufferedReader(new StringReader(new String(post.getResponseBody(), "UTF-8")));
		} catch (IOException e) {
			throw new GenException("Får ikke kontakt med " + serviceUrl + ":\n" + e.getMessage());
		} finally {
			post.releaseConnection();
		}
	}

	/**
	 * The answer's text (lines joined by '\n'), null for a NULL answer; an ERROR answer throws.
	 */
	public String getResponse(BufferedReader bufRead) throws GenException {
		try {
			String status = bufRead.readLine();
			// sb stays null until a line follows the status line, so a bare status line gives "";
			// for example, "OK\na\nb" gives "a\nb".
			StringBuilder sb = null;
			for (String s = bufRead.readLine(); s != null; s = bufRead.readLine())
				sb = sb == null ? new StringBuilder(s) : sb.append('\n').append(s);
			String text = sb == null ? "" : sb.toString();
			if ("ERROR".equals(status))
				throw new GenException(text);
			// Any other status, including NULL or an empty body (status null), gives null.
			return "OK".equals(status) ? text : null;
		} catch (IOException e) {
			throw new GenException(e.toString());
		}
	}

	private String call(int code, String clientId, String p1, String p2, String p3, String p4, String p5)
			throws GenException {
		return getResponse(sendMessageParams(code, clientId, p1, p2, p3, p4, p5));
	}

	/**
	 * Rows as lines, values separated by tabs; \N stands for null, and backslash, tab, CR and LF
	 * inside a value are written \\, \t, \r and \n. Null for no rows.
	 */
	public static String encodeRows(String[][] rows) {
		// Returning null for no rows makes sendMessageParams leave that form field out.
		if (rows == null || rows.length == 0)
			return null;
		StringBuilder sb = new StringBuilder();
		for (int r = 0; r < rows.length; r++) {
			if (r > 0)
				sb.append('\n');
			for (int c = 0; c < rows[r].length; c++) {
				if (c > 0)
					sb.append('\t');
				String v = rows[r][c];
				// Backslash is escaped first so the escapes added after it are not doubled; for
				// example, a<TAB>b becomes a\tb and a\b becomes a\\b.
				sb.append(v == null ? "\\N" : v.replace("\\", "\\\\").replace("\t", "\\t").replace("\r", "\\r").replace("\n", "\\n"));
			}
		}
		return sb.toString();
	}

	public static String[][] decodeRows(String text) {
		if (text == null)
			return new String[0][];
		ArrayList<String[]> rows = new ArrayList<String[]>();
		// A limit of -1 keeps trailing empty strings, so "x\t" decodes to the two values "x" and
		// "".
		for (String line : text.split("\n", -1)) {
			String[] v = line.split("\t", -1);
			for (int c = 0; c < v.length; c++) {
				// Only an exact \N means null; a value that really was \N travels as \\N and
				// decodes back to \N.
				if (v[c].equals("\\N")) {
					v[c] = null;
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < v[c].length(); i++) {
					char ch = v[c].charAt(i);
					// A lone trailing backslash is kept as is; after a backslash, t, n and r
					// become control characters and any other character, such as a second
					// backslash, is taken literally.
					if (ch == '\\' && i + 1 < v[c].length()) {
						ch = v[c].charAt(++i);
						ch = ch == 't' ? '\t' : ch == 'n' ? '\n' : ch == 'r' ? '\r' : ch;
					}
					sb.append(ch);
				}
				v[c] = sb.toString();
			}
			rows.add(v);
		}
		return rows.toArray(new String[0][]);
	}

	/**
	 * Login is the only call without a client id; the configuration spec travels in p1.
	 */
	public String gen_login(String configSpes) throws GenException {
		return call(IGenServlet.GEN_LOGIN, null, configSpes, null, null, null, null);
	}

	public void gen_logout(String clientId) throws GenException {
		call(IGenServlet.GEN_LOGOUT, clientId, null, null, null, null, null);
	}

	public void gen_createObjects(String clientId, String factoryClassName) throws GenException {
		call(IGenServlet.GEN_CREATE_OBJECTS, clientId, factoryClassName, null, null, null, null);
	}

	public void gen_refreshObjectData(String clientId) throws GenException {
		call(IGenServlet.GEN_REFRESH_OBJECT_DATA, clientId, null, null, null, null, null);
	}

	public String gen_executeCommand(String clientId, String command, String params) throws GenException {
		return call(IGenServlet.GEN_EXECUTE_COMMAND, clientId, command, params, null, null, null);
	}

	public String gen_getDataModelInfo(String clientId, String modelName) throws GenException {
		return call(IGenServlet.GEN_GET_DATAMODEL_INFO, clientId, modelName, null, null, null, null);
	}

	public String[][] gen_readDataModel(String clientId, String modelName, String masterValue, String where,
			int maxRows) throws GenException {
		// maxRows travels as its decimal string in p4.
		return decodeRows(call(IGenServlet.GEN_READ_DATAMODEL, clientId, modelName, masterValue, where,
				String.valueOf(maxRows), null));
	}

	public void gen_saveDataModel(String clientId, String modelName, String[][] inserted, String[][] updated,
			String[][] deleted) throws GenException {
		// Null or empty tables become absent fields p2 to p4.
		call(IGenServlet.GEN_SAVE_DATAMODEL, clientId, modelName, encodeRows(inserted), encodeRows(updated),
				encodeRows(deleted), null);
	}
}
