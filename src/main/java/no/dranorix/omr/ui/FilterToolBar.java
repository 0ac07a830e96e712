/*
 * A toolbar that lets the user type an SQL where condition and apply it to the active data window
 * of the enclosing GenWin. The edit button toggles edit mode: the first press shows the text field
 * with the current filter, and the second press (or Enter in the field) applies it through
 * filterData. Clear drops the filter and rereads all rows. Listeners hear when editing starts or
 * stops, when a filter runs (with the row count) and when it is cleared. refreshButtons brings
 * texts, icons, tooltips and field visibility in line after each change of state.
 */
package no.dranorix.omr.ui;

import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import no.dranorix.omr.common.GenException;

/**
 * Filterverktoylinje: Definer/Endre starter redigering av filteret (en where-betingelse i
 * feltet), samme knapp bruker det paa vinduets aktive datavindu, Nullstill fjerner det.
 */
public class FilterToolBar extends JToolBar {
	private static final long serialVersionUID = 1L;
	JButton btnEdit = new JButton();
	JButton btnClear = new JButton();
	JTextField fldFilter = new JTextField(20);
	private String textDefine, textChange;
	private ImageIcon iconDefine, iconChange;
	private String tipDefine, tipChange, tipRun;
	private String filter = null;           // Aktivt filter, null = ingen
	/**
	 * True while the text field is shown; editFilter toggles it and clearFilter resets it.
	 */
	private boolean editMode = false;
	private Vector<IFilterEventListener> listeners = new Vector<IFilterEventListener>();

	public FilterToolBar() {
		setFloatable(false);
		btnEdit.setRequestFocusEnabled(false);
		btnClear.setRequestFocusEnabled(false);
		btnEdit.addActionListener(e -> editFilter());
		btnClear.addActionListener(e -> clearFilter());
		fldFilter.addActionListener(e -> editFilter());
		fldFilter.setVisible(false);
		add(btnEdit);
		add(fldFilter);
		add(btnClear);
		// Texts, icons and tooltips stay null until the setters run; each setter calls
		// refreshButtons again to apply them.
		refreshButtons();
	}

	public void setBtnEdit(String text, URL icon, String textRunning, URL iconRunning) {
		textDefine = text;
		iconDefine = icon == null ? null : new ImageIcon(icon);
		textChange = textRunning;
		iconChange = iconRunning == null ? null : new ImageIcon(iconRunning);
		refreshButtons();
	}

	public void setBtnClear(String text, URL icon) {
		btnClear.setText(text);
		btnClear.setIcon(icon == null ? null : new ImageIcon(icon));
	}

	public void setBtnEditTooltip(String defineTip, String changeTip, String runTip) {
		tipDefine = defineTip;
		tipChange = changeTip;
		tipRun = runTip;
		refreshButtons();
	}

	public void setBtnClearTooltip(String tip) {
		btnClear.setToolTipText(tip);
	}

	public void addFilterEventListener(IFilterEventListener l) {
		listeners.add(l);
	}

	private void refreshButtons() {
		boolean active = filter != null;
		btnEdit.setText(active ? textChange : textDefine);
		btnEdit.setIcon(active ? iconChange : iconDefine);
		btnEdit.setToolTipText(editMode ? tipRun : active ? tipChange : tipDefine);
		// Clear stays enabled during editing, so an edit can be abandoned even when no filter is
		// active.
		btnClear.setEnabled(active || editMode);
		fldFilter.setVisible(editMode);
		revalidate();
	}

	/*
	 * Aktivt datavindu i vinduet verktoylinjen ligger i.
	 */
	private GenDataModelListener dataWindow() {
		IDataWindow dw = null;
		// Gives null when the toolbar is not in a GenWin or the active data window is not a
		// GenDataModelListener; editFilter and clearFilter then change only the toolbar's own
		// state.
		if (SwingUtilities.getWindowAncestor(this) instanceof GenWin)
			dw = ((GenWin) SwingUtilities.getWindowAncestor(this)).findDataWindow(null);
		return dw instanceof GenDataModelListener ? (GenDataModelListener) dw : null;
	}

	/*
	 * Forste trykk starter redigering, neste bruker filteret.
	 */
	public void editFilter() {
		if (!editMode) {
			editMode = true;
			fldFilter.setText(filter);
			refreshButtons();
			for (IFilterEventListener l : listeners)
				l.filterEditmodeStarted();
			fldFilter.requestFocus();
			return;
		}
		editMode = false;
		// Listeners get the trimmed text before it is applied.
		String f = fldFilter.getText().trim();
		for (IFilterEventListener l : listeners)
			l.filterEditmodeStopped(f);
		// Confirming empty text works like pressing Clear.
		if (f.isEmpty()) {
			clearFilter();
			return;
		}
		GenDataModelListener dw = dataWindow();
		try {
			if (dw != null) {
				// A maxRows of 0 reads all matching rows.
				dw.filterData(f, 0);
				// The filter is stored only after filterData succeeds, so a rejected condition or
				// a missing data window leaves the previous filter and button text unchanged.
				filter = f;
				for (IFilterEventListener l : listeners)
					l.filterExecuted(dw.getRowCount());
			}
		} catch (GenException e) {
			GenUiManager.get().showException("FilterToolBar.editFilter", e);
		}
		refreshButtons();
	}

	public void clearFilter() {
		// Captured before the reset, so rows are reread only when a filter had been applied;
		// cancelling a first edit does no read.
		boolean wasActive = filter != null;
		editMode = false;
		filter = null;
		GenDataModelListener dw = dataWindow();
		try {
			// readData also clears the model's where and maxRows, so the window shows every row
			// again.
			if (dw != null && wasActive)
				dw.readData();
		} catch (GenException e) {
			GenUiManager.get().showException("FilterToolBar.clearFilter", e);
		}
		for (IFilterEventListener l : listeners)
			l.filterCleared();
		refreshButtons();
	}
}
