package no.dranorix.pro.dakat.client;

import java.awt.Container;

import javax.swing.JLabel;

import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenField;
import no.dranorix.omr.ui.GenWin;

/* 
 * Basisvindu for DAKAT-skjema (uten rutenett)
 */
public class VoWin extends GenWin {
	private static final long serialVersionUID = 1L;

	public VoWin() {
		super();
	}

	/**
	 * Legger en ledetekst og et felt bundet til kolonnen i modellens aktive rad inn i c.
	 */
	protected GenField leggTilFelt(Container c, GenDataModelListener m, String kolonne, String ledetekst) {
		GenField f = new GenField();
		f.setDataModel(m, kolonne);
		c.add(new JLabel(ledetekst));
		c.add(f);
		return f;
	}
}
