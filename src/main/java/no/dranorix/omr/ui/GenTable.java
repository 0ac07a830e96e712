/*
 * Shows every row of a GenDataModelListener in a single-selection JTable through the inner Model,
 * which maps each table column to a model column via cols. Columns come either from a semicolon
 * list or from a GenTableConfig. Each rebuild goes through buildColumns, which reapplies widths,
 * the stored drop-down renderers and editors, and the icon renderer. The selection and the data
 * model's active row are kept in step in both directions, and the syncing flag stops the table's
 * own selection moves from being written back. Changes are pushed in through dataModelChanged,
 * rowChanged and rowPosChanged.
 */
package no.dranorix.omr.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.MediaTracker;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;

/**
 * Tabell over radene i en datamodell. Kolonnene kommer fra en liste med navn eller fra en
 * GenTableConfig. Valgt rad og modellens aktive rad folger hverandre; redigerte celler skrives
 * til modellen; Boolean-kolonner vises som avkrysningsbokser.
 */
public class GenTable extends JTable {
	private static final long serialVersionUID = 1L;

	private GenDataModelListener dataModel = null;
	private GenTableConfig tableConfig = null;
	private int[] cols = new int[0];				// Modellkolonne for hver tabellkolonne
	private String[] headers = new String[0];
	/**
	 * Preferred width for each table column. Values of 0 or less keep the JTable default width.
	 */
	private int[] widths = new int[0];
	private final Model model = new Model();
	private boolean syncing = false;				// Tabellen flytter selv utvalget
	/**
	 * Drop-downs are kept by column name so that buildColumns can attach them again after the
	 * columns are recreated.
	 */
	private Map<String, DropDown> renderers = new HashMap<String, DropDown>();
	private Map<String, DropDown> editors = new HashMap<String, DropDown>();
	private int iconCol = -1;
	private GenDataModelListener iconModel;
	private String iconStatusCol, iconDateCol;
	/**
	 * Loaded icons cached by file name. A file that failed to load is cached as null.
	 */
	private Map<String, Icon> icons = new HashMap<String, Icon>();
	private Vector<DoubleClickedAdapter> doubleClickedListeners = new Vector<DoubleClickedAdapter>();

	public GenTable() {
		setModel(model);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getSelectionModel().addListSelectionListener(e -> {
			int r = getSelectedRow();
			// The listener skips selections made while syncing and selections equal to the active
			// row, so the data model is never set again to the row it already has.
			if (e.getValueIsAdjusting() || syncing || dataModel == null || r < 0 || r == dataModel.getRowPos())
				return;
			try {
				dataModel.setRowPos(r);
			} catch (GenException ex) {
				GenUiManager.get().showException("GenTable.setRowPos", ex);
			}
		});
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int r = rowAtPoint(e.getPoint());
				// Only a double-click on an actual row fires, because rowAtPoint gives -1 below
				// the last row.
				if (e.getClickCount() == 2 && r >= 0)
					for (DoubleClickedAdapter a : new Vector<DoubleClickedAdapter>(doubleClickedListeners))
						a.doubleClicked(new DoubleClickedEvent(GenTable.this, r));
			}
		});
	}

	/** Et dobbeltklikk gaar til DoubleClickedAdapterne, ikke til celleredigering. */
	@Override
	public boolean editCellAt(int row, int column, EventObject e) {
		// Single clicks, and double-clicks when no listener is registered, still start editing as
		// usual.
		if (e instanceof MouseEvent && ((MouseEvent) e).getClickCount() == 2 && !doubleClickedListeners.isEmpty())
			return false;
		return super.editCellAt(row, column, e);
	}

	/** Viser kolonnene i colNames ("a;b;c") fra datamodellen. */
	public void setDataModel(GenDataModelListener dm, String colNames) throws GenException {
		bind(dm);
		tableConfig = null;
		// Names are trimmed, so "navn; adresse" gives two columns. An unknown name throws a
		// GenException from getColumnIndex.
		String[] names = colNames.split(";");
		cols = new int[names.length];
		widths = new int[names.length];
		headers = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			cols[i] = dm.getColumnIndex(names[i].trim());
			headers[i] = dm.getColumnCaption(cols[i]);
			widths[i] = -1;
		}
		buildColumns();
	}

	/** Viser de synlige kolonnene i konfigurasjonen, i dens rekkefolge. */
	public void setDataModelConfig(GenDataModelListener dm, GenTableConfig config) throws GenException {
		bind(dm);
		tableConfig = config;
		updateFromConfig();
	}

	/** Bruker konfigurasjonen paa nytt (etter at radene i den er endret). */
	public void updateFromConfig() throws GenException {
		if (tableConfig == null || dataModel == null)
			return;
		int n = 0;
		// Columns are taken from the start of the config up to the first hidden one. For example,
		// visible, visible, hidden, visible gives n = 2.
		while (n < tableConfig.getColumnCount() && tableConfig.getColumnVisible(n))
			n++;
		// A column that does not exist leaves the table as it was
		int[] c = new int[n], w = new int[n];
		String[] h = new String[n];
		for (int i = 0; i < n; i++) {
			c[i] = dataModel.getColumnIndex(tableConfig.getColumnName(i));
			h[i] = tableConfig.getColumnCaption(i);
			w[i] = tableConfig.getColumnWidth(i);
		}
		cols = c;
		widths = w;
		headers = h;
		buildColumns();
	}

	/* En tabell som ikke vises (vinduet er lukket) lytter ikke paa den delte modellen. */
	@Override
	public void addNotify() {
		super.addNotify();
		if (dataModel != null)
			dataModel.addTable(this);
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
		if (dataModel != null)
			dataModel.removeTable(this);
	}

	private void bind(GenDataModelListener dm) {
		// The previous model stops updating this table before the new one is attached.
		if (dataModel != null)
			dataModel.removeTable(this);
		dataModel = dm;
		dm.addTable(this);
	}

	private void buildColumns() {
		// An open editor is cancelled first, because its cell may no longer exist after the
		// structure change.
		if (isEditing())
			getCellEditor().cancelCellEditing();
		// With JTable's default column auto-creation, this recreates every TableColumn and
		// discards widths, renderers and editors. The loops below put them back.
		model.fireTableStructureChanged();
		for (int i = 0; i < cols.length; i++)
			if (widths[i] > 0)
				getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
		for (Map.Entry<String, DropDown> e : renderers.entrySet())
			setRenderer(e.getKey(), e.getValue());
		for (Map.Entry<String, DropDown> e : editors.entrySet())
			setEditor(e.getKey(), e.getValue());
		if (iconCol >= 0 && iconCol < cols.length)
			getColumnModel().getColumn(iconCol).setCellRenderer(new IconRenderer());
		// The selection is restored from the data model's active row.
		rowPosChanged(dataModel.getRowPos());
	}

	/** Tabellkolonnen som viser modellkolonnen colName, eller null. */
	private TableColumn column(String colName) throws GenException {
		// The model index is matched against cols and then converted to a view index.
		// getColumnModel indexes columns in display order, which the user may have changed by
		// dragging.
		int c = dataModel.getColumnIndex(colName);
		for (int i = 0; i < cols.length; i++)
			if (cols[i] == c)
				return getColumnModel().getColumn(convertColumnIndexToView(i));
		return null;
	}

	private void setRenderer(String colName, DropDown d) {
		// A column that is not shown, or a name the model rejects, gets nothing here. The stored
		// drop-down is tried again on every buildColumns.
		try {
			TableColumn tc = column(colName);
			if (tc != null)
				tc.setCellRenderer(d);
		} catch (GenException e) {
		}
	}

	private void setEditor(String colName, DropDown d) {
		try {
			TableColumn tc = column(colName);
			if (tc != null)
				tc.setCellEditor(d.editor());
		} catch (GenException e) {
		}
	}

	/** Cellene i kolonnen viser navnet (nameCol i list) for verdien (valueCol) som er lagret. */
	public void setDropDownRenderer(String colName, GenDataModelListener list, String valueCol, String nameCol) throws GenException {
		// This call only checks the name: an unknown column throws before anything is stored.
		dataModel.getColumnIndex(colName);
		DropDown d = new DropDown(list, list.getColumnIndex(valueCol), list.getColumnIndex(nameCol));
		renderers.put(colName, d);
		setRenderer(colName, d);
	}

	/** Kolonnen redigeres med en nedtrekksliste over navnene i list; verdien skrives. */
	public void setDropDownEditor(String colName, GenDataModelListener list, String valueCol, String nameCol) throws GenException {
		dataModel.getColumnIndex(colName);
		DropDown d = new DropDown(list, list.getColumnIndex(valueCol), list.getColumnIndex(nameCol));
		editors.put(colName, d);
		setEditor(colName, d);
	}

	/**
	 * Tabellkolonne col viser et statusikon (dakatfiler/type_i_st[status].gif) etter verdien i
	 * statusCol; datoen i dateCol vises som verktoytips. Er ikonmodellen tabellens egen modell
	 * brukes radens verdier, ellers ikonmodellens aktive rad.
	 */
	public void setIconColumn(int col, GenDataModelListener dm, String statusCol, String dateCol) throws GenException {
		// Both column names are checked up front, so a wrong name throws here. Otherwise the
		// renderer would catch the error and show no icons.
		dm.getColumnIndex(statusCol);
		dm.getColumnIndex(dateCol);
		iconCol = col;
		iconModel = dm;
		iconStatusCol = statusCol;
		iconDateCol = dateCol;
		// En annen modells rad styrer ikonene: tabellen tegnes paa nytt naar den flyttes
		if (dm != dataModel) {
			// The listener only repaints. No column is set, so this GenFieldModel is not used to
			// read values.
			GenFieldModel fm = new GenFieldModel();
			fm.setDataModel(dm);
			fm.addFieldModelListener(new IFieldModelListener() {
				public void rowIsSet() {
					repaint();
				}
				public void noRowSet() {
					repaint();
				}
				public void acceptEdit() {
				}
				public void setBackground(Color c) {
				}
			});
		}
		// A col outside the current columns is still remembered, and buildColumns gives it the
		// renderer once the table has that many columns.
		if (col >= 0 && col < cols.length)
			getColumnModel().getColumn(col).setCellRenderer(new IconRenderer());
	}

	public void addDoubleClickedListener(DoubleClickedAdapter a) {
		doubleClickedListeners.add(a);
	}

	// ------------------------------------------------------------------ Fra datamodellen

	/** Radene er endret. */
	void dataModelChanged() {
		// Editing is cancelled because the edited row may be gone after the refresh.
		if (isEditing())
			getCellEditor().cancelCellEditing();
		model.fireTableDataChanged();
		rowPosChanged(dataModel.getRowPos());
	}

	void rowChanged(int row) {
		if (row >= 0 && row < model.getRowCount())
			model.fireTableRowsUpdated(row, row);
	}

	/** Modellens aktive rad er flyttet: raden velges. */
	void rowPosChanged(int row) {
		// syncing is reset in finally, so an exception cannot leave the selection listener
		// switched off.
		syncing = true;
		try {
			// A row the table does not have, including -1 for none, clears the selection. A row
			// that is already selected is left alone, so the view does not scroll.
			if (row < 0 || row >= getRowCount())
				clearSelection();
			else if (getSelectedRow() != row) {
				setRowSelectionInterval(row, row);
				scrollRectToVisible(getCellRect(row, 0, true));
			}
		} finally {
			syncing = false;
		}
	}

	// ------------------------------------------------------------------ Hjelpeklasser

	private class Model extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		public int getRowCount() {
			return dataModel == null ? 0 : dataModel.getRowCount();
		}

		public int getColumnCount() {
			return cols.length;
		}

		public String getColumnName(int c) {
			return headers[c];
		}

		public Class<?> getColumnClass(int c) {
			// Reporting Boolean.class makes JTable's default renderer and editor show a checkbox
			// for the column.
			return dataModel.isBoolean(cols[c]) ? Boolean.class : String.class;
		}

		public boolean isCellEditable(int r, int c) {
			// Every cell has the same editability, which follows only the data model's
			// modifyAllowed.
			return dataModel.modifyAllowed();
		}

		public Object getValueAt(int r, int c) {
			try {
				Object v = dataModel.getValue(r, cols[c]);
				if (dataModel.isBoolean(cols[c]))
					return "1".equals(v) || "true".equalsIgnoreCase((String) v);
				return v;
			} catch (GenException e) {
				// When a read fails, the exception message is shown as the cell text.
				return e.getMessage();
			}
		}

		public void setValueAt(Object v, int r, int c) {
			try {
				// Non-Boolean values are stored through toString. A ticked box becomes "1" below
				// when the old value is "0", and stays "true" when the old value is null.
				String s = v == null ? null : v.toString();
				Object old = dataModel.getValue(r, cols[c]);
				// Boolean lagres som "true"/"false", eller som 1/0 der kolonnen har det
				if (v instanceof Boolean && ("0".equals(old) || "1".equals(old)))
					s = (Boolean) v ? "1" : "0";
				dataModel.setValue(s, r, cols[c]);
			} catch (GenException e) {
				GenUiManager.get().showException("GenTable.setValueAt", e);
			}
		}
	}

	/** Nedtrekksliste: viser navn for lagret verdi, og redigerer med en kombo over navnene. */
	private static class DropDown extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		private final GenDataModelListener list;
		private final int valueCol, nameCol;

		DropDown(GenDataModelListener list, int valueCol, int nameCol) {
			this.list = list;
			this.valueCol = valueCol;
			this.nameCol = nameCol;
		}

		protected void setValue(Object v) {
			// Finds the list row whose valueCol equals the cell value and shows that row's
			// nameCol. An unmatched or failing lookup shows the raw value.
			int r = v == null ? -1 : list.findRowPos(valueCol, "=", v.toString());
			try {
				super.setValue(r >= 0 ? list.getValue(r, nameCol) : v);
			} catch (GenException e) {
				super.setValue(v);
			}
		}

		DefaultCellEditor editor() {
			final JComboBox<Object> cb = new JComboBox<Object>();
			return new DefaultCellEditor(cb) {
				private static final long serialVersionUID = 1L;

				public Component getTableCellEditorComponent(JTable t, Object v, boolean sel, int row, int col) {
					// Names are reread from the list in row order each time editing starts, so
					// combo index i is list row i.
					Vector<Object> names = new Vector<Object>();
					try {
						for (int r = 0; r < list.getRowCount(); r++)
							names.add(list.getValue(r, nameCol));
					} catch (GenException e) {
					}
					cb.setModel(new DefaultComboBoxModel<Object>(names));
					// A null cell value passes -1, which leaves nothing selected.
					cb.setSelectedIndex(v == null ? -1 : list.findRowPos(valueCol, "=", v.toString()));
					return cb;
				}

				public Object getCellEditorValue() {
					int i = cb.getSelectedIndex();
					try {
						// The chosen combo index is read back as a list row, and the cell gets
						// that row's valueCol value, not its name.
						return i < 0 ? null : list.getValue(i, valueCol);
					} catch (GenException e) {
						return null;
					}
				}
			};
		}
	}

	private class IconRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable t, Object v, boolean sel, boolean focus, int row, int col) {
			super.getTableCellRendererComponent(t, v, sel, focus, row, col);
			Object status = null, dato = null;
			try {
				int r = iconModel == dataModel ? row : -2;
				status = iconModel.getValue(r, iconModel.getColumnIndex(iconStatusCol));
				dato = iconModel.getValue(r, iconModel.getColumnIndex(iconDateCol));
			} catch (GenException e) {
			}
			// Status "2" selects the file type_i_st2.gif. A failed read leaves status and date
			// null, so there is no icon and no tooltip.
			setIcon(status == null ? null : icon("type_i_st" + status + ".gif"));
			setToolTipText(dato == null ? null : dato.toString());
			return this;
		}
	}

	/** Ikonet dakatfiler/[fil] under kodebasen; et bilde som mangler gir null. */
	private Icon icon(String file) {
		// Using containsKey rather than a null check lets a failed load stay cached as null, so it
		// is not retried on every paint.
		if (!icons.containsKey(file)) {
			Icon i = null;
			try {
				ImageIcon ii = new ImageIcon(new URL(Globals.getCodeBase() + "dakatfiler/" + file));
				// Only a fully loaded image is kept. An error or an abort leaves the icon null.
				if (ii.getImageLoadStatus() == MediaTracker.COMPLETE)
					i = ii;
			} catch (Exception e) {
			}
			icons.put(file, i);
		}
		return icons.get(file);
	}
}
