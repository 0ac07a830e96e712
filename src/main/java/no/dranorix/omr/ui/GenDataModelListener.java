package no.dranorix.omr.ui;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.proxy.GenServerProxy;

/**
 * Radene i en datamodell, sett fra klienten. Uten serverproxy er modellen lokal (kolonner fra
 * setInfo, rader fra insertRow); med serverproxy leses og lagres radene gjennom proxyen.
 * Feltmodeller, tabeller, vinduer og detaljmodeller faar beskjed naar raden flyttes.
 * Radkoder: -1 ingen, -2 aktiv, -4 forste, -5 forrige, -6 neste, -7 siste.
 */
public class GenDataModelListener implements IDataWindow {

	private GenServerProxy serverProxy;
	private String name = null, caption = null, key = null;
	private String master = null, masterColumn = null, linkColumn = null;
	private String[] columns = new String[0], captions = new String[0], types = new String[0];
	private Vector<String[]> rows = new Vector<String[]>();
	// Endringer siden siste lesing: nye rader, opprinnelige verdier for endrede rader, slettede rader
	private List<String[]> inserted = new ArrayList<String[]>();
	private Map<String[], String[]> originals = new IdentityHashMap<String[], String[]>();
	private List<String[]> deleted = new ArrayList<String[]>();
	private int rowPos = -1;
	private int nullRowPos = -1;
	private String where = null, readMasterValue = null;
	private int maxRows = 0;
	private boolean notification = true;
	private boolean insertDisabled, deleteDisabled, updateDisabled;
	private GenDataModelListener masterModel = null;
	private Vector<GenFieldModel> fieldModels = new Vector<GenFieldModel>();
	private Vector<GenTable> tables = new Vector<GenTable>();
	private Vector<IGenWin> windows = new Vector<IGenWin>();
	private Vector<GenDataModelListener> details = new Vector<GenDataModelListener>();

	public GenDataModelListener(GenServerProxy serverProxy) {
		this.serverProxy = serverProxy;
	}

	/**
	 * "name=..;caption=..;columns=a,b" (og for servermodeller key, master, masterColumn,
	 * linkColumn). En caption med like mange deler som kolonner gir kolonnetitlene.
	 */
	public void setInfo(String info) throws GenException {
		if (info == null)
			throw new GenException("GenDataModelListener.setInfo: info mangler");
		for (String part : info.split(";")) {
			int i = part.indexOf('=');
			if (i < 0)
				continue;
			String k = part.substring(0, i).trim(), v = part.substring(i + 1).trim();
			if (k.equals("name")) name = v;
			else if (k.equals("caption")) caption = v;
			else if (k.equals("columns")) columns = v.split(",");
			else if (k.equals("key")) key = v;
			else if (k.equals("master")) master = v;
			else if (k.equals("masterColumn")) masterColumn = v;
			else if (k.equals("linkColumn")) linkColumn = v;
		}
		for (int i = 0; i < columns.length; i++)
			columns[i] = columns[i].trim();
		captions = columns.clone();
		if (caption != null && caption.split(",").length == columns.length)
			captions = caption.split(",");
		types = new String[columns.length];
		rows.clear();
		clearChanges();
		rowPos = -1;
	}

	public String getName() {
		return name;
	}

	public String getCaption() {
		return caption != null ? caption : name;
	}

	public String getKey() {
		return key;
	}

	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int col) {
		return columns[col];
	}

	public String getColumnCaption(int col) {
		return captions[col];
	}

	public int getColumnIndex(String colName) throws GenException {
		for (int i = 0; i < columns.length; i++)
			if (columns[i].equalsIgnoreCase(colName))
				return i;
		throw new GenException("Kolonne '" + colName + "' finnes ikke i datamodell '" + name + "'");
	}

	public void setType(int col, String type) throws GenException {
		checkCol(col);
		types[col] = type;
	}

	private String getType(int col) {
		return col >= 0 && col < types.length ? types[col] : null;
	}

	public boolean isBoolean(int col) {
		return "Boolean".equalsIgnoreCase(getType(col));
	}

	// ------------------------------------------------------------------ Rader og verdier

	public int getRowCount() {
		return rows.size();
	}

	public int getRowPos() {
		return rowPos;
	}

	public int getNullRowPos() {
		return nullRowPos;
	}

	/** En datamodell henter alltid alle radene; det er ingenting aa slaa paa. */
	public void setFetchAllValues(boolean fetchAll) {
	}

	private String[] row(int row) {
		if (row == -2)
			row = rowPos;
		return row >= 0 && row < rows.size() ? rows.get(row) : null;
	}

	private void checkCol(int col) throws GenException {
		if (col < 0 || col >= columns.length)
			throw new GenException("Kolonne " + col + " finnes ikke i datamodell '" + name + "'");
	}

	/** Verdien i rad (-2 = aktiv rad) og kolonne; null for NULL og for en rad som ikke finnes. */
	public Object getValue(int row, int col) throws GenException {
		checkCol(col);
		String[] r = row(row);
		return r == null ? null : r[col];
	}

	public String getValue(int row, String colName) throws GenException {
		return (String) getValue(row, getColumnIndex(colName));
	}

	public String getValue(String colName) throws GenException {
		return getValue(-2, colName);
	}

	public String getValueString(int row, String colName) throws GenException {
		return getValueString(row, colName, false);
	}

	/** Som getValue, men NULL gir "" naar allowNull er false. */
	public String getValueString(int row, String colName, boolean allowNull) throws GenException {
		String s = getValue(row, colName);
		return s == null && !allowNull ? "" : s;
	}

	public int getValueInt(int row, String colName) throws GenException {
		String s = getValue(row, colName);
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			throw new GenException("Verdien '" + s + "' i kolonne '" + colName + "' er ikke et heltall");
		}
	}

	/** Verdiene i en rad, i kolonnerekkefolge (null om raden ikke finnes). */
	public String[] getValueRow(int row) {
		String[] r = row(row);
		return r == null ? null : r.clone();
	}

	public void setValue(String value, int row, String colName) throws GenException {
		setValue(value, row, getColumnIndex(colName));
	}

	public void setValue(String value, int row, int col) throws GenException {
		checkCol(col);
		String[] r = row(row);
		if (r == null)
			throw new GenException("Rad " + row + " finnes ikke i datamodell '" + name + "'");
		if (!modifyAllowed())
			throw new GenException("Datamodell '" + name + "' er sperret for oppdatering");
		if (!inserted.contains(r) && !originals.containsKey(r))
			originals.put(r, r.clone());
		r[col] = value;
		valueChanged(rows.indexOf(r));
	}

	/**
	 * Forste rad fra start der kolonnen oppfyller "=" (lik verdi) eller "LIKE" (uten hensyn
	 * til store/smaa bokstaver, % og _ som jokertegn); -1 om ingen.
	 */
	public int findRowPos(int col, String op, String value, int start) {
		if (col < 0 || col >= columns.length)
			return -1;
		boolean like = "LIKE".equalsIgnoreCase(op);
		if (!like && !"=".equals(op))
			return -1;
		for (int i = Math.max(start, 0); i < rows.size(); i++) {
			String v = rows.get(i)[col];
			if (like ? v != null && value != null && likeMatch(v, value)
					: (v == null ? value == null : v.equals(value)))
				return i;
		}
		return -1;
	}

	public int findRowPos(int col, String op, String value) {
		return findRowPos(col, op, value, 0);
	}

	public int findRowPos(String colName, String op, String value) throws GenException {
		return findRowPos(getColumnIndex(colName), op, value, 0);
	}

	public int findRowPos(String colName, String op, String value, int start) throws GenException {
		return findRowPos(getColumnIndex(colName), op, value, start);
	}

	private static boolean likeMatch(String v, String pattern) {
		StringBuilder re = new StringBuilder();
		for (char c : pattern.toCharArray())
			re.append(c == '%' ? ".*" : c == '_' ? "." : java.util.regex.Pattern.quote(String.valueOf(c)));
		return java.util.regex.Pattern.compile(re.toString(),
				java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.UNICODE_CASE | java.util.regex.Pattern.DOTALL)
				.matcher(v).matches();
	}

	/**
	 * Flytter aktiv rad: 0.. en rad, -1 ingen, -2 aktiv (varsler paa nytt), -4 forste,
	 * -5 forrige, -6 neste, -7 siste. En rad utenfor modellen endrer ingenting. Svarer ny posisjon.
	 */
	public int setRowPos(int newRowPos) throws GenException {
		int n = rows.size();
		int p = rowPos;
		switch (newRowPos) {
			case -1: p = -1; break;
			case -2: break;
			case -4: p = n > 0 ? 0 : -1; break;
			case -5: if (rowPos > 0) p = rowPos - 1; break;
			case -6: if (rowPos + 1 < n) p = rowPos + 1; break;
			case -7: p = n - 1; break;
			default: if (newRowPos >= 0 && newRowPos < n) p = newRowPos;
		}
		rowPos = p;
		notifyRowSet();
		return rowPos;
	}

	/** Ny rad sist i modellen, med verdier fra "a=1;b=2" (null: tom rad). Blir aktiv rad. */
	public int insertRow(String values) throws GenException {
		if (!insertAllowed())
			throw new GenException("Ny rad er ikke tillatt i datamodell '" + name + "'");
		String[] r = new String[columns.length];
		if (linkColumn != null && masterModel != null && masterModel.getRowPos() >= 0)
			r[getColumnIndex(linkColumn)] = masterModel.getValue(-2, masterColumn);
		if (values != null) {
			for (String part : values.split(";")) {
				int i = part.indexOf('=');
				if (i >= 0)
					r[getColumnIndex(part.substring(0, i).trim())] = part.substring(i + 1);
			}
		}
		rows.add(r);
		inserted.add(r);
		for (GenTable t : tables)
			if (notification)
				t.dataModelChanged();
		setRowPos(rows.size() - 1);
		return rowPos;
	}

	public void insertRow() throws GenException {
		insertRow(null);
	}

	/**
	 * Sletter raden (-2 = aktiv rad). Med refetch lagres slettingen straks i en servermodell.
	 */
	public boolean deleteRow(int row, boolean refetch, boolean notNullStructure) {
		String[] r = row(row);
		if (r == null || !deleteAllowed())
			return false;
		int i = rows.indexOf(r);
		rows.remove(i);
		if (!inserted.remove(r)) {
			String[] o = originals.remove(r);
			deleted.add(o != null ? o : r);
		}
		if (i < rowPos || rowPos >= rows.size())
			rowPos--;
		dataModelChanged();
		if (refetch && serverProxy != null)
			return saveChanges(true);
		return true;
	}

	public boolean dataChanged() {
		return !inserted.isEmpty() || !originals.isEmpty() || !deleted.isEmpty();
	}

	public boolean dataInserted() {
		return !inserted.isEmpty();
	}

	private void clearChanges() {
		inserted.clear();
		originals.clear();
		deleted.clear();
	}

	/** Glemmer endringene: en servermodell leses paa nytt, en lokal faar tilbake sine rader. */
	public void abortChanges() {
		if (serverProxy != null) {
			try {
				refreshData();
			} catch (GenException e) {
				GenUiManager.get().showException("GenDataModelListener.abortChanges", e);
			}
			return;
		}
		rows.removeAll(inserted);
		for (Map.Entry<String[], String[]> e : originals.entrySet())
			System.arraycopy(e.getValue(), 0, e.getKey(), 0, e.getValue().length);
		rows.addAll(deleted);
		clearChanges();
		if (rowPos >= rows.size())
			rowPos = rows.size() - 1;
		dataModelChanged();
	}

	public boolean findRow() {
		return rowPos >= 0;
	}

	// ------------------------------------------------------------------ Rettigheter

	public void setDisableUpdate(boolean disableInsert, boolean disableDelete, boolean disableUpdate) {
		insertDisabled = disableInsert;
		deleteDisabled = disableDelete;
		updateDisabled = disableUpdate;
	}

	public boolean insertAllowed() {
		return !insertDisabled;
	}

	public boolean deleteAllowed() {
		return !deleteDisabled;
	}

	public boolean modifyAllowed() {
		return !updateDisabled;
	}

	// ------------------------------------------------------------------ Server

	/** Leser alle rader (filteret nullstilles); aktiv rad blir 0, eller -1 uten rader. */
	public void readData() throws GenException {
		where = null;
		maxRows = 0;
		read(0);
	}

	/**
	 * Leser paa nytt med samme filter og blir paa samme rad, funnet igjen paa nokkelen; en
	 * detaljmodell leser for masterens aktive rad, og en annen masterrad gir forste rad.
	 */
	public void refreshData() throws GenException {
		read(-2);
	}

	public void filterData(String where, int maxRows) throws GenException {
		this.where = where;
		this.maxRows = maxRows;
		read(0);
	}

	private void read(int newRowPos) throws GenException {
		if (serverProxy == null)
			return;
		String masterValue = null;
		if (master != null) {
			if (masterModel == null) {
				masterModel = serverProxy.getDataModelListener(master);
				masterModel.addDetailModel(this);
			}
			if (masterModel.getRowPos() >= 0)
				masterValue = masterModel.getValue(-2, masterColumn);
		}
		String keyValue = null;
		if (newRowPos == -2) {
			boolean sameMaster = master == null || java.util.Objects.equals(masterValue, readMasterValue);
			newRowPos = sameMaster ? rowPos : 0;
			if (sameMaster && key != null && rowPos >= 0)
				keyValue = getValue(-2, key);
		}
		String[][] data = serverProxy.readDataModel(name, masterValue, where, maxRows);
		readMasterValue = masterValue;
		rows.clear();
		if (data != null)
			for (String[] r : data)
				rows.add(r);
		clearChanges();
		int found = keyValue == null ? -1 : findRowPos(key, "=", keyValue);
		if (found >= 0)
			newRowPos = found;
		rowPos = rows.isEmpty() ? -1 : Math.max(0, Math.min(newRowPos, rows.size() - 1));
		dataModelChanged();
	}

	/**
	 * Sender nye, endrede og slettede rader til serveren (en endret rad med nokkelen den ble lest
	 * med etter kolonnene); med reread leses modellen paa nytt. En feil vises og gir false.
	 */
	public boolean saveChanges(boolean reread) {
		try {
			if (serverProxy != null && dataChanged()) {
				List<String[]> updated = new ArrayList<String[]>();
				for (Map.Entry<String[], String[]> e : originals.entrySet()) {
					String[] u = java.util.Arrays.copyOf(e.getKey(), columns.length + 1);
					u[columns.length] = e.getValue()[getColumnIndex(key)];
					updated.add(u);
				}
				serverProxy.saveDataModel(name, inserted.toArray(new String[0][]),
						updated.toArray(new String[0][]), deleted.toArray(new String[0][]));
			}
			clearChanges();
			if (reread)
				refreshData();
			return true;
		} catch (GenException e) {
			GenUiManager.get().showException("GenDataModelListener.saveChanges(" + name + ")", e);
			return false;
		}
	}

	// ------------------------------------------------------------------ Lyttere

	public void setListenerNotification(boolean notify) {
		boolean wasOff = !notification;
		notification = notify;
		if (notify && wasOff) {
			// Vinduene oppdateres paa event-traaden, ogsaa naar en utskriftstraad slaar varslingen paa
			Runnable r = () -> {
				try {
					dataModelChanged();
				} catch (Exception e) {
					GenUiManager.get().showException("GenDataModelListener.setListenerNotification", e);
				}
			};
			if (SwingUtilities.isEventDispatchThread())
				r.run();
			else
				SwingUtilities.invokeLater(r);
		}
	}

	public void addWindowEventListener(IGenWin w) {
		if (!windows.contains(w))
			windows.add(w);
	}

	public void removeWindowEventListener(IGenWin w) {
		windows.remove(w);
	}

	public void addFieldModel(GenFieldModel fm) {
		if (!fieldModels.contains(fm))
			fieldModels.add(fm);
	}

	public void removeFieldModel(GenFieldModel fm) {
		fieldModels.remove(fm);
	}

	public void addTable(GenTable t) {
		if (!tables.contains(t))
			tables.add(t);
	}

	public void removeTable(GenTable t) {
		tables.remove(t);
	}

	public void addDetailModel(GenDataModelListener d) {
		if (!details.contains(d))
			details.add(d);
	}

	/** Radene er endret: tabellene tegnes paa nytt, og alle faar vite aktiv rad. */
	private void dataModelChanged() {
		if (notification)
			for (GenTable t : new Vector<GenTable>(tables))
				t.dataModelChanged();
		notifyRowSet();
	}

	private void valueChanged(int row) {
		if (!notification)
			return;
		for (GenTable t : new Vector<GenTable>(tables))
			t.rowChanged(row);
		if (row == rowPos)
			for (GenFieldModel fm : new Vector<GenFieldModel>(fieldModels))
				fm.rowPosChanged(rowPos);
	}

	private void notifyRowSet() {
		// Detaljmodellene foelger masterens rad ogsaa naar varslingen er av (utskrift)
		for (GenDataModelListener d : new Vector<GenDataModelListener>(details))
			try {
				d.refreshData();
			} catch (GenException e) {
				GenUiManager.get().showException("GenDataModelListener.refreshData(" + d.getName() + ")", e);
			}
		if (!notification)
			return;
		for (GenFieldModel fm : new Vector<GenFieldModel>(fieldModels))
			fm.rowPosChanged(rowPos);
		for (GenTable t : new Vector<GenTable>(tables))
			t.rowPosChanged(rowPos);
		for (IGenWin w : new Vector<IGenWin>(windows))
			try {
				w.datawindowSetRowOk(this, rowPos);
			} catch (GenException e) {
				GenUiManager.get().showException("GenDataModelListener.setRowPos(" + name + ")", e);
			}
	}
}
