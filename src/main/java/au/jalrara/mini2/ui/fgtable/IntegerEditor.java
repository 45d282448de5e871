/*
 * Edits integer cells with a spinner that cannot go below 0 and starts at 0 for an empty cell; the
 * spinner's number is handed back as an Integer.
 */
package au.jalrara.mini2.ui.fgtable;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.TableCellEditor;

public class IntegerEditor extends AbstractCellEditor implements TableCellEditor {

  private final JSpinner spinner;
  private final SpinnerNumberModel model;

  public IntegerEditor() {
    this.model = new SpinnerNumberModel();
    this.spinner = new JSpinner(model);
    model.setMinimum(0);
  }

  public Object getCellEditorValue() {
    // The model's number is narrowed to an int, so the result is always an Integer.
    return new Integer(model.getNumber().intValue());
  }

  public Component getTableCellEditorComponent(JTable table, Object value,
      boolean isSelected, int row, int column) {
    spinner.setValue(value == null ? 0 : value);
    return spinner;
  }

}
