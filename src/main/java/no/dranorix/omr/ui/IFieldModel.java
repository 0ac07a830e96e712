/*
 * Describes one field's value over rows of data, with a settable row position, a row count,
 * IFieldModelListener registration and a background colour.
 */
package no.dranorix.omr.ui;

import java.awt.Color;

import no.dranorix.omr.common.GenException;

public interface IFieldModel
{
    public abstract String getValue()
        throws GenException;

    public abstract void addFieldModelListener
        (IFieldModelListener listener);

    public abstract void removeFieldModelListener
        (IFieldModelListener listener);

    public abstract boolean setRowPos(int rowPos);

    public abstract int getRowPos();

    public abstract int getRowCount();

    public abstract void setBackground(Color color);

}
