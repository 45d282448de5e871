/*
 * Edits a lookup-backed cell with a combo box that shows descriptions but reads and writes the
 * values behind them. The constructor fills the combo's items and a parallel value list in one
 * pass over the map, so item i and value i always match. Picking an item ends editing at once, and
 * the popup is widened so long entries fit.
 */
package au.jalrara.mini2.ui.fgtable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.TableCellEditor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LookupEditor extends AbstractCellEditor implements TableCellEditor {

  private static final Logger logger = LoggerFactory.getLogger(LookupEditor.class);

  /**
   * Values in the same order as the combo items, so one index serves both.
   */
  private final List<Object> values;
  private final JComboBox component;

  public LookupEditor(Map<String, Object> lookup) {
    logger.debug("Initialising lookup editor");
    this.component = new JComboBox();
    this.values = new ArrayList<Object>();
    for (String desc : lookup.keySet()) {
      logger.trace("  Adding description \"{}\" with associated value {}", desc, lookup.get(desc));
      component.addItem(desc);
      values.add(lookup.get(desc));
    }
    // Choosing an item commits the edit at once, with no extra Enter key or focus change.
    component.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        fireEditingStopped();
      }
    });
    // Widen the popup so long descriptions are not truncated
    component.addPopupMenuListener(new PopupMenuListener() {
      @Override
      public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        Object source = e.getSource();
        if (source instanceof JComboBox) {
          JComboBox comboBox = (JComboBox) source;
          // Takes effect only when the look-and-feel exposes the popup as the combo's first
          // accessible child; otherwise nothing changes.
          Object child = comboBox.getUI().getAccessibleChild(comboBox, 0);
          if (child instanceof JPopupMenu) {
            JPopupMenu menu = (JPopupMenu) child;
            JComponent scrollPane = (JComponent) menu.getComponent(0);
            Dimension preferredSize = new Dimension();
            // Width is the larger of the combo's and the list's preferred widths; height stays as
            // the list wants.
            preferredSize.width = Math.max(comboBox.getPreferredSize().width, scrollPane.getPreferredSize().width);
            preferredSize.height = scrollPane.getPreferredSize().height;
            scrollPane.setPreferredSize(preferredSize);
            scrollPane.setMaximumSize(preferredSize);
          }
        }
      }
      @Override
      public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {}
      @Override
      public void popupMenuCanceled(PopupMenuEvent e) {}
    });
  }

  public Component getTableCellEditorComponent(JTable table, Object val,
      boolean isSelected, int row, int column) {
    // A value not in the lookup, including null, gives index -1, which clears the selection.
    component.setSelectedIndex(values.indexOf(val));
    return component;
  }

  public Object getCellEditorValue() {
    int i = component.getSelectedIndex();
    if (i >= 0) {
      return values.get(i);
    }
    // With nothing selected the cell is set to null, which validation then reports as invalid.
    return null;
  }
}
