/*
 * Wraps one named column of a GenDataModelListener and reads and writes it at the data model's
 * active row, which is addressed as row -2. The column index is looked up lazily and cached in
 * colNo. Changing the data model or the column name resets it to -1, so the next read or write
 * looks it up again. Registered IFieldModelListeners learn through rowPosChanged whether a row is
 * active, and setBackground is passed on to them.
 */
package no.dranorix.omr.ui;

import java.awt.Color;
import java.util.Vector;

import no.dranorix.omr.common.GenException;

/**
 * En kolonne i en datamodell, ved modellens aktive rad. Lytterne faar rowIsSet naar en rad er
 * satt, ellers noRowSet.
 */
public class GenFieldModel implements IFieldModel {

	private GenDataModelListener dataModel = null;
	private String columnName = null;
	private int colNo = -1;
	private Vector<IFieldModelListener> listeners = new Vector<IFieldModelListener>();

	public GenFieldModel() {
	}

	public void setDataModel(GenDataModelListener newDataModel) {
		// The field model is removed from the old data model before it is added to the new one, so
		// the old model no longer holds it.
		if (dataModel != null)
			dataModel.removeFieldModel(this);
		dataModel = newDataModel;
		colNo = -1;
		if (dataModel != null)
			dataModel.addFieldModel(this);
	}

	public GenDataModelListener getDataModel() {
		return dataModel;
	}

	public void setColumnName(String newColumnName) {
		columnName = newColumnName;
		colNo = -1;
	}

	public String getColumnName() {
		return columnName;
	}

	/** Slaar opp kolonnens indeks i datamodellen. */
	public void mapColumnToModel() throws GenException {
		colNo = dataModel.getColumnIndex(columnName);
	}

	public String getName() {
		// Without a data model, only the column name is returned.
		return (dataModel != null ? dataModel.getName() + "." : "") + columnName;
	}

	public String getValue() {
		try {
			if (colNo < 0)
				mapColumnToModel();
			return (String) dataModel.getValue(-2, colNo);
		} catch (GenException e) {
			GenUiManager.get().showException("GenFieldModel.getValue(" + getName() + ")", e);
			return null;
		}
	}

	/** Skriver verdien i aktiv rad; en feil vises. */
	public void setValue(String value) {
		try {
			if (colNo < 0)
				mapColumnToModel();
			dataModel.setValue(value, -2, colNo);
		} catch (GenException e) {
			// Vises av kalleren (GenCheckBox, GenField) med showWaitingExceptions
			GenUiManager.get().addWaitingException("GenFieldModel.setValue(" + getName() + ")", e);
		}
	}

	public boolean isEditable() {
		return dataModel != null && dataModel.getRowPos() >= 0 && dataModel.modifyAllowed();
	}

	/** Flytter datamodellens rad; bare en rad som finnes godtas. */
	public boolean setRowPos(int rowPos) {
		// Only indexes 0 to rowCount-1 pass. With 5 rows, both 5 and -1 return false without
		// touching the data model.
		if (dataModel == null || rowPos < 0 || rowPos >= dataModel.getRowCount())
			return false;
		try {
			dataModel.setRowPos(rowPos);
			return true;
		} catch (GenException e) {
			GenUiManager.get().showException("GenFieldModel.setRowPos(" + getName() + ")", e);
			return false;
		}
	}

	public int getRowPos() {
		return dataModel != null ? dataModel.getRowPos() : -1;
	}

	public int getRowCount() {
		return dataModel != null ? dataModel.getRowCount() : 0;
	}

	public void addFieldModelListener(IFieldModelListener listener) {
		// Adding the same listener twice keeps one entry, so it is not notified twice.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeFieldModelListener(IFieldModelListener listener) {
		listeners.remove(listener);
	}

	public void setBackground(Color color) {
		// Listeners are called on a copy of the list, so one of them may remove itself while it is
		// being notified.
		for (IFieldModelListener l : new Vector<IFieldModelListener>(listeners))
			l.setBackground(color);
	}

	/** Datamodellens rad er flyttet (eller verdien endret): lytterne faar vite det. */
	void rowPosChanged(int rowPos) {
		for (IFieldModelListener l : new Vector<IFieldModelListener>(listeners)) {
			// A negative position means there is no active row. A GenException from one listener's
			// rowIsSet is shown, and the remaining listeners are still notified.
			if (rowPos < 0)
				l.noRowSet();
			else
				try {
					l.rowIsSet();
				} catch (GenException e) {
					GenUiManager.get().showException("GenFieldModel.rowIsSet(" + getName() + ")", e);
				}
		}
	}
}
