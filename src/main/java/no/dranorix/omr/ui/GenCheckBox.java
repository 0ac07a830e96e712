/*
 * Binds a checkbox to one column of a data model through a GenFieldModel. setDataModel has to run
 * first, because showing, saving and row navigation use the field model directly. The field model
 * calls rowIsSet or noRowSet as the active row changes. The value found at load or focus time is
 * kept as startValue, so Escape can revert it and focus loss or Enter can write back a change. The
 * value is written as "true" or "false".
 */
package no.dranorix.omr.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;

/**
 * Avkrysningsboks knyttet til en kolonne i en datamodell.
 */
public class GenCheckBox extends JCheckBox implements IFieldModelListener {
    private static final long serialVersionUID = 1L;

    /**
     * Created anew by each setDataModel call; set to null by releaseModel.
     */
    private GenFieldModel fieldModel;
    private String      columnName = null;         // Navn på kolonne i tabellen
    /**
     * Value at the last row load or focus gain; isModified compares the current state against it.
     */
    private boolean     startValue;
    /**
     * Stays null until setDataModel, so colour changes made before binding pass straight through
     * in setBackground.
     */
    private Color       origBackground = null;
    private boolean     origOpaque = false;
    private boolean 	origEnabled = true;

    public GenCheckBox() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    //Component initialization
    private void jbInit() throws Exception  {
        setFont(new Font("Dialog", Font.PLAIN, 11));
        // Registers the box with GenUiManager once it is placed in a component hierarchy.
        this.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent e) {
                genCheckBox_ancestorAdded(e);
            }
            public void ancestorMoved(AncestorEvent e) {
            }
            public void ancestorRemoved(AncestorEvent e) {
            }
        });
        this.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                genCheckBox_focusLost(e);
            }
            public void focusGained(FocusEvent e) {
                genCheckBox_focusGained(e);
            }
        });
        this.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                genCheckBox_keyPressed(e);
            }
        });
    }

    public void requestFocus() {
        // Focus is only taken when a model is bound and has an active row, so the box cannot be
        // edited with no row behind it.
        if (fieldModel != null)
            if (fieldModel.getRowPos() >= 0)
                super.requestFocus();
    }

    /*
     * Viser verdien i aktiv rad.
     */
    public void rowIsSet() throws GenException {
    	// Re-enables the box to the state captured in setDataModel, undoing noRowSet.
    	setEnabled(origEnabled);
        String o = fieldModel.getValue();
        // Only "1" or "true", in any letter case, check the box; null or any other value leaves it
        // unchecked.
        if (o == null)
            setSelected(false);
        else if (o.equalsIgnoreCase("1") || o.equalsIgnoreCase("true"))
            setSelected(true);
        else
            setSelected(false);
        startValue = isSelected();
    }

    /*
     * Sperrer boksen naar den ikke har en rad aa forholde seg til.
     */
    public void noRowSet() {
    	setEnabled(false);
    }

	public void refresh() throws GenException {
		rowIsSet();
	}

	/*
	 * Fjern objektet fra feltmodellen.
	 */
	public void releaseModel() {
		if (fieldModel != null) {
			fieldModel.removeFieldModelListener(this);
			fieldModel = null;
		}
	}

    /*
     * Datamodellen kan brukes til sporring.
     */
    public GenDataModelListener getDataModel() {
        if (fieldModel != null)
            return fieldModel.getDataModel();
        return null;
    }

	/*
	 * Setter fokus til elementet.
	 */
	public void getFocus() {
		// Focus is requested through GenUiManager with a delay of 500 ms.
		GenUiManager.get().setFocusDelay(this, 500);
	}
	
    /*
     * Oppdaterer dataobjektet hvis det er endring.
     */
    public void acceptEdit() {
        if (isModified())
            updateModel();
    }

    public boolean isModified() {
        // Unchanged means the current state equals startValue, not the stored model value.
        if (startValue == isSelected())
            return false;
        return true;
    }

    public void setColumnName(String newColumnName) {
        columnName = newColumnName;
        // Also forwarded to the field model, so a model must already be bound.
        fieldModel.setColumnName(columnName);
    }

    public void setDataModel(GenDataModelListener newDataModel, String newColumnName) throws GenException {
        // The appearance is captured before rebinding so setBackground can restore it later.
        origBackground = getBackground();
        origOpaque = isOpaque();
        origEnabled = isEnabled();
        // The old model stops notifying this box before a fresh model replaces it; the new one is
        // mapped and then shown through refresh.
        if (fieldModel != null)
            fieldModel.removeFieldModelListener(this);
        fieldModel = new GenFieldModel();
        fieldModel.setDataModel(newDataModel);
        setColumnName(newColumnName);
        fieldModel.addFieldModelListener(this);
        fieldModel.mapColumnToModel();
        refresh();
    }

    public void setBackground(Color c) {
		// Colours are compared by reference: only the exact Globals.filterBackground object marks
		// the field as filtered by making it opaque. Any other colour restores the saved
		// background and opacity and ignores the argument.
		if (origBackground == null) {
			super.setBackground(c);
		} else if (c == Globals.filterBackground) {
			// Mark that this field is filtered
			setOpaque(true);
			super.setBackground(c);
		} else {
			setOpaque(origOpaque);
			super.setBackground(origBackground);
		}
    }

    public void updateModel() {
        // Writes only when the model allows editing; otherwise the box is put back to startValue
        // and a warning is shown.
        if (fieldModel.isEditable()) {

            if (isSelected())
                fieldModel.setValue("true");
            else
                fieldModel.setValue("false");

            // Errors queued while storing the value are shown, and focus is then requested again
            // after a delay.
            if (GenUiManager.get().exceptionsWaiting()) {
                GenUiManager.get().showWaitingExceptions();
                getFocus();
            }
        }
        else { // Value is not modifiable.
            restoreOldValue();
            GenUiManager.get().dialogWarning("Feil bruk av GenCheckBox", "'" + fieldModel.getName() + "' er sperret for oppdatering");
            requestFocus();
        }
    }

    /*
     * Overstyres i spesialtilfeller.
     */
    public void restoreOldValue() {
        setSelected(startValue);
    }

    //----------------------------------- Events --------------------------------------

    /*
     * Registrerer objektet hvis det blir tilknyttet kontekst i GenUiManager.
     */
    void genCheckBox_ancestorAdded(AncestorEvent e) {
        // Skipped while no GenUiManager instance exists.
        if (GenUiManager.get() != null)
            GenUiManager.get().registerWindowElement(this);
    }

    void genCheckBox_focusGained(FocusEvent e) {
        // Markerer foerst aktivt vindus-element
        IGenWin gw = GenUiManager.get().getParentGenWin(this);
        if (gw != null)
            gw.setFocusedElement(this);
        // The state at focus time becomes the baseline, so only changes made during this focus
        // count as modified.
        startValue = isSelected();
        setBorderPainted(true);
    }

    void genCheckBox_focusLost(FocusEvent e) {
        // Leaving the box commits any change through acceptEdit.
        acceptEdit();
        setBorderPainted(false);
    }

    void genCheckBox_keyPressed(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_ESCAPE:
                // Escape and Enter are consumed only when there is a change, so otherwise they
                // reach other listeners.
                if (isModified()) {
                    e.consume();
                    restoreOldValue();
                }
                break;
            case KeyEvent.VK_ENTER:
                if (isModified()) {
                    e.consume();
                    updateModel();
                }
                break;
            // Page Up and Page Down move the active row by one in either direction.
            case KeyEvent.VK_PAGE_UP:
                e.consume();
                fieldModel.setRowPos(fieldModel.getRowPos() - 1);
                break;
            case KeyEvent.VK_PAGE_DOWN:
                e.consume();
                fieldModel.setRowPos(fieldModel.getRowPos() + 1);
                break;
            case KeyEvent.VK_HOME:
                if (e.isControlDown()) {
                    e.consume();
                    fieldModel.setRowPos(0);
                }
                break;
            case KeyEvent.VK_END:
                if (e.isControlDown()) {
                    e.consume();
                    // Ctrl+End moves to the last row: with 5 rows the position becomes 4, and with
                    // none it becomes -1.
                    fieldModel.setRowPos(fieldModel.getRowCount() - 1);
                }
                break;
            default:
                break;
        }
    }
}
