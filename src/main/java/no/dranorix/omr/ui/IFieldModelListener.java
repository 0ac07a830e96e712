/*
 * Defines window-element callbacks for when no row is set, when a row is set, and when the
 * background colour changes.
 */
package no.dranorix.omr.ui;

import java.awt.Color;

import no.dranorix.omr.common.GenException;

public interface IFieldModelListener
    extends IWindowElement
{
    public abstract void noRowSet();

    public abstract void rowIsSet()
        throws GenException;

    public abstract void setBackground(Color c);
}
