package no.dranorix.pro.dakat.client;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.pro.dakat.common.DakatGlobals;

/**
 * Keeps per-user settings. dmlBruker holds rows keyed by host address and user name. dmlKonfig
 * holds ConfigName/ConfigValue rows tied to the user's id.
 */
public class DbConfigClient {

	private GenDataModelListener dmlBruker = null;
	private GenDataModelListener dmlKonfig = null;
	private boolean brukerOk = false;
	private int brukerId = -1;

	public DbConfigClient(GenDataModelListener dmlDbBruker, GenDataModelListener dmlDbBrukerKonfig) throws GenException {
		if (dmlDbBruker == null || dmlDbBrukerKonfig == null) {
			throw new GenException("DbConfigClient: Constructor parameter = NULL");
		}
		dmlBruker = dmlDbBruker;
		dmlKonfig = dmlDbBrukerKonfig;
		// Both models are made updatable, since setUser and setVisDatoIkoner insert and save rows.
		dmlBruker.setDisableUpdate(false, false, false);
		dmlKonfig.setDisableUpdate(false, false, false);
	}

	// Dobler enkle anforselstegn slik at verdien ikke kan bryte ut av tekstliteralen i filteret
	private static String sqlTekst(String verdi) {
		return verdi == null ? null : verdi.replace("'", "''");
	}
	
	/**
	 * Sjekker om brukeren er logget inn. Legger til en bruker dersom riktig.
	 * 
	 * @param hostAddr - kjemaskinen som er tilkoblet
	 * @param userName - brukeren det er registrert p?
	 * @return true hvis brukeren er logget inn
	 * @throws GenException
	 */
	public boolean setUser(String hostAddr, String userName) throws GenException {
		if (dmlBruker != null && dmlKonfig != null) {
			// Values pass through sqlTekst, so O'Neil becomes O''Neil and stays inside the
			// literal.
			String rowspes = "hostaddr='" + sqlTekst(hostAddr) + "' and username='" + sqlTekst(userName) + "'";
			dmlBruker.filterData(rowspes, 10);
			int r = dmlBruker.getRowCount();
			// An unknown user is inserted, saved, reread and filtered again, so row 0 carries the
			// stored id. A failed insert or save leaves the user not logged in.
			if (r <= 0) {
				try {
					r = dmlBruker.insertRow(null);
					dmlBruker.setValue(hostAddr, r, "hostaddr");
					dmlBruker.setValue(userName, r, "username");
					dmlBruker.saveChanges(true);
					dmlBruker.readData();
					dmlBruker.filterData(rowspes, 10);
				}
				catch (Exception e) {
					brukerOk = false;
					return brukerOk;
				}
			}
			if (dmlBruker.getRowCount() > 0) {
				// Ble brukeren lagt til, eller var det allerede en?
				dmlBruker.setRowPos(0);
				dmlKonfig.readData();
				brukerOk = true;
				brukerId = dmlBruker.getValueInt(0, "id");
			}
		}
		// Once true, brukerOk stays true. A later call that finds no row does not reset it.
		return brukerOk;
	}

	/**
	 * Setter inn verdi for "vis datoiokoner".
	 * 
	 * @param visIkoner - verdien som skal settes inn (true = skru p?)
	 * @throws GenException
	 */
	public void setVisDatoIkoner(boolean visIkoner) throws GenException {
		// The global is updated even without a user, so the choice still holds for the session.
		DakatGlobals.visDatoIkoner = visIkoner;
		if (brukerOk) {
			int r = dmlKonfig.findRowPos("ConfigName", "=", DakatGlobals.konfigNavn_VisDatoIkoner);
			// A missing config row is inserted and linked to brukerId. A negative r after insert
			// means nothing is saved.
			if (r < 0) {
				// M? legge inn en ny konfigurasjon
				r = dmlKonfig.insertRow("ConfigName=" + DakatGlobals.konfigNavn_VisDatoIkoner);
				dmlKonfig.setValue(String.valueOf(brukerId), r, "dbuser");
			}
			if (r >= 0) {
				dmlKonfig.setValue(String.valueOf(visIkoner), r, "ConfigValue");
				dmlKonfig.saveChanges(true);
			}
		}
	}
	
	/**
	 * Returnerer verdien av variabelen "visDatoIkoner".
	 * 
	 * Dersom ingen bruker er satt, returneres variabelen fra klassen DakatGlobals.
	 * 
	 * Dersom bruker er satt:
	 * Hvis ikke brukeren har egen innstilling, returneres verdien i DakatGlobals.
	 * 
	 * @return verdien
	 * @throws GenException
	 */
	public boolean getVisDatoIkoner() throws GenException {
		if (brukerOk) {
			int r = dmlKonfig.findRowPos("ConfigName", "=", DakatGlobals.konfigNavn_VisDatoIkoner);
			if (r >= 0) {
				// A stored value overrides the global. parseBoolean turns anything but "true" into
				// false.
				DakatGlobals.visDatoIkoner = Boolean.parseBoolean(dmlKonfig.getValue(r, "ConfigValue"));
			}
		}
		return DakatGlobals.visDatoIkoner;
	}
}
