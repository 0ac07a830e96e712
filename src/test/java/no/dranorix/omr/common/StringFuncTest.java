package no.dranorix.omr.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The start-parameter lookups of GenWebstartClient.useStartParameters */
public class StringFuncTest {
	@Test
	public void startParametersAndConfigSpec() throws Exception {
		String[] args = { "codebase=/tmp/dakat", "login=file=conf/dakat.properties#bruker=x", "servertype=HTTP" };
		assertEquals("HTTP", StringFunc.getParameter(args, "servertype"));
		String configSpes = StringFunc.getParameter(args, "login");
		assertEquals("file=conf/dakat.properties#bruker=x", configSpes);
		assertEquals("conf/dakat.properties", StringFunc.getParameter(configSpes, "file", '#'));
		// Missing: a key not given, no arguments, no login spec
		assertNull(StringFunc.getParameter(args, "portnumber"));
		assertNull(StringFunc.getParameter(configSpes, "passord", '#'));
		assertNull(StringFunc.getParameter((String[]) null, "codebase"));
		assertNull(StringFunc.getParameter((String) null, "file", '#'));
		// A plain path as code base becomes a URL ending in '/'
		Globals.setCodeBase(StringFunc.getParameter(args, "codebase"));
		assertEquals("file:/tmp/dakat/", Globals.getCodeBase());
	}
}
