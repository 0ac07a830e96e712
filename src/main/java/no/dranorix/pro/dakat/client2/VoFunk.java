package no.dranorix.pro.dakat.client2;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.proxy.GenServerProxy;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;

/**
 * Funksjoner for vegobjekttypene i datakatalogen.
 */
public class VoFunk {

	/**
	 * Skriver vegobjekttypene i katalogen til fil, en linje pr type med feltene skilt med ';'.
	 * Lovlige har fradato og ikke tildato, utgåtte har begge, de til behandling ingen av dem.
	 */
	public static void skrivVegObjekter(String filnavn, boolean lovlig, boolean utgaatt, boolean tilBehandling) {
		try (FileWriter fw = new FileWriter(filnavn)) {
			GenServerProxy sp = GenUiManager.get().getServerProxy();
			GenDataModelListener typer = sp.getDataModelListener("Type");
			int fra = typer.getColumnIndex("dato_fra"), til = typer.getColumnIndex("dato_til");
			// Typene leses pr typekategori, og kategoriene pr tema (nøkkelen er første kolonne)
			for (String[] tema : sp.readDataModel("Tema", null, null, 0))
				for (String[] kat : sp.readDataModel("Typekategori", tema[0], null, 0))
					for (String[] t : sp.readDataModel("Type", kat[0], null, 0)) {
						boolean harFra = t[fra] != null && t[fra].length() > 0, harTil = t[til] != null && t[til].length() > 0;
						if ((lovlig && harFra && !harTil) || (utgaatt && harFra && harTil) || (tilBehandling && !harFra && !harTil))
							fw.write(String.join(";", Arrays.stream(t).map(s -> s == null ? "" : s).toArray(String[]::new)) + "\n");
					}
		} catch (IOException e) {
			GenUiManager.get().dialogError("Eksporter datakatalog", "Kan ikke skrive til fila " + filnavn + ":\n" + e.getMessage());
		} catch (GenException e) {
			GenUiManager.get().showException("Eksporter datakatalog", e);
		}
	}
}
