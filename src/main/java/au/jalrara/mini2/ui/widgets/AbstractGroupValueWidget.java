/*
 * Edits a single value per functional group in a one-row table, with one column per group accepted
 * by the template's FunctionalGroupFilter, headed by the group code. Each value lives in the
 * AttributeValue of a GroupValue element under the data node, keyed by GroupName. Columns are
 * found through TableColumnModel.getColumnIndex with the group code, and the index it returns is
 * used both as the column and as the position in tableData that ArrayTableModel reads and edits.
 * refreshUI loads element values into tableData, and refreshData writes non-null values back,
 * creating elements where missing.
 */
package au.jalrara.mini2.ui.widgets;

import au.jalrara.mini2.DataManager;
import au.jalrara.mini2.FunctionalGroup;
import au.jalrara.mini2.ui.widgets.meta.FunctionalGroupFilter;
import au.jalrara.mini2.ui.widgets.meta.MetaInformationFactory;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import javax.annotation.Nullable;
import com.google.inject.name.Named;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class AbstractGroupValueWidget<T> extends AbstractPanelWidget {
  
  private static final Logger logger = LoggerFactory.getLogger(AbstractGroupValueWidget.class);
  protected final Class<T> cls;
  protected final List<FunctionalGroup> functionalGroups;
  protected final FunctionalGroupFilter functionalGroupFilter;
  private final ArrayTableModel model;
  protected final JTable table;
  /**
   * Width in pixels given to each group's column.
   */
  private static final int COLWIDTH = 50;
  /**
   * One slot per filtered group in column order; null until a value is loaded or entered.
   */
  protected final List<T> tableData;
  protected final Map<String, Element> dataElements;
  
  @Inject
  public AbstractGroupValueWidget(@Named("labelWidth") int labelWidth,
      @Assisted("templateNode") Element templateNode,
      @Nullable @Assisted("existingData") Element existingData,
      DataManager dataManager,
      Class<T> cls,
      TableCellEditor editor,
      @Nullable TableCellRenderer renderer) {
    
    super(templateNode, existingData, dataManager);
    
    this.cls = cls;
    
    functionalGroupFilter = MetaInformationFactory.getInstance()
        .createFunctionalGroupFilter(templateNode);
    
    // Collections2.filter returns a live view; copying it into an ArrayList runs the filter once
    // and fixes the order of groups and columns.
    functionalGroups = new ArrayList<>(
        Collections2.filter(dataManager.getFunctionalGroups(),
        new Predicate<FunctionalGroup>() {
          @Override
          public boolean apply(FunctionalGroup group) {
            boolean accept = functionalGroupFilter.useGroup(group);
            logger.trace("Use functional group {}? {}", group.getGroupCode(), accept);
            return accept;
          }
        }));
    
    setupInitialLayout(labelWidth);

    tableData = new ArrayList<>();
    model = new ArrayTableModel();
    // The model reports no columns yet because tableData is empty, so the JTable creates none and
    // the loop below adds them by hand.
    table = new JTable(model);
    
    // Reordering stays off because a column's view index is used as its tableData index; moving a
    // column would pair headers with the wrong values.
    table.getTableHeader().setReorderingAllowed(false);    
    table.setDefaultEditor(cls, editor);
    if (renderer != null) {
      table.setDefaultRenderer(cls, renderer);
    }
        
    JScrollPane scrollpane = new JScrollPane(table);
    
    Dimension preferredSize = table.getPreferredScrollableViewportSize();
    // The viewport is made one row high, matching the single data row.
    preferredSize.setSize(preferredSize.getWidth(), table.getRowHeight());
    table.setPreferredScrollableViewportSize(preferredSize);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    int colIdx = 0;
    TableColumnModel colModel = table.getColumnModel();
    
    for (FunctionalGroup funcGroup : functionalGroups) {
      // Each column's model index is its position; with no identifier set, TableColumn falls back
      // to the header value, so the group code is what getColumnIndex matches later.
      TableColumn column = new TableColumn(colIdx, COLWIDTH);
      column.setHeaderValue(funcGroup.getGroupCode());
      colModel.addColumn(column);
      colIdx++;
      tableData.add(null);
    }
    
    dataElements = new HashMap<>();
        
    NodeList groupVals = dataImpl.dataNode.getElementsByTagName("GroupValue");
    for (int i = 0; i < groupVals.getLength(); i++) {
      Element groupValElement = (Element) groupVals.item(i);
      String code = groupValElement.getAttribute("GroupName");
      logger.trace("Adding element for group code {} to the map", code);
      dataElements.put(code, groupValElement);
    }
    
    // Called once the columns and the element map exist, since loading values looks up both.
    dataHasChanged();
        
    add(scrollpane);
  }
  
  /**
   * Convert from a string to a <code>T</code>; will be called for each group's value.
   * @param value The string to convert.
   * @return An instance of <code>T</code> defined by the string provided.
   */
  protected abstract T fromString(String value);
  
  /**
   * Converts to a string; this default implementation uses <code>toString</code>,
   * but can be overridden if necessary.
   * @param val       The value to convert.
   * @return The string form of the value.
   */
  protected String toString(T val) {
    return val.toString();
  }

  @Override
  protected void refreshUI() {    
    TableColumnModel colModel = table.getColumnModel();
    
    // Iterates the stored elements rather than the groups, so elements for groups the filter
    // dropped find no column and are only logged, while groups without an element keep their
    // current value.
    for (String code : dataElements.keySet()) {
      Element groupValElement = dataElements.get(code);
      String groupValStr = groupValElement.getAttribute("AttributeValue");
      logger.trace("Looking for column for functional group code {} (value {})",
          code, groupValStr);
      
      try {
        // getColumnIndex throws IllegalArgumentException when no column has this identifier, which
        // the catch below turns into a skip.
        int colIdx = colModel.getColumnIndex(code);
        logger.trace("Found column model index {}", colIdx);
        tableData.set(colIdx, fromString(groupValStr));
      }
      catch (IllegalArgumentException e) {
        logger.warn("Couldn't find the column matching functional group code {}; skipping",
            code);
      }
    }
    // A data change repaints cells without rebuilding the hand-added columns.
    model.fireTableDataChanged();
  }

  @Override
  protected void refreshData() {
    TableColumnModel colModel = table.getColumnModel();
    
    for (FunctionalGroup funcGroup : functionalGroups) {
      try {
        int colIdx = colModel.getColumnIndex(funcGroup.getGroupCode());
        T val = tableData.get(colIdx);
        
        String code = funcGroup.getGroupCode();
        
        // Null slots are never written, so a group's element is only created once the group has a
        // value.
        if (val != null) {
          logger.trace("Setting value for group {}", code);
          Element dataElem = dataElements.get(code);
          if (dataElem == null) {
            logger.debug("Couldn't find data element for code {}; creating", code);
            dataElem = dataImpl.dataNode.getOwnerDocument().createElement("GroupValue");
            dataElem.setAttribute("GroupName", code);
            dataImpl.dataNode.appendChild(dataElem);
            dataElements.put(code, dataElem);
          }
          // The text written here is what refreshUI later passes to fromString.
          dataElem.setAttribute("AttributeValue", toString(val));
        }
        else {
          logger.trace("Ignoring null value for group code {}", code);
        }
      }
      catch (IllegalArgumentException e) {
        logger.warn("Unable to find matching column for code {}", funcGroup.getGroupCode());
      }
    }
  }

  protected class ArrayTableModel extends AbstractTableModel {
    
    @Override
    public int getRowCount() {
      // Always a single row; each column is one group.
      return 1;
    }
    
    @Override
    public int getColumnCount() {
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
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      return true;
    }
    
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      T oldValue = tableData.get(columnIndex);
      // A null old value always counts as a change; an equal value leaves tableData alone and
      // fireUIHasChanged is not called.
      if (oldValue == null || !oldValue.equals(aValue)) {
        logger.trace(
          "New value ({}) differs from old ({}); will refresh data model too",
            aValue, oldValue);
        tableData.set(columnIndex, (T)aValue);
        fireUIHasChanged();
      }
    }
  }
}
