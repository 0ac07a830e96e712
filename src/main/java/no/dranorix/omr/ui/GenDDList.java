package no.dranorix.omr.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import no.dranorix.omr.common.GenException;

/**
 * Klasse <B>GenDDList </B><br>
 * 
 * Styret rullegardin, JCombo.
 *
 * 
 */

public class GenDDList extends JComboBox implements IWindowElement {
	private static final long serialVersionUID = 1L;
	/**
	 * When true, picking a list row moves the field's data model to the row whose field column
	 * equals the picked row's value column, instead of writing a value into the field.
	 */
	public boolean gotoSelectedRow = false;						// G† til tilh›rende rad i field-modellen
	private String valueColumnName;								// Kolonnenavn for verdi (valgelement)
	private GenDDListModel listModel = null;					// Listepartiet
	private DDField field = null;								// Feltpartiet
	/**
	 * Cleared while a list pick writes into the field, so that DDField.rowIsSet does not move the
	 * list again during that write.
	 */
	private boolean syncListFromField = true;					// Styr initialisering av liste fra felt
	/**
	 * Cleared while the field moves the list, so that the resulting selection change only updates
	 * the editor text and is not written back into the field.
	 */
	private boolean syncFieldFromList = false;					// Styr initialisering av felt fra liste
	private boolean allowNull = true;							// Tillat nullstilling av feltet


  public GenDDList() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public <E> GenDDList(ComboBoxModel<E> aModel) {
	  
  }

  private void jbInit() throws Exception {
    // The combo must be editable so that the editor component is a JTextField; the casts below
    // rely on this.
    this.setEditable(true);
    this.setEnabled(true);
    this.setFont(new Font("Dialog", Font.PLAIN, 11));
    
    JTextField tf = (JTextField)getEditor().getEditorComponent();
    if(tf != null) {
      tf.setMargin(new Insets(1, 1, 1, 1));
      tf.addFocusListener(new FocusAdapter() {
        public void focusGained(FocusEvent e) {
          genDDList_focusGained(e);
        }
        public void focusLost(FocusEvent e) {
          genDDList_focusLost(e);
        }
      });
      tf.addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
          genDDList_keyPressed(e);
        }
        public void keyTyped(KeyEvent e) {
          genDDList_keyTyped(e);
        }
      });
    }
    
    this.addAncestorListener(new AncestorListener() {
      public void ancestorAdded(AncestorEvent e) {
        genDDList_ancestorAdded(e);
      }
      public void ancestorRemoved(AncestorEvent e) {
      }
      public void ancestorMoved(AncestorEvent e) {
      }
    });

  }


  /**
   * Nedarver fra superklassen (JComponent). Tar fokus kun naar listen har en valgt rad
   * 
   */

  public void requestFocus() {
	// Focus is refused until the list has a current row; getRowPos is -1 when none is set.
	if(this.listModel != null && this.listModel.getRowPos() >= 0)
		super.requestFocus();
  }  
  
  /**
   * Angir om feltet kan nullstilles
   * 
   * @param allow
   */
  
  public void setAllowNull(boolean allow) {
	  allowNull = allow;
  }
  
  /**
   * Besvarer om feltet kan nullstilles
   * 
   */
  
  public boolean getAllowNull() {
	  return allowNull;
  }
  

  /**
   * Implementerer tilsvarende metode i javax.swing.JComponent.
   * 
   * @param bgColor
   *  
   */

  public void setBackground(Color bgColor) {
    // The arrow button and the editor are child components, so the colour is set on them as well
    // as on the combo.
    Component []comps = getComponents();
    for(int i = 0; i < comps.length; i++)
      comps[i].setBackground(bgColor);
    super.setBackground(bgColor);
  }


  /**
   * Fokus kommer i komboboksen
   * 
   */

  public void getFocus() {
    requestFocus();
  }


  /**
   * REM: Fanges i vindu, stryk endre felt
   * 
   */

  public void acceptEdit() {
  }


  /**
   * REM: Fanges i vindu
   * 
   */

  public void refresh() {
  }



  /**
   * Implementerer tilsvarende metode i JComboBox.
   *
   */

  public void setSelectedIndex(int anIndex) {
    try {
      // A false flag means the field started this call. It is not acted on, and the flag is set
      // back to true for the next call.
      if(syncFieldFromList == false)		// Denne er initiert fra field, ikke endre den
        syncFieldFromList = true;
      else {		// syncFieldFromList == true							
        // The Swing selection only changes when a field exists and its model is editable. rowIsSet
        // still runs and handles the other cases.
        if(field != null && field.getModel().isEditable())
    		super.setSelectedIndex(anIndex);
        rowIsSet(anIndex);					// rowIsSet lar det st† unntak fra denne
      }
    }
    catch(GenException ge) {
      GenUiManager.get().showException(getName() + ".setSelectedIndex", ge);
    }
  }


  /**
   * "Aktivt" valg endret i komboboks
   * 
   */

  public void selectedItemChanged() {
    try {
      int i = getSelectedIndex();
      rowIsSet(i);				// rowIsSet lar det st† unntak fra denne
    }
    catch(GenException ge) {
      GenUiManager.get().showException(getName() + ".selecteditemChanged", ge);
    }
  }



  /**
   * Setter datamodell i feltdelen av komponent
   * 
   * @param newObjectModel
   * @param columnName
   * @throws GenException
   * 
   */

  
  public void setFieldDataModel(GenDataModelListener newObjectModel, String columnName) throws GenException {
    // A null model or a null column name removes the field part.
    if(newObjectModel == null || columnName == null)
      field = null;
    else {
      field = new DDField(this);
      field.setDataModel(newObjectModel, columnName);
    }
  }
 
  
  
  
  public GenFieldModel getFieldModel() {
	  return this.field.getModel();
  }

  public GenDDListModel getListModel() {
	  return this.listModel;
  }
  
  /**
   * Setter parallell verdiliste for nummer-verdi pÕ samme indeks
   * 
   * @param v
   */
  
  public void setListValues(Vector <?> v) {
	// Replaces any earlier list model. The list must be set up before setFieldDataModel; otherwise
	// the error dialog is shown, but the list is still replaced.
	listModel = new GenDDListModel();  
    listModel.setListValues(v);
    setModel(listModel); 
    if(field != null)
    	GenUiManager.get().dialogError("Feil bruk av " + getClass().getName(), "Verdiliste skal defineres F\ufffdR feltmodell !");
  }
  
  
  /**
   * Setter parallell verdiliste for nummer-verdi pÕ samme indeks
   * 
   * @param items
   */
  
  public void setListValues(Object[] items) {
	listModel = new GenDDListModel();  
    listModel.setListValues(items);
    setModel(listModel); 
    if(field != null)
    	GenUiManager.get().dialogError("Feil bruk av " + getClass().getName(), "Verdiliste skal defineres F\ufffdR feltmodell !");
  }

  
  
  public void setListValuesNames(Object[] itemNames) {
	  if(listModel != null)
		  listModel.setListValuesNames(itemNames);
  }
  


  /**
   * Setter datamodell i listedelen av komponent
   * 
   * @param newDataModel
   * @param newValueColumnName
   * @param newVisibleColumnName
   */
  
  public void setListDataModel(GenDataModelListener newDataModel, String newValueColumnName, String newVisibleColumnName) {
	// Kept here because rowIsSet reads the value column when gotoSelectedRow is set.
	valueColumnName = newValueColumnName;
	listModel = new GenDDListModel();
    listModel.setDataModel(newDataModel);
    listModel.setColumnName(newVisibleColumnName);
    listModel.setValueColumnName(newValueColumnName);
    // Runs after both column names are set, because it resolves both names to indexes in the data
    // model.
    listModel.mapColumnsToModel();
    this.setModel(listModel);
    if(field != null)
    	GenUiManager.get().dialogError("Feil bruk av " + getClass().getName(), "Liste datamodell skal defineres F\ufffdR feltmodell !");
  }
  

  /**
   *  Slipper felt- og listemodell. Setter til null.
   * 
   */

  public void releaseModel() {
	if(field != null) {
	  field.releaseModel();
      field = null;
	}
    if(listModel != null) {
      listModel.removeListDataListener(this);
      listModel = null;
    }
  }
  

  /**
   * Besvarer datamodell for feltet
   * 
   */

  public GenDataModelListener getDataModel() {
    if(field != null) {
      GenFieldModel m = field.getModel();
      if(m != null)
        return (m.getDataModel());
    }
    return null;
  }

  /**
   * Setter feltverdi ut fra listeindeks
   * 
   */

  public void showListItem(int rowIndex) {

	Object o = null;
	
	// A negative index clears the editor text.
	if(rowIndex >= 0)
	  o = listModel.getElementAt(rowIndex);
	
	JTextField tf = (JTextField)getEditor().getEditorComponent();

	if(o == null)
	  tf.setText(null);
	else
	  tf.setText(o.toString());
  }

  /**
   * Setter rad frÈman fra feltmodell (mest brukt)
   * 
   */

  public void rowIsSet(int selectedIndex) throws GenException {
	
    // This call came from the field side, so the editor only mirrors the list's selected item and
    // nothing is written to the field.
    if(syncFieldFromList == false) {
      String s = "";
      if(listModel != null && listModel.getSelectedItem() != null) 
        s = listModel.getSelectedItem().toString();
      JTextField tf = (JTextField)getEditor().getEditorComponent();
      tf.setText(s);
      tf.selectAll();
      return;
    }
    
    if(selectedIndex < 0)
      return;
 
    // A -1 from findRowPos leaves the field's row unchanged.
    if(gotoSelectedRow) {
    	try {
		    GenDataModelListener dmL = listModel.getDataModel();
		    String value = dmL.getValue(selectedIndex, valueColumnName);
		    GenDataModelListener dmF = field.getModel().getDataModel();
		    int r = dmF.findRowPos(field.getModel().getColumnName(), "=", value, 0);
		    if(r >= 0)
		    	field.getModel().setRowPos(r);
    	} catch(GenException e) {
    		GenUiManager.get().dialogError("Error in GenDDList.rowIsSet", e.getMessage());
    	}
    }
    else if(field != null) {

	  GenFieldModel fm = field.getModel();
	  if(fm.isEditable()) {
		
	      // Set back to true at the end of this block, also when setValue throws.
	      syncListFromField = false;
	      try {
	        listModel.doSetRowPos(selectedIndex);
	        // This is the value column when one is mapped, otherwise the visible column; null for
	        // the NULL row.
	        Object o = listModel.getSelectedValue();
	      
	        if(o == null)
	          fm.setValue(null);
	        else
	          fm.setValue(o.toString());

	        if(isEditable()) {
		      JTextField tf = (JTextField)getEditor().getEditorComponent();
		      String s = "";
		      if(listModel.getSelectedItem() != null) 
		        s = listModel.getSelectedItem().toString();
		      tf.setText(s);
		      tf.selectAll();
	        }
	      } finally {
	        syncListFromField = true;
	      }
      }
	  else { 
		  // The field is not editable, so the list is reset from the field's current value before
		  // the warning is shown.
		  field.rowIsSet();		// resten av rutinen er avslŒende (aktivering av feltet)
		  GenUiManager.get().dialogWarning("Feil bruk av GenDDList", "'" + fm.getName() + "' er sperret for oppdatering");
	  }
    }

  }


  /**
   * Spesiell for JCombo: Returnerer lister rader verdi
   * 
   */

  public int getSelectedIndex() {
    // With a list model, the index is the model's row position, where -1 means no row; the Swing
    // index is not used.
    if(listModel == null)
      return super.getSelectedIndex();
    else {
      return listModel.getRowPos();
    }
  }

  /**
   * Setter liste paa rad som sw meden vedi inn feltmodell.
   * 
   * @param value
   * @return true dersom listemodell finnes
   */
  
  public boolean setRowPosValue(Object value) {
    if(listModel != null) {
	  // Matches against the value column rather than the visible text. If nothing matches, r is -1
	  // and the selection becomes null.
	  int r = listModel.findRowPos(value, false);
	  listModel.doSetRowPos(r);
      selectedItemChanged();
      return true;
    }
    return false;
  }
  


  /**
   * Partiet av klassen som h†ndterer feltet. Feltmedlemmene vil skygge med de i dobbelt.
   * 
   */

  private class DDField extends GenField {
    
	private static final long serialVersionUID = 1L;

	private GenDDList gddl = null;
    private boolean origEnabled = true;


    public DDField(GenDDList genDDList) {
      gddl = genDDList;
      // Captured at construction; rowIsSet restores this after noRowSet has disabled the combo.
      origEnabled = genDDList.isEnabled();
    }


    public void rowIsSet() throws GenException {
  
      if(!isValid()) {	// Sjekk p† datalaster. AvslŒ, uansett hvem som initierte
        return;
      }
      
      gddl.setEnabled(origEnabled);
     
      // The flag is false while a list pick is writing into the field, so the list is not moved
      // back.
      if(GenDDList.this.syncListFromField) {
    	  
        Object value = getModel().getValue();
        // Cleared around setRowPosValue so that the selectedItemChanged call inside it only
        // refreshes the text.
        GenDDList.this.syncFieldFromList = false;
        GenDDList.this.setRowPosValue(value);
        GenDDList.this.syncFieldFromList = true;
        
      }
    }
    

    public void setBackground(Color bgColor) {
      if(gddl != null)
        gddl.setBackground(bgColor);
    }


    public void noRowSet() {
      if(gddl != null)
        gddl.setEnabled(false);
    }
  }

  void genDDList_ancestorAdded(AncestorEvent e) {
    if(GenUiManager.get() != null)
      GenUiManager.get().registerWindowElement(this);
  }


  public void genDDList_focusLost(FocusEvent e) {
  }

  
  /**
   * Fokus kommer i komboboksen.
   * 
   */

  public void genDDList_focusGained(FocusEvent e) {
	
	// Opening the popup can give focus back to the editor; that event is ignored.
	if(isPopupVisible())		// denne kan trigge selv
		return;
	
    // Kun editbart felt
    
    if(getEditor() != null) {
      JTextField tf = (JTextField)getEditor().getEditorComponent();
      if(tf != null)
        tf.selectAll();
    }

    // Registrering mot parent-vindu, ikke tenk pŒ "inPlace"
	
    IGenWin gw = GenUiManager.get().getParentGenWin(this);
    if(gw != null) {
      IWindowElement we = gw.getFocusedElement();
      // The element is already registered as focused, so nothing more is done.
      if(we != null && we == this)
        return; // Ligger der fra f›r
      gw.setFocusedElement(this);
    }
    requestFocus();
  }




  /**
   * Fanger "navigatorkeys" pŒ feltet og sender til vinduet.
   * 
   */
  
  public void genDDList_keyPressed(KeyEvent e) {
	  
	try {
      
      // ESC: Send til parent, eller lukk rullegardin 
      
      if(e.getKeyCode() == KeyEvent.VK_ESCAPE) {
    	  // Escape first closes an open popup. Only when the popup is closed is the key passed to
    	  // the parent window.
    	  if(isPopupVisible()) {
    		  e.consume();
              hidePopup();
              return;
    	  }
    	  else {
	          IGenWin gw = GenUiManager.get().getParentGenWin(this);
	          if(gw != null)
	            gw.genWin_keyPressed(e);
    	  }
      }

      
      // CR: Vis eller lukk rullegardin
      
      else if(e.getKeyCode() == KeyEvent.VK_ENTER) {
    	e.consume();  
        if(isPopupVisible())
          hidePopup();
        else
          showPopup();
      }

      // Mellomrom: Vis eller lukk rullegardin
      
      else if(e.getKeyCode() == KeyEvent.VK_SPACE) {
    	 e.consume();
    	 if(isPopupVisible())
             hidePopup();
           else
             showPopup();
      }
      
      
      // Del: Nullstill feltet
    
      else if(e.getKeyCode() == KeyEvent.VK_DELETE) {
    	 if(field != null && field.getModel() != null) {
    	   e.consume();
    	   // Clears the field to an empty string, then pushes that value into the list through the
    	   // normal field-to-list path.
    	   if(getAllowNull()) {
    		 field.getModel().setValue("");
       		 syncListFromField = true;
       		 field.rowIsSet();
    	   }
    	   else {
    		   GenUiManager.get().dialogError("Feil bruk", "Ikke tillatt \ufffd nullstille '" + field.getColumnName() + "'");
    	   }
    	 }
      }
      
      
      else {	// Ignorer alle andre keys
    	// Every other key is swallowed, and keyTyped swallows all typed characters, so the text
    	// can only change through a list choice.
    	e.consume();  
      }
    }
    
    catch(GenException ge) {
      GenUiManager.get().showException(getName() + ".GenDDList_keyPressed", ge);
    }
  }

  public String getText() {
  	return field.getText();
  } 
  
  public void genDDList_keyTyped(KeyEvent e) {
    e.consume();	// blokkerer helt
  }
  
  public void setEditable(boolean aFlag) {
	super.setEditable(aFlag);
  }
  
}
