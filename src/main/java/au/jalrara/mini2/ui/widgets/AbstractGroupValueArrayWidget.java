/*
 * Shows a grid with one row per functional group from the DataManager and one column per array
 * slot, and keeps it in step with GroupValue elements under the data node, each holding one
 * group's array as whitespace-separated text in AttributeValue. The constructor indexes existing
 * GroupValue elements by GroupName, sizes each row from the array length supplier and builds the
 * main table beside a read-only row-header table of group codes. refreshUI parses each element
 * into the shared per-row lists that TableDataModel reads and edits. refreshData writes rows back,
 * creating elements for groups that lack one. Subclasses supply fromString and may override
 * toString.
 */
package au.jalrara.mini2.ui.widgets;

import au.jalrara.mini2.DataManager;
import au.jalrara.mini2.FunctionalGroup;
import au.jalrara.mini2.ui.widgets.meta.ArrayLengthSupplier;
import au.jalrara.mini2.ui.widgets.meta.MetaInformationFactory;
import au.jalrara.mini2.ui.widgets.meta.TableColumnLabeller;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import javax.annotation.Nullable;
import com.google.inject.name.Named;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Edits an array of values for each {@link FunctionalGroup} in the {@link DataManager},
 * storing each array in a <code>GroupValue</code> sub-element.
 */
public abstract class AbstractGroupValueArrayWidget<T> extends AbstractPanelWidget {

  private static final Logger logger = LoggerFactory.getLogger(AbstractGroupValueArrayWidget.class);
  /**
   * Column class for every cell, so the editor and renderer registered for it in the constructor
   * apply across the whole grid.
   */
  protected final Class<T> cls;
  private final JTable table;
  private final TableDataModel tableModel;
  protected final List<FunctionalGroup> functionalGroups;
  /**
   * One list per functional group, at the same index as functionalGroups; refreshUI refills each
   * to exactly that row's length, with null for slots the stored text doesn't provide.
   */
  protected final List<List<T>> data;
  /**
   * GroupValue elements keyed by GroupName; if two share a name the later one in document order
   * wins, and refreshData adds entries for the elements it creates.
   */
  protected final Map<String, Element> dataElements;
  /**
   * Column count of the table; rows may be shorter, and cells past a row's own length read as null
   * and can't be edited.
   */
  protected final int arrayMaxLength;
  protected final int[] rowLengths;

  @Inject
  public AbstractGroupValueArrayWidget(
      @Named("labelWidth") int labelWidth,
      @Assisted("templateNode") Element templateNode,
      @Nullable @Assisted("existingData") Element existingData,
      DataManager dataManager,
      Class<T> cls,
      TableCellEditor editor,
      @Nullable TableCellRenderer renderer) {

    super(templateNode, existingData, dataManager);
    this.cls = cls;
    functionalGroups = dataManager.getFunctionalGroups();
    data = new ArrayList<>();
    dataElements = new HashMap<>();

    // getElementsByTagName matches GroupValue elements at any depth below the data node, not only
    // direct children.
    NodeList groupVals = dataImpl.dataNode.getElementsByTagName("GroupValue");
    int len = groupVals.getLength();
    for (int i = 0; i < len; i++) {
      Element groupValElement = (Element) groupVals.item(i);
      String code = groupValElement.getAttribute("GroupName");
      logger.trace("Adding element for group code {} to the map", code);
      dataElements.put(code, groupValElement);
    }

    ArrayLengthSupplier arrayLengthSupplier = MetaInformationFactory.getInstance()
        .createArrayLengthSupplier(templateNode, existingData);

    arrayMaxLength = arrayLengthSupplier.length();
    logger.trace("Using (max) array length of {}", arrayMaxLength);

    // Per-row lengths are taken before the table is built, because refreshUI and the model's range
    // checks both index this array by row.
    rowLengths = new int[functionalGroups.size()];
    int groupCount = functionalGroups.size();
    for (int row = 0; row < groupCount; row++) {
      rowLengths[row] = arrayLengthSupplier.lengthForGroup(functionalGroups.get(row));
      logger.trace("Using array length for row {} of {}", row, rowLengths[row]);
    }
    
    setupInitialLayout(labelWidth);

    TableColumnLabeller columnLabeller = MetaInformationFactory.getInstance()
        .createTableColumnLabeller(templateNode, existingData);

    tableModel = new TableDataModel(columnLabeller);

    // One-column model for the row headers, filled below with each group code in the same order as
    // the main table's rows; its cells are never editable.
    DefaultTableModel headerData = new DefaultTableModel(0, 1) {
      @Override
      public boolean isCellEditable(int row, int column) {
        return false;
      }
    };

    for (FunctionalGroup funcGroup : functionalGroups) {
      headerData.addRow(new Object[] {funcGroup.getGroupCode()});
      // Adds an empty list per group so data has a row for each group before refreshUI first fills
      // them.
      data.add(new ArrayList<T>());
    }

    table = new JTable(tableModel) {

      @Override
      public Dimension getPreferredScrollableViewportSize() {
        Dimension preferredSize = getPreferredSize();
        // Caps the visible height at ten rows; with 25 groups and a 16 pixel row height the
        // viewport asks for 160 pixels and the rest scrolls.
        return new Dimension(preferredSize.width,
            Math.min(getRowCount(), 10) * getRowHeight());
      }

    };

    table.setDefaultEditor(cls, editor);
    if (renderer != null) {
      table.setDefaultRenderer(cls, renderer);
    }


    JTableHeader tableHeader = table.getTableHeader();
    tableHeader.setReorderingAllowed(false);
    tableHeader.setResizingAllowed(false);

    // With auto resize off, columns keep their own widths and the always-shown horizontal scroll
    // bar handles arrays wider than the panel.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    JScrollPane scrollPane = new JScrollPane(table,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

    JTable rowHeaders = new JTable(headerData) {

      @Override
      public Dimension getPreferredScrollableViewportSize() {
        return new Dimension(50, super.getPreferredScrollableViewportSize().height);
      }

    };

    rowHeaders.getColumnModel().getColumn(0).setHeaderValue("");
    LookAndFeel.installColorsAndFont(
        rowHeaders,
        "TableHeader.background",
        "TableHeader.foreground",
        "TableHeader.font");

    rowHeaders.setIntercellSpacing(new Dimension(0, 0));
    // Same row height as the main table so each group code lines up with its row while scrolling.
    rowHeaders.setRowHeight(table.getRowHeight());

    rowHeaders.setDefaultRenderer(Object.class, new RowHeaderRenderer());
    scrollPane.setRowHeaderView(rowHeaders);

    JTableHeader corner = rowHeaders.getTableHeader();
    corner.setReorderingAllowed(false);
    corner.setResizingAllowed(false);

    // The row-header table's own header fills the top-left corner so the column header row stays
    // aligned above the grid.
    scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, corner);

    add(scrollPane);

    // Runs last, once the model, the per-group lists and the element map all exist.
    dataHasChanged();
  }

  /**
   * Convert from a string to a T; will be called for each element in the array.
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
    int rowIdx = 0;

    for (FunctionalGroup funcGroup : functionalGroups) {
      List<T> row = data.get(rowIdx);

      // Each row is rebuilt as rowLengths nulls, so slots the stored text doesn't reach stay null.
      List<T> emptyLst = Collections.nCopies(rowLengths[rowIdx], null);
      row.clear();
      row.addAll(emptyLst);

      Element funcElement = dataElements.get(funcGroup.getGroupCode());
      if (funcElement != null) {
        List<T> elemList = parseToList(funcElement.getAttribute("AttributeValue"));

        // Copies at most the row's length; with a row length of 4 and AttributeValue "1 2 3 4 5",
        // four values are set and the warning below reports 4 of 5.
        int i = 0, len = Math.min(elemList.size(), rowLengths[rowIdx]);
        for (; i < len; i++) {
          row.set(i, elemList.get(i));
        }

        if (i < elemList.size()) {
          logger.warn("Added {} elements for group {}, but there were {} entries in total",
            new Object[] { i, funcGroup, elemList.size() });
        }

        data.set(rowIdx, row);
      }
      rowIdx++;
    }

    // A structure change makes the JTable rebuild its columns from the model, taking labels again
    // from the column labeller.
    tableModel.fireTableStructureChanged();
  }

  /**
   * Splits on runs of whitespace and drops empty pieces, so leading or trailing spaces are
   * harmless and an empty string gives an empty list. Lists.transform returns a lazy view, so
   * fromString runs on every get rather than once per piece.
   */
  protected List<T> parseToList(final String arrayStr) {
    Iterable<String> fragments = Splitter.onPattern("\\s+")
        .omitEmptyStrings()
        .split(arrayStr);

    return Lists.transform(Lists.newArrayList(fragments), new Function<String, T>() {
        @Override
        public T apply(String arg) {
          return fromString(arg);
        }
      });
  }

  protected String formatArray(List<T> lst) {
    Iterable<String> mapped = Iterables.transform(lst, new Function<T, String>() {
        @Override
        public String apply(T arg) {
          return AbstractGroupValueArrayWidget.this.toString(arg);
        }
      });
    // Values are joined with single spaces, the form parseToList splits again.
    return Joiner.on(" ").join(mapped);
  }

  @Override
  protected void refreshData() {
    int row = 0;
    for (FunctionalGroup funcGroup : functionalGroups) {
      String code = funcGroup.getGroupCode();
      List<T> values = data.get(row++);
      // A row with unset (null) values is stored once they are all set; booleans store null as 0.
      if (values.contains(null) && cls != Boolean.class) continue;
      String serialisedArray = formatArray(values);
      
      // An existing element is updated in place; otherwise a new one is appended to the data node
      // and recorded in dataElements so later calls update it.
      Element elem = dataElements.get(code);
      if (elem != null) {
        elem.setAttribute("AttributeValue", serialisedArray);
      }
      else {
        // need to create the element and add to dom tree
        Element newElem = dataImpl.dataNode.getOwnerDocument().createElement("GroupValue");
        newElem.setAttribute("GroupName", code);
        newElem.setAttribute("AttributeValue", serialisedArray);
        dataElements.put(code, newElem);
        dataImpl.dataNode.appendChild(newElem);
      }
    }
  }
  
  private class TableDataModel extends AbstractTableModel {

    private final TableColumnLabeller columnLabeller;

    public TableDataModel(TableColumnLabeller columnLabeller) {
      this.columnLabeller = columnLabeller;
    }

    @Override
    public int getRowCount() {
      return functionalGroups.size();
    }

    @Override
    public int getColumnCount() {
      return arrayMaxLength;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
      // Cells past this group's length read as null without touching the row list, which holds
      // only rowLengths entries.
      if (columnIndex >= rowLengths[rowIndex]) {
        return null;
      }
      else {
        return data.get(rowIndex).get(columnIndex);
      }
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
      return cls;
    }

    @Override
    public String getColumnName(int columnIndex) {
      return columnLabeller.label(columnIndex);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      // Only the first rowLengths slots of a row accept edits, matching the cells that hold data.
      if (columnIndex < rowLengths[rowIndex]) {
        return true;
      }
      else {
        return false;
      }
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      if (columnIndex >= rowLengths[rowIndex]) {
        logger.error("Tried to set value for row {} / col {}; this is out of range for this group, ignoring",
          rowIndex, columnIndex);
      }

      T oldValue = data.get(rowIndex).get(columnIndex);
      // A null old value always counts as a change; an equal value leaves the data alone and
      // fireUIHasChanged is not called.
      if (oldValue == null || !oldValue.equals(aValue)) {
        logger.trace("Old value {} differs from new value {}; updating data model",
          oldValue, aValue);
        data.get(rowIndex).set(columnIndex, (T) aValue);
        fireUIHasChanged();
      }
    }

  }
}
