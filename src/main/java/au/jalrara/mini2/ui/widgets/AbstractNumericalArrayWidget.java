/*
 * Edits one array of numbers in a single-row table, stored as space-separated text in the data
 * node's AttributeValue along with its count in ArrayLength. Columns are not fixed: refreshUI
 * parses the stored string, adds or removes fixed-width columns so their number matches the
 * values, then replaces tableData, which ArrayTableModel reads and edits. refreshData joins the
 * list back into the two attributes. Subclasses supply fromString for each piece.
 */
package au.jalrara.mini2.ui.widgets;

import au.jalrara.mini2.DataManager;
import au.jalrara.mini2.ui.widgets.meta.MetaInformationFactory;
import au.jalrara.mini2.ui.widgets.meta.TableColumnLabeller;

import com.google.common.base.Joiner;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import javax.annotation.Nullable;
import com.google.inject.name.Named;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

public abstract class AbstractNumericalArrayWidget<T extends Number> extends
    AbstractPanelWidget {

  private static final Logger logger = LoggerFactory.getLogger(AbstractNumericalArrayWidget.class);
  
  private final ArrayTableModel model;
  private final JTable table;
  /**
   * Fixed minimum, maximum and preferred width of each column.
   */
  private static final int COLWIDTH = 50;
  
  protected final Class<T> cls;
  protected final List<T> tableData;
  
  @Inject
  public AbstractNumericalArrayWidget(@Named("labelWidth") int labelWidth,
      @Assisted("templateNode") Element templateNode,
      @Nullable @Assisted("existingData") Element existingData,
      DataManager dataManager,
      Class<T> cls,
      TableCellEditor editor) {
    
    super(templateNode, existingData, dataManager);
    
    this.cls = cls;
    
    setupInitialLayout(labelWidth);

    tableData = new ArrayList<>();
    
    TableColumnLabeller columnLabeller = MetaInformationFactory.getInstance()
        .createTableColumnLabeller(templateNode, existingData);

    model = new ArrayTableModel(columnLabeller);
    
    // The model has no columns until refreshUI adds them; the viewport is sized to one row's
    // height.
    table = new JTable(model) {
      @Override
      public Dimension getPreferredScrollableViewportSize() {
        Dimension d = super.getPreferredScrollableViewportSize();
        return new Dimension(d.width, getRowHeight());
      }
    };
    
    table.getTableHeader().setReorderingAllowed(false);
    table.setDefaultEditor(cls, editor);
    
    JScrollPane scrollpane = new JScrollPane(table);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    add(scrollpane);
    // Called after the table is in place, since loading data adds columns to it.
    dataHasChanged();
  }

  @Override
  protected void refreshUI() {
    String valsStr = dataImpl.getValueOrRecommendedValue();
    
    logger.trace("Updating UI from xml data; incoming string: \"{}\"", valsStr);
    
    // The string is trimmed first, as String.split would keep a leading empty piece, so " 1 2"
    // gives ["1", "2"] and an empty string no values. Each piece is passed to fromString.
    String[] valsStrs = valsStr.trim().isEmpty() ? new String[0] : valsStr.trim().split("\\s+");
    int len = valsStrs.length;
    int oldSize = tableData.size();
    
    List<T> newVals =  new ArrayList<>();
    
    try {
      // Every piece is converted before any column or value changes, so a fromString failure lands
      // in the catch with the table left as it was.
      for (String valStr : valsStrs) {
        newVals.add(fromString(valStr));
      }
      
      if (oldSize < len) {
        logger.debug("Array length changed; need to add {} columns", len - oldSize);
        for (int i = oldSize; i < len; i++) {
          // Model index i maps this column to tableData[i]; JTable.addColumn fills the empty
          // header from the model's getColumnName, so the labeller's text is fixed when the column
          // is added.
          TableColumn column = new TableColumn(i);
          column.setMinWidth(COLWIDTH);
          column.setMaxWidth(COLWIDTH);
          column.setPreferredWidth(COLWIDTH);
          table.addColumn(column);
        }
      }
      else if (len < oldSize) {
        logger.debug("Array length changed; need to remove {} columns", oldSize - len);
        TableColumnModel columnModel = table.getColumnModel();
        // Removes from the end; going from 3 values to 1 removes the columns at indexes 2 and then
        // 1.
        for (int i = oldSize; i > len; i--) {
          columnModel.removeColumn(columnModel.getColumn(i - 1));
        }
      }

      tableData.clear();
      tableData.addAll(newVals);
      // A data change, not a structure change, so the columns managed above are kept.
      model.fireTableDataChanged();
    }
    catch (Exception e) {
      e.printStackTrace();
      logger.error("There was an error refreshing table contents from data store: {}",
          e.getMessage());
      logger.error("Will leave contents unchanged.");
    }
  }
  
  
  @Override
  protected void refreshData() {
    // Values are joined with single spaces using each Number's toString, the form refreshUI splits
    // again.
    String dataStr = Joiner.on(" ").join(tableData);
    logger.trace("About to serialise data to xml: \"{}\"", dataStr);
    dataImpl.dataNode.setAttribute("AttributeValue", dataStr);
    // ArrayLength records the count so it matches the number of values just written.
    dataImpl.dataNode.setAttribute("ArrayLength", Integer.toString(tableData.size()));
  }
  
  protected abstract T fromString(String value);
  
  protected class ArrayTableModel extends AbstractTableModel {
    
    private final TableColumnLabeller columnLabeller;
    
    public ArrayTableModel(TableColumnLabeller columnLabeller) {
      this.columnLabeller = columnLabeller;
    }
    
    @Override
    public int getRowCount() {
      return 1;
    }
    
    @Override
    public int getColumnCount() {
      // Column count follows tableData, which refreshUI keeps equal to the number of table
      // columns.
      return tableData.size();
    }
    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
      return tableData.get(columnIndex);
    }
    
    @Override
    public Class<?> getColumnClass(int col) {
      return cls;
    }
    
    @Override
    public String getColumnName(int columnIndex) {
      return columnLabeller.label(columnIndex);
    }
    
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      return true;
    }
    
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      T oldValue = tableData.get(columnIndex);
      // Only a value that differs by equals is stored and reported through fireUIHasChanged.
      if (!oldValue.equals(aValue)) {
        logger.trace(
          "New value ({}) differs from old ({}); will refresh data model too",
            aValue, oldValue);
        tableData.set(columnIndex, (T)aValue);
        fireUIHasChanged();
      }
    }
  }
}
