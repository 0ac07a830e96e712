package no.dranorix.omr.ui;

import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

import no.dranorix.omr.common.GenException;

/**
 * Klasse <B>GenDDListModel </B><br>
 * 
 * Listemodell for GenDDList
 *
 * 
 */

public class GenDDListModel extends AbstractListModel implements ComboBoxModel
{
  private static final long serialVersionUID = 1L;

  /**
   * objectsValues and objectsNames are parallel: when names are present, the name at an index is
   * shown and the value at the same index is used.
   */
  private Vector <Object> objectsValues = new Vector <Object>();
  private Vector <Object> objectsNames = new Vector <Object>();
  private Object selectedObject;
  private GenDataModelListener dataModel = null;
  private int colNo = -1;
  private int valueColNo = -1;
  /**
   * -1 means no row. nullRowPos marks the NULL choice in a manually filled list.
   */
  private int localRowPos = -1;
  private int nullRowPos = -1;
  private String columnName = null;
  private String valueColumnName = null;

  

  public GenDDListModel() {
  }

  
  /**
   * Setter verdier
   * 
   * @param items
   */
  
  public void setListValues(Object[] items) {
	// Switching to a manual list drops any data model and any names.
	removeAllObjects();  
	int c = items.length;
    for(int i = 0; i < c; i++) 
    	objectsValues.addElement(items[i]);
  }
  
  
  public void setListValues(Vector <?> v) {
	removeAllObjects();  
	int c = v.size();
	for(int i = 0; i < c; i++) 
		objectsValues.addElement(v.elementAt(i));
  }
  

  /**
   * Setter *parallelle* verdinavn for hver verdi i setListValues
   * 
   * @param items
   */
  
  public void setListValuesNames(Object[] items) {
    // Names must match the values one to one, so setListValues has to come first. Three values
    // need exactly three names.
    if(items.length != objectsValues.size()) {
    	GenUiManager.get().dialogError("Feil bruk av GenDDList.setListValuesNames", "Verdiliste m\ufffd settes F\ufffdR verdinavn kan settes.");
    	return;
    }
    objectsNames.removeAllElements();
	int c = items.length;
    for(int i = 0; i < c; i++) 
    	objectsNames.addElement(items[i]);
  }


  public String getName() {
    if(dataModel != null)
      return dataModel.getName();
    else
      return null;
  }

  /**
   * Setter datamodell som kilde, med kolonne som navnekilde
   * 
   * @param newDataModel
   */

  public void setDataModel(GenDataModelListener newDataModel) 
  {
    dataModel = newDataModel;      // Beveger via referanse
    // The list size is taken from getRowCount, so the model is asked to fetch all values.
    dataModel.setFetchAllValues(true);
  }


  /**
   * Besvarer datamodellen som kilde for list
   * 
   */

  public GenDataModelListener getDataModel() 
  {
    return dataModel;
  }


  /**
   * Setter navnet pÅ kolonne i modell som navnekilde (laster om index)
   *
   * @param newColName
   */

  public void setColumnName(String newColName) 
  {
    // The stale index is dropped; it is resolved again by mapColumnsToModel or lazily in
    // getElementAt.
    colNo = -1;                    // Sikkerhetstiltak
    columnName = newColName;       // Indeksen mappes i mapColumnsToModel
  }

  /**
   * Setter navnet pÅ kolonne i datamodell som verdi-kilde
   * 
   * @param newValColName
   */

  public void setValueColumnName(String newValColName) {
    valueColNo = -1;               // Sikkerhetstiltak
    valueColumnName = newValColName;       // Indeksen mappes i mapColumnsToModel
  }


  
  /**
   * Setter index pÅ kilde-kolonne
   * 
   */

  public void mapColumnsToModel() {
    try {
      // Both indexes are reset first, so after a failed lookup they stay -1 and are resolved again
      // on later use.
      colNo = -1;
      valueColNo = -1;
      colNo = dataModel.getColumnIndex(columnName);
      if(valueColumnName != null)
        valueColNo = dataModel.getColumnIndex(valueColumnName);
    }
    catch(Exception e) {
      GenUiManager.get().dialogError("Feil i " + getClass().getName() + ".mapColumnsToModel()", e.toString());
    }
  }


  /**
   * Implementert for ComboBoxModel()
   * 
   */

  public void setSelectedItem(Object anObject) {
    // Only null is accepted here; a non-null item changes nothing. Rows are selected through
    // doSetRowPos.
    if(anObject == null) {
      selectedObject = anObject;
      fireContentsChanged(this,-1,-1);
    }
  }


  /**
   * Implementert for ComboBoxModel()
   * 
   */

  public Object getSelectedItem() {
    return selectedObject;
  }


  /**
   * Angir posisjonen til NULL-valget i listen
   * 
   * @param itemIndex
   */

  public void setNullItemPos(int itemIndex) {
    nullRowPos = itemIndex;
  }


  /**
   * Legger NULL-valget til listen (for manuelt vedlikeholdt liste)
   * 
   * @param nullItemDef
   */

  public void addNullItem(String nullItemDef) {
    if(dataModel == null) {
      objectsValues.addElement(nullItemDef);
      int i = objectsValues.size() - 1;
      setNullItemPos(i);
      // The NULL choice only gets a name when names are in use, which keeps the two vectors the
      // same length.
      if(objectsNames.isEmpty() == false)	// verdinavn finnes, legg til navn for NULL-valget
          objectsNames.addElement("---");
    }
    else {
      GenUiManager.get().dialogError("Feil bruk av GenDDListModel", "NULL-valg i en modell skal defineres i modellen med addNullRow()");
    }
  }


  /**
   * Besvarer listeverdien (ikke intuitiv)
   * 
   */

  public Object getSelectedValue() {

    if(dataModel == null) {
      if(localRowPos == nullRowPos)
        return null;
      else if(localRowPos >= 0 && localRowPos < objectsValues.size())
        return objectsValues.elementAt(localRowPos);	// verdien, ikke det viste navnet
      else
        return getSelectedItem();
    }
    else {
      if(valueColNo == -1 && valueColumnName != null) {
        try {
          valueColNo = dataModel.getColumnIndex(valueColumnName);
        }
        catch(Exception e) {
          GenUiManager.get().dialogError("Feil i " + getClass().getName() + ".getSelectedValue", e.getMessage());
          return null;
        }
      }

      // The model's NULL row gives a null value, not the cell contents.
      if(localRowPos == dataModel.getNullRowPos()) {
        return null;
      }

      try {
        // Without a value column, the visible column serves as the value.
        if(valueColNo != -1)
          return dataModel.getValue(localRowPos, valueColNo);
        else
          return dataModel.getValue(localRowPos, colNo);
      }
      catch(GenException e) {
        GenUiManager.get().showException("GenDDListModel.getSelectedValue", e);
        return null;
      }
    }
  }


  /**
   * Implementert for ComboBoxModel()
   * 
   */

  public int getSize() {
    if(dataModel == null)
      return objectsValues.size();
    else
      return dataModel.getRowCount();
  }


  /**
   * Implementert for ComboBoxModel()
   * 
   */

  public Object getElementAt(int index) {
    // An index outside 0..size-1, including -1, gives null.
    if(index >= 0 && index < getSize()) {
      if(dataModel == null) {
    	if(objectsNames.size() > index)
    	    return objectsNames.elementAt(index);
    	return objectsValues.elementAt(index);
      }
      else {
        try {
          if(colNo == -1)
            colNo = dataModel.getColumnIndex(columnName);
          return dataModel.getValue(index, colNo);
        }
        catch(Exception e) {
          // A lookup failure is shown as the element text instead of being thrown.
          return new String(e.getMessage());
        }
      }
    }
    else {
      return null;
    }
  }

          
  /**
   * Besvarer posisjon
   * 
   */
  
  public int getIndexOf(Object anObject) {
    if(dataModel == null)
      return objectsValues.indexOf(anObject);
    else
      return dataModel.findRowPos(colNo, "=", anObject.toString());
  }  

  
  /**
   * Besvarer rad med gitt verdi (dekodet)
   * 
   */
  
  public int findRowPos(Object value) {
	  return findRowPos(value, true);
  }
  
  /**
   * Set row position based on Object value
   * 
   * @return    row nbr found or -1
   */

  
  public int findRowPos(Object value, boolean compareVisibleValues) {

    // A null value never matches any row.
    if(value == null)	// NULL er tilgjengelig. Uendret posisjon kommer ved bruk av modell for tabell 
	  return -1;
	
    try {

      // Modell bestÜr av indeksorienterte elementer
      
      if(dataModel == null) {
    	  
    	// When comparing visible values, getElementAt returns the name if one exists. All matching
    	// is case-insensitive on toString.
    	if(compareVisibleValues || objectsValues.size() <= 0) {
    	  int c = getSize(); 
	      for(int i = 0; i < c; i++) {
	    	Object o = getElementAt(i);
	        if(o.toString().equalsIgnoreCase(value.toString())) 
	          return i;
	      }
    	} 
    	else {
      	  int c = objectsValues.size(); 
	      for(int i = 0; i < c; i++) {
	    	Object o = objectsValues.elementAt(i);
	        if(o.toString().equalsIgnoreCase(value.toString())) 
	          return i;
	      }
    	}
        return -1;
      }
      
      // Modell bestÜr av database tabell

      else {

  	    int col = -1;

  	    // Map verdier
  	    
		if(compareVisibleValues == false) {		// Vi skal sjekke mot verdikolonnen
		    if(valueColNo == -1) {
		      if(valueColumnName == null) {
		    	col = colNo;
		      }
		      else {
		        valueColNo = dataModel.getColumnIndex(valueColumnName);
		        col = valueColNo;
		      }
		    }
		    else
		    	col = valueColNo;
		  }
		  else		// Kolonne med NAVN er brukt
			col = colNo;
	
	      // Finn rÜden med riktig verdi

	      int row = -1;
	      
	      // Visible text is matched with LIKE; the value column is matched with "=".
	      if(compareVisibleValues)
		    row = dataModel.findRowPos(col, "LIKE", value.toString());
		  else
		    row = dataModel.findRowPos(col, "=", value.toString());
		
		return row;
      }
    }
    
    catch(Exception e) {
      // A missing value column is reported to the user; any other failure is only printed. Both
      // paths return -1.
      if(valueColumnName == null & columnName != null) {
        GenUiManager.get().dialogError("Feil bruk av '" + getClass().getName() + ".findRowPos"
                             , "Verdikolonne for '" + columnName + "' er ikke satt");
      }
      else {
        e.printStackTrace();
      }
      return  - 1;
    }
  }


  /**
   *  Set rad frÅmme (forskjell pÅ NULL viktig)
   * 
   */

  public void doSetRowPos(int rowIndex)
  {
    // No bounds check is made: an index out of range, including -1, makes the selected item null.
    // setRowPos is the checked variant.
    localRowPos = rowIndex;
    selectedObject = getElementAt(localRowPos);
  }


  /**
   * Setter aktiv rad etter sjekk 
   * 
   */

  public boolean setRowPos(int rowIndex) {
    // Rejects an empty list and any index outside 0..size-1, and leaves the current row unchanged.
    int rc = getSize();
    if(rc < 1)
      return false;
    if(rowIndex >= rc)
      return false;
    if(rowIndex < 0)
      return false;
    doSetRowPos(rowIndex);
    return true;
  }


  /**
   * Besvarer listeindekser (-1 = NULL) for det gjeldende
   * 
   */

  public int getRowPos() {
    return localRowPos;
  }


  void addObject(Object anObject) {
    // Adding, inserting and removing are only allowed on a manual list; with a data model they
    // only show an error dialog.
    if(dataModel == null) {
      objectsValues.addElement(anObject);
      fireIntervalAdded(this, objectsValues.size()-1, objectsValues.size()-1);
    }
    else {
      GenUiManager.get().dialogError("Feil i GenDDListModel.addObject", "Kan ikke legge til objekt");
    }
  }


  void insertObjectAt(Object anObject, int index) {
    if(dataModel == null) {
      objectsValues.insertElementAt(anObject, index);
      fireIntervalAdded(this, index, index);
    }
    else {
      GenUiManager.get().dialogError("Feil i GenDDListModel.insertObjectAt", "Kan ikke sette inn objekt");
    }
  }


  /**
   * Fjerner verdi pÅ indeks
   * 
   * @param index
   */
  
  void removeObjectAt(int index) {
    if(dataModel == null) {
      objectsValues.removeElementAt(index);
      if(objectsNames.size() > index)
        objectsNames.removeElementAt(index);
      fireIntervalRemoved(this, index, index);
    }
    else {
      GenUiManager.get().dialogError("Feil i GenDDListModel.removeObjectAt", "Kan ikke fjerne objekt");
    }
  }


  void removeObject(Object anObject) {
    if(dataModel == null) {
      int index = objectsValues.indexOf(anObject);
      if(index != -1) {
        removeObjectAt(index);
      }
    }
    else {
      GenUiManager.get().dialogError("Feil i GenDDListModel.removeObject", "Kan ikke fjerne inn objekt");
    }
  }


  void removeAllObjects() {
    if(dataModel != null) {
      dataModel = null;
      GenUiManager.get().dialogError("Feil i GenDDListModel.removeAllObjects", "Kan ikke fjerne objekt");
    }
    // The removed interval covers the old contents, so for three elements it is 0..2.
    int firstIndex = 0;
    int lastIndex = objectsValues.size()-1;
    objectsValues.removeAllElements();
    objectsNames.removeAllElements();
    fireIntervalRemoved(this, firstIndex, lastIndex);
  }


}
