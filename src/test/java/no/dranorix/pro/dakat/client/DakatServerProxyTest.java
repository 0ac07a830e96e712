/*
 * Runs GenServerProxyTest.checkMode through the HTTP proxy against a DakatServlet started in the
 * same process, and through the SOAP proxy against a service class named after the code base. It
 * also checks that DbConfigClient stores a user once and keeps a setting. Each mode gets a fresh
 * database from GenServerProxyTest.freshDatabase.
 */
package no.dranorix.pro.dakat.client;

import static org.junit.Assert.*;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.proxy.GenServerProxy;
import no.dranorix.omr.proxy.GenServerProxyTest;
import no.dranorix.pro.dakat.common.DakatGlobals;
import no.dranorix.pro.dakat.common.IDakatServerObjects;
import no.dranorix.pro.dakat.server.DakatServlet;

public class DakatServerProxyTest {

	@Test
	public void httpMode() throws Exception {
		// Port 0 lets the system pick a free port; the real port is read back from the server's
		// address.
		HttpServer s = DakatServlet.start(0, GenServerProxyTest.freshDatabase());
		try {
			GenServerProxy p = new Dakat().createHttpServerProxy();
			assertTrue(p.connect("http://127.0.0.1:" + s.getAddress().getPort() + "/dakat", null));
			assertFalse(p.localMode());
			GenServerProxyTest.checkMode(p, (IDakatServerObjects) p.getObjectManager(GenServerProxyTest.FACTORY));
			try {
				// An unknown model name must raise GenException, and its message must include the
				// name.
				p.getDataModelInfo("Finnes ikke");
				fail();
			} catch (GenException e) {
				assertTrue(e.getMessage().contains("Finnes ikke"));
			}
		} finally {
			// Stops the server whether or not the checks passed, with no delay.
			s.stop(0);
		}
	}

	@Test
	public void soapModeInProcess() throws Exception {
		GenServerProxy p = new Dakat().createSoapServerProxy();
		Globals.setCodeBase(System.getProperty("user.dir"));
		// The service address is the code base followed by the service class name.
		assertTrue(p.connect(Globals.getCodeBase() + "no.dranorix.pro.dakat.server.DakatWebService",
				GenServerProxyTest.freshDatabase()));
		GenServerProxyTest.checkMode(p, (IDakatServerObjects) p.getObjectManager(GenServerProxyTest.FACTORY));
	}

	@Test
	public void userAndSetting() throws Exception {
		Globals.configSpes = GenServerProxyTest.freshDatabase();
		GenServerProxy p = new GenServerProxy();
		p.connect(null, Globals.configSpes);
		p.getObjectManager(GenServerProxyTest.FACTORY);
		DbConfigClient c = new DbConfigClient(p.getDataModelListener("DbBruker"), p.getDataModelListener("DbBrukerKonfigurasjon"));
		// The same host and user, with an apostrophe in the name, is set twice; the test expects
		// one DbBruker row, not two.
		assertTrue(c.setUser("10.0.0.9", "o'neil"));
		assertTrue(c.setUser("10.0.0.9", "o'neil"));
		assertEquals(1, p.getDataModelListener("DbBruker").getRowCount());
		c.setVisDatoIkoner(true);
		// Resets the global and re-reads the configuration model; getVisDatoIkoner must still
		// return the true that was stored.
		DakatGlobals.visDatoIkoner = false;
		p.getDataModelListener("DbBrukerKonfigurasjon").readData();
		assertTrue(c.getVisDatoIkoner());
	}
}
