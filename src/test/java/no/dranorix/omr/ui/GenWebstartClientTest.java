package no.dranorix.omr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import no.dranorix.omr.common.Globals;
import no.dranorix.omr.proxy.GenServerProxy;
import no.dranorix.omr.proxy.HttpServerProxy;

/** The start-parameter lookups of GenWebstartClient.useStartParameters */
public class GenWebstartClientTest {
	@Test
	public void startParametersSetCodeBaseServerAndSettings() throws Exception {
		String codeBase = Globals.getCodeBase(), configSpes = Globals.configSpes;
		GenServerProxy proxy = GenUiManager.get().getServerProxy();
		try {
			GenWebstartClient c = new GenWebstartClient("T", "1", "2020-01-01", null, null);
			c.startParams = new String[] { "codebase=/tmp/dakat", "service=dakat", "login=file=x.properties#bruker=x",
					"servertype=HTTP" };
			c.useStartParameters();
			assertEquals("file:/tmp/dakat/", Globals.getCodeBase());
			assertEquals("file:/tmp/dakat/dakat", Globals.getServerAddress());
			assertEquals("file=x.properties#bruker=x", Globals.configSpes);
			assertTrue(GenUiManager.get().getServerProxy() instanceof HttpServerProxy);
			// No servertype: local; a settings 'file' in the '#'-separated spec that is not on disk is
			// taken relative to the code base, and the other entries stay
			c.startParams = new String[] { "codebase=/tmp/dakat", "login=bruker=x#file=x.properties" };
			c.useStartParameters();
			assertEquals(GenServerProxy.class, GenUiManager.get().getServerProxy().getClass());
			assertEquals("bruker=x#file=file:/tmp/dakat/x.properties", Globals.configSpes);
			// Missing keys: the code base is the working directory
			c.startParams = new String[0];
			c.useStartParameters();
			assertEquals(new File(System.getProperty("user.dir")).toURI().toString(), Globals.getCodeBase());
		} finally {
			if (codeBase != null)
				Globals.setCodeBase(codeBase);
			Globals.configSpes = configSpes;
			GenUiManager.get().setServerProxy(proxy);
		}
	}
}
