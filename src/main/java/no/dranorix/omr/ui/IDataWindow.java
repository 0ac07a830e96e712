/*
 * Defines the contract GenWin2 relies on for a row-based data window: reading, refreshing, saving
 * or aborting data; moving and reporting the row position and count; reporting changed or inserted
 * state; exposing insert, delete and modify permissions; and registering IGenWin listeners.
 */
package no.dranorix.omr.ui;

import no.dranorix.omr.common.GenException;

/** Grensesnitt for datavindusklasser.
*/
public interface IDataWindow
{
    /** Slette en rad */
  public abstract boolean deleteRow(int rowPos, boolean refetch,
                                    boolean notNullStructure);

  public abstract void insertRow()
    throws GenException;

  public abstract boolean saveChanges(boolean reread);

  public abstract void readData()
    throws GenException;

  public abstract void refreshData()
    throws GenException;

  public abstract void abortChanges();

  public abstract boolean findRow();

  public abstract String getName();

  public abstract String getCaption();

  public abstract boolean dataChanged();

  /**
   * GenWin2.dataUpdate checks this before saving to decide whether to read the data again
   * afterwards.
   */
  public abstract boolean dataInserted();

  public abstract int setRowPos(int newRowPos)
    throws GenException;

  public abstract int getRowPos()
    throws GenException;

  public abstract int getRowCount()
    throws GenException;

    /** Tillater ny, slett, lagre */
  public abstract boolean modifyAllowed();

  public abstract boolean insertAllowed();

  public abstract boolean deleteAllowed();

  public abstract void addWindowEventListener(IGenWin winEventListener);

  public abstract void removeWindowEventListener(IGenWin winEventListener);

}
