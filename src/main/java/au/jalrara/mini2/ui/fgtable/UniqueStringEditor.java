package au.jalrara.mini2.ui.fgtable;

import java.awt.Component;
import java.awt.Toolkit;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Cell editor for String columns whose values must be unique within the column.
 */
public class UniqueStringEditor extends DefaultCellEditor
{
  private final UniquenessEditorField editor;

  public UniqueStringEditor()
  {
    super(new UniquenessEditorField());
    // This field is the same text field the superclass edits, so stopCellEditing checks exactly
    // what the user typed.
    editor = (UniquenessEditorField) getComponent();
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
  {
    // DefaultCellEditor hands back its own component, so this local is the same object as the
    // field it shadows.
    UniquenessEditorField editor = (UniquenessEditorField)super.getTableCellEditorComponent(table, value, isSelected, row, column);
    // get the contents of this column so the editor can check uniqueness
    Set<String> colVals = new HashSet<>();
    FunctionalGroupTableModel model = (FunctionalGroupTableModel) table.getModel();
    int len = model.getRowCount();
    for (int r = 0; r < len ; r++) {
      // The edited row's own value is left out, so committing an unchanged value still counts as
      // unique.
      if (r != row)
        // cast is valid - this is a string column
        colVals.add((String)model.getValueAt(r, column));
    }
    editor.setOtherVals(colVals);
    // setText also records this starting value as the target for a later Revert.
    editor.setText( value==null ? "" : value.toString() );
    setClickCountToStart(1);
    return editor;
  }

  @Override
  public boolean stopCellEditing()
  {
    // Invalid text brings up the Edit/Revert dialog. Revert restores the start value and commits
    // it, while Edit keeps the cell in editing.
    if (editor.isContentValid() || editor.userSaysRevert())        //accept changes
      return super.stopCellEditing();

    return false;   // do not accept changes
  }

  private static class UniquenessEditorField extends JTextField
  {
    private final Set<String> otherVals;
    private String lastGoodValue = "";

    public UniquenessEditorField()
    {
      otherVals = new HashSet<>();
    }

    /**
     * Checks whether the text is valid.
     */
    public boolean isContentValid()
    {
      String val = getText();
      // This is an exact, case-sensitive match against the other rows' values.
      if ((val != null) && !otherVals.contains(val))
        return true;
      else
        return false;
    }

    /**
     * Sets the text and remembers it as the last valid value.
     */
    @Override
    public void setText(String text)
    {
      // Every setText call, including the one made by Revert, becomes the new revert target.
      lastGoodValue = text;
      super.setText(text);
    }

    public void setOtherVals(Set<String> vals)
    {
      otherVals.clear();
      otherVals.addAll(vals);
    }

    /**
     * Shows a message to the user explaining the invalid input.
     */
    protected boolean userSaysRevert()
    {
      Toolkit.getDefaultToolkit().beep();
      selectAll();
      Object[] options = {"Edit", "Revert"};
      int answer = JOptionPane.showOptionDialog(
          SwingUtilities.getWindowAncestor(this),
          "The value must be unique for this column.\n" +
              "You can either continue editing " +
              "or revert to the last valid value.",
          "Invalid Text Entered",
          JOptionPane.YES_NO_OPTION,
          JOptionPane.ERROR_MESSAGE,
          null,
          options,
          options[1]);

      // Index 1 is "Revert". Closing the dialog returns CLOSED_OPTION (-1), which keeps editing
      // like "Edit".
      if (answer == 1)         //Revert!
      {
        setText(lastGoodValue);
        return true;
      }
      return false;
    }
  }

}
