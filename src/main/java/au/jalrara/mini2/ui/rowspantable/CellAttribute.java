package au.jalrara.mini2.ui.rowspantable;

import java.awt.Dimension;

/**
 * Cell-level table attributes whose size methods read and write one default cell size shared by
 * the table.
 */
public interface CellAttribute {

    /**
     * append row
     */
    public void addRow();

    /**
     * insert row
     * @param row row index
     */
    public void insertRow(int row);

    /**
     * append column
     */
    public void addColumn();

    /**
     * get cell size
     * @return  default size
     */
    public Dimension getSize();

    /**
     * set default size
     * @param size  default size
     */
    public void setSize(Dimension size);
}
