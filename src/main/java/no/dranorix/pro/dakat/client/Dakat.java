/*
 * Starts the DAKAT client through GenWebstartClient, naming its main form and server object
 * classes, supplying HTTP and SOAP proxy factories, taking the window background from the look and
 * feel, routing HTTP through a fixed proxy, and loading per-user UI settings.
 */
package no.dranorix.pro.dakat.client;

import javax.swing.UIManager;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.proxy.GenServerProxy;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWebstartClient;
import no.dranorix.omr.util.HttpFunc;
import no.dranorix.pro.dakat.common.DakatGlobals;

public class Dakat extends GenWebstartClient{
	public static void main(String[] args) {
		Dakat client=new Dakat();
		client.startClientApplication(args);
	}

	public Dakat() {
		super("DAKAT",DakatGlobals.dakatVersjon,DakatGlobals.dakatVersjonDato,
		"no.dranorix.pro.dakat.client.FrmOversikt2",
		"no.dranorix.pro.dakat.server.VegObjekter2");
	}

	@Override
	protected GenServerProxy createHttpServerProxy() {
		return (new DakatHttpServerProxy());
	}

	@Override
	protected GenServerProxy createSoapServerProxy() {
		return (new DakatWsServerProxy());
	}
	
	@Override
	protected void setLookAndFeel() {
		super.setLookAndFeel();
		// Read after the inherited look and feel is set, so "control" gives that look's colour.
		Globals.windowBackground=UIManager.getColor("control");
	}
	@Override
	public void useStartParameters() throws GenException {
		super.useStartParameters();
		HttpFunc.setProxy("203.0.113.4", 8080);
	}
	
	@Override
	protected void readConfiguration() {
		super.readConfiguration();
		try {
			GenUiManager.get().initUserConfig();
		} catch (Exception e) {
			// A failed user config is stored as a pending error instead of stopping start-up.
			Globals.setPendingError(e.getMessage());
		}
	}
}
