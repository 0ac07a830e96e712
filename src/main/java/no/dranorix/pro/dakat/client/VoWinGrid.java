/*
 * Base for list windows: a GenTable in a scroll pane fills the centre, and a column-settings
 * button sits at the bottom right. initUi runs three steps in a fixed order: a subclass connects
 * its model in kobleModell and adjusts the table in tilpassTabell, and only then are the columns
 * laid out from the configuration. The hooks are empty here and getTableConfiguration returns
 * null, so a subclass without a configuration gets neither a column refresh nor the settings
 * dialog. Double clicks on the table are passed to table1DoubleClicked for subclasses to override.
 */
package no.dranorix.pro.dakat.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.DoubleClickedAdapter;
import no.dranorix.omr.ui.DoubleClickedEvent;
import no.dranorix.omr.ui.GenTable;
import no.dranorix.omr.ui.GenTableConfig;
import no.dranorix.omr.ui.GenUiManager;

/* 
 * Basisvindu for DAKAT-lister: tabell (table1) i jpCenter og knapp for kolonneoppsett
 */
public class VoWinGrid extends VoWin {
	private static final long serialVersionUID = 1L;
	public JPanel jpCenter = new JPanel(new BorderLayout());
	JPanel jpSouth = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	public GenTable table1 = new GenTable();
	public JButton btnConfig = new JButton("Kolonner...");
	JScrollPane spTable1 = new JScrollPane(table1);

	public VoWinGrid() {
		super();
		jpCenter.add(spTable1, BorderLayout.CENTER);
		getContentPane().add(jpCenter, BorderLayout.CENTER);
		jpSouth.add(btnConfig);
		getContentPane().add(jpSouth, BorderLayout.SOUTH);
		btnConfig.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnConfig_actionPerformed(e);
			}
		});
		table1.addDoubleClickedListener(new DoubleClickedAdapter() {
			@Override
			public void doubleClicked(DoubleClickedEvent e) {
				table1DoubleClicked();
			}
		});
	}

	/**
	 * Kobler modellen, tilpasser tabellen og viser kolonnene etter oppsettet.
	 */
	@Override
	public void initUi(String param) throws GenException {
		kobleModell();
		tilpassTabell();
		updateTableFromConfig();
	}

	protected void kobleModell() throws GenException {
	}

	protected void tilpassTabell() throws GenException {
	}

	/**
	 * Kolonneoppsettet for vinduet; null når tabellen har faste kolonner.
	 */
	public GenTableConfig getTableConfiguration() throws GenException {
		return null;
	}

	/**
	 * Viser tabellens kolonner på nytt etter kolonneoppsettet (synlig, rekkefølge, tittel, bredde).
	 */
	public void updateTableFromConfig() throws GenException {
		// With no configuration, the table keeps the columns it was set up with.
		if (getTableConfiguration() != null)
			table1.updateFromConfig();
	}

	public void table1DoubleClicked() {
	}

	/**
	 * Viser kolonneoppsettet (en rad per kolonne) i en egen dialog. Endringene brukes på tabellen
	 * med 'Bruk' eller 'Ok'.
	 */
	void btnConfig_actionPerformed(ActionEvent e) {
		try {
			GenTableConfig c = getTableConfiguration();
			if (c == null)
				return;
			// The dialog is not modal, so the window stays usable while columns are edited.
			final JDialog dlg = new JDialog(this, getTitle() + " - kolonner", false);
			final GenTable t = new GenTable();
			c.getDataModel().setType(0, "Boolean");
			t.setDataModel(c.getDataModel(), "colVisible;colName;colCaption;colPos;colWidth");
			dlg.getContentPane().add(new JScrollPane(t), BorderLayout.CENTER);
			JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			final JButton btnBruk = new JButton("Bruk");
			final JButton btnOk = new JButton("Ok");
			ActionListener a = new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					// An open cell edit is committed first; otherwise the value being typed would
					// not be in the configuration model when the table is refreshed.
					if (t.isEditing())
						t.getCellEditor().stopCellEditing();
					try {
						updateTableFromConfig();
					} catch (GenException ex) {
						GenUiManager.get().showException("VoWinGrid.btnConfig", ex);
					}
					// Both buttons share one listener; only Ok also closes the dialog.
					if (ev.getSource() == btnOk)
						dlg.dispose();
				}
			};
			btnBruk.addActionListener(a);
			btnOk.addActionListener(a);
			p.add(btnBruk);
			p.add(btnOk);
			dlg.getContentPane().add(p, BorderLayout.SOUTH);
			dlg.pack();
			dlg.setLocationRelativeTo(this);
			dlg.setVisible(true);
		} catch (GenException ex) {
			GenUiManager.get().showException("VoWinGrid.btnConfig", ex);
		}
	}
}
