package no.dranorix.omr.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import no.dranorix.omr.common.GenException;

/**
 * Kolonneoppsett for en tabell, lest fra en kolonnemodell med kolonnene colVisible, colName,
 * colCaption, colPos og colWidth (en rad per kolonne). Kolonne i: synlige kolonner i
 * colPos-rekkefolge forst, deretter de skjulte.
 */
public class GenTableConfig {

	private GenDataModelListener dataModel = null;

	public GenTableConfig() {
	}

	public void setDataModel(GenDataModelListener columnModel) {
		dataModel = columnModel;
	}

	public GenDataModelListener getDataModel() {
		return dataModel;
	}

	public int getColumnCount() {
		return dataModel != null ? dataModel.getRowCount() : 0;
	}

	/** Radene i kolonnemodellen i visningsrekkefolge. */
	private List<Integer> order() throws GenException {
		List<Integer> rows = new ArrayList<Integer>();
		final List<Integer> keys = new ArrayList<Integer>();
		for (int r = 0; r < getColumnCount(); r++) {
			rows.add(r);
			int pos = Integer.MAX_VALUE / 2;
			try {
				pos = Integer.parseInt(dataModel.getValueString(r, "colPos").trim());
			} catch (NumberFormatException e) {
			}
			keys.add(visible(r) ? pos : Integer.MAX_VALUE / 2 + pos);
		}
		Collections.sort(rows, (a, b) -> Integer.compare(keys.get(a), keys.get(b)));
		return rows;
	}

	private boolean visible(int row) throws GenException {
		return Boolean.parseBoolean(dataModel.getValueString(row, "colVisible").trim());
	}

	private String value(int i, String col) throws GenException {
		return dataModel.getValue(order().get(i), col);
	}

	public boolean getColumnVisible(int i) throws GenException {
		return visible(order().get(i));
	}

	public String getColumnName(int i) throws GenException {
		return value(i, "colName");
	}

	public String getColumnCaption(int i) throws GenException {
		return value(i, "colCaption");
	}

	/** Bredden i punkter; -1 (eller ingen) betyr fri bredde. */
	public int getColumnWidth(int i) throws GenException {
		String w = value(i, "colWidth");
		try {
			return Integer.parseInt(w.trim());
		} catch (NullPointerException | NumberFormatException e) {
			return -1;
		}
	}
}
