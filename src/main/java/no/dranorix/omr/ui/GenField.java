/*
 * Binds a text field to one column of a shared data model through its own GenFieldModel, and shows
 * the value of that model's active row. The field listens to the GenFieldModel: rowIsSet fills and
 * enables it, and noRowSet clears and disables it. Edits reach the model only through acceptEdit.
 * It runs on focus loss and on Enter, and also before Page Up or Page Down move the active row, so
 * a pending edit is written to the row it was typed in.
 */
package no.dranorix.omr.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

import no.dranorix.omr.common.GenException;

/**
 * Tekstfelt knyttet til en kolonne i en datamodell gjennom en GenFieldModel. Endringen skrives
 * tilbake naar feltet mister fokus eller ved Enter; Page Up/Page Down flytter raden.
 */
public class GenField extends JTextField implements IFieldModelListener {
	private static final long serialVersionUID = 1L;

	private GenFieldModel model = null;

	public GenField() {
		setColumns(20);
		addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				IGenWin gw = GenUiManager.get().getParentGenWin(GenField.this);
				if (gw != null)
					gw.setFocusedElement(GenField.this);
			}
			public void focusLost(FocusEvent e) {
				acceptEdit();
			}
		});
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				genField_keyPressed(e);
			}
		});
	}

	/** Knytter feltet til kolonnen; en feil (ukjent kolonne) vises. */
	public void setDataModel(GenDataModelListener dataModel, String columnName) {
		// An earlier binding is dropped first, so the old GenFieldModel stops calling this field.
		releaseModel();
		model = new GenFieldModel();
		model.setDataModel(dataModel);
		model.setColumnName(columnName);
		model.addFieldModelListener(this);
		try {
			model.mapColumnToModel();
			// When the column lookup fails, both calls are skipped, and the field keeps its
			// current enabled state and text.
			if (model.getRowPos() >= 0)
				rowIsSet();
			else
				noRowSet();
		} catch (GenException e) {
			GenUiManager.get().showException("GenField.setDataModel(" + columnName + ")", e);
		}
	}

	public GenFieldModel getModel() {
		return model;
	}

	public String getColumnName() {
		return model != null ? model.getColumnName() : null;
	}

	/** Feltet er gyldig naar det er knyttet til en datamodell. */
	public boolean isValid() {
		return model != null && model.getDataModel() != null;
	}

	public void releaseModel() {
		if (model != null) {
			model.removeFieldModelListener(this);
			model.setDataModel(null);
			model = null;
		}
	}

	public void rowIsSet() throws GenException {
		setEnabled(true);
		setText(model.getValue());
	}

	public void noRowSet() {
		setText(null);
		setEnabled(false);
	}

	/** Skriver en endret tekst til modellen. */
	public void acceptEdit() {
		if (model == null || model.getRowPos() < 0)
			return;
		String v = model.getValue();
		String t = getText();
		// A null model value counts as empty text, so leaving an untouched empty field writes
		// nothing.
		if (t.equals(v == null ? "" : v))
			return;
		if (model.isEditable()) {
			model.setValue(t.length() == 0 && v == null ? null : t);
			if (GenUiManager.get().exceptionsWaiting())
				GenUiManager.get().showWaitingExceptions();
		} else {
			// A read-only model puts its stored value back in the field before the warning is
			// shown.
			setText(v);
			GenUiManager.get().dialogWarning("Feil bruk av GenField", "'" + model.getName() + "' er sperret for oppdatering");
		}
	}

	void genField_keyPressed(KeyEvent e) {
		if (model == null)
			return;
		switch (e.getKeyCode()) {
			case KeyEvent.VK_ENTER:
				acceptEdit();
				break;
			case KeyEvent.VK_PAGE_UP:
				e.consume();
				acceptEdit();
				// setRowPos ignores targets outside the rows. Page Up on row 0 asks for row -1,
				// and nothing moves.
				model.setRowPos(model.getRowPos() - 1);
				break;
			case KeyEvent.VK_PAGE_DOWN:
				e.consume();
				acceptEdit();
				model.setRowPos(model.getRowPos() + 1);
				break;
			default:
				break;
		}
	}
}
