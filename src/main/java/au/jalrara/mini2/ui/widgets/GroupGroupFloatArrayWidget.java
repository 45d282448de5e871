package au.jalrara.mini2.ui.widgets;

import au.jalrara.mini2.DataManager;
import au.jalrara.mini2.FunctionalGroup;
import au.jalrara.mini2.ui.rowspantable.AttributiveCellTableModel;
import au.jalrara.mini2.ui.rowspantable.CellSpan;
import au.jalrara.mini2.ui.rowspantable.MultiSpanCellTable;
import au.jalrara.mini2.ui.widgets.meta.ArrayLengthSupplier;
import au.jalrara.mini2.ui.widgets.meta.FunctionalGroupFilter;
import au.jalrara.mini2.ui.widgets.meta.MetaInformationFactory;
import au.jalrara.mini2.ui.widgets.meta.TableColumnLabeller;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Predicate;
import com.google.common.base.Splitter;
import com.google.common.collect.Collections2;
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

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Panel with a table to capture values in two dimensions.
 */
public class GroupGroupFloatArrayWidget extends AbstractPanelWidget {

  /**
   * Usual suspect: SLF4J logger.
   */
  private final static Logger logger = LoggerFactory.getLogger(GroupGroupFloatArrayWidget.class);

  /**
   * the length of the array for every node.
   */
  final int arrayLength;

  /**
   * the functional groups to consider.
   */
  final List<FunctionalGroup> functionalGroups;

  /**
   * The data to show in this editor.
   */
  final List<List<Float>> data;

  /**
   * List of value elements, corresponding (row-wise) to {@link #data}.
   */
  final List<Element> valueElements;

  /**
   * The model used to display data in the table.
   */
  private final TableDataModel tableModel;

  @Inject
  public GroupGroupFloatArrayWidget(@Named("labelWidth") int labelWidth,
          @Assisted("templateNode") Element templateNode, @Assisted("existingData") @Nullable Element existingData,
          DataManager dataManager) {
    super(templateNode, existingData, dataManager);
    // quite a bit to set up:

    // filter out functional groups that might be irrelevant.
    FunctionalGroupFilter functionalGroupFilter = MetaInformationFactory.getInstance().createFunctionalGroupFilter(
            templateNode);
    // Must be filled before the row headers and the data are built, since both iterate this list
    // and its order fixes the row order.
    functionalGroups = new ArrayList<>(Collections2.filter(dataManager.getFunctionalGroups(),
            new Predicate<FunctionalGroup>() {
              @Override
              public boolean apply(FunctionalGroup group) {
                boolean accept = functionalGroupFilter.useGroup(group);
                logger.trace("Use functional group {}? {}", group.getGroupCode(), accept);
                return accept;
              }
            }));

    setupInitialLayout(labelWidth);

    // Some days, one needs to tame Swing OO into submission. This seems to still be one of them:

    // create the scroll-able table panel with row and column headers:
    JScrollPane scrollPane = new JScrollPane();

    JTable rowHeader = createRowHeaders();

    JViewport viewport = new JViewport();
    viewport.setView(rowHeader);
    viewport.setPreferredSize(rowHeader.getPreferredSize());
    // The row header table sits in its own viewport, so it scrolls vertically with the main table
    // while staying fixed horizontally.
    scrollPane.setRowHeaderView(viewport);

    JComponent corner = new JLabel();
    LookAndFeel.installColorsAndFont(corner, "TableHeader.background", "TableHeader.foreground", "TableHeader.font");
    corner.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, corner);

    // determine the length of each data row:
    ArrayLengthSupplier arrayLengthSupplier = MetaInformationFactory.getInstance().createArrayLengthSupplier(
            templateNode, existingData);
    // Set before initialiseData, which uses arrayLength to size the default values of newly
    // created minor nodes.
    arrayLength = arrayLengthSupplier.length();

    // prepare data structures to present to the UI:
    data = new ArrayList<>();
    valueElements = new ArrayList<>();

    // Fills data and valueElements in the same major-then-minor order, one row per group pair;
    // with 3 groups that is 9 rows.
    initialiseData();

    //  create the table that displays data entry:
    TableColumnLabeller columnLabeller = MetaInformationFactory.getInstance().createTableColumnLabeller(templateNode,
            existingData);
    tableModel = new TableDataModel(columnLabeller);
    JTable table = new JTable(tableModel) {
      /*
       * hack around Swing workings to expand the table when the container
       * expands for bigger window sizes.
       */
      @Override
      public Dimension getPreferredScrollableViewportSize() {
        Dimension preferredSize = getPreferredSize();
        // Caps the visible height at 10 rows; for example, 25 rows of 16 pixels ask for 160 pixels
        // and the rest scrolls.
        return new Dimension(preferredSize.width, Math.min(getRowCount(), 10) * getRowHeight());
      }
    };
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    scrollPane.setViewportView(table);

    dataHasChanged();

    add(scrollPane);
  }

  /**
   * Need to do some hacking for a nicer-looking table.
   * 
   * @return the table panel, ready to slot into a scroll pane.
   */
  private JTable createRowHeaders() {
    int numGroups = functionalGroups.size();
    // One header row per (major, minor) pair. The row index is major * numGroups + minor, so with
    // 3 groups row 5 is major 1, minor 2.
    String[][] headers = new String[numGroups * numGroups][2];
    int rowIdx = 0;
    for (FunctionalGroup majorGroup : functionalGroups) {
      String majorCode = majorGroup.getGroupCode();
      for (FunctionalGroup minorGroup : functionalGroups) {
        String minorCode = minorGroup.getGroupCode();
        // The major code appears only on the first row of each block; the other rows of that block
        // get an empty string.
        headers[rowIdx][0] = rowIdx % numGroups == 0 ? majorCode : "";
        headers[rowIdx][1] = minorCode;
        rowIdx++;
      }
    }

    // use a model that support multi-spans:
    AttributiveCellTableModel fixedModel = new AttributiveCellTableModel(headers, new Object[] { "", "" }) {
      @Override
      public boolean isCellEditable(int row, int col) {
        return false;
      }
    };

    MultiSpanCellTable rowHeaders = new MultiSpanCellTable(fixedModel);
    CellSpan cellAtt = (CellSpan) fixedModel.getCellAttribute();

    // merge multi-rows:
    for (rowIdx = 0; rowIdx < numGroups * numGroups; rowIdx += numGroups) {
      int[] rowSpan = new int[numGroups];
      for (int i = 0; i < numGroups; i++)
        rowSpan[i] = rowIdx + i;
      cellAtt.combine(rowSpan, new int[] { 0 });
    }

    rowHeaders.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    LookAndFeel.installColorsAndFont(rowHeaders, "TableHeader.background", "TableHeader.foreground", "TableHeader.font");
    rowHeaders.setDefaultRenderer(Object.class, new RowHeaderRenderer());
    rowHeaders.setIntercellSpacing(new Dimension(0, 0));

    Dimension preferredSize = rowHeaders.getPreferredScrollableViewportSize();
    preferredSize.width = 50;
    rowHeaders.setPreferredScrollableViewportSize(preferredSize);

    return rowHeaders;
  }

  /**
   * Checks that the populated data node includes all elements, adds them if needed and stores pointers to arrays of
   * data.
   */
  private void initialiseData() {
    Map<String, Element> majorNodesMap = new HashMap<>();
    // Data elements whose GroupName is not among the kept groups are left in the document
    // untouched.
    NodeList majorNodes = dataImpl.dataNode.getElementsByTagName("GroupValue");

    int len = majorNodes.getLength();
    for (int i = 0; i < len; i++) {
      Element groupValElem = (Element) majorNodes.item(i);
      // the minor nodes nested in each major node share the tag name; only the majors are mapped
      if (groupValElem.getParentNode() != dataImpl.dataNode) continue;
      String groupCode = groupValElem.getAttribute("GroupName");
      majorNodesMap.put(groupCode, groupValElem);
    }

    for (FunctionalGroup funcGroup : functionalGroups) {
      String groupCode = funcGroup.getGroupCode();
      // A missing major node is created and appended, so every kept group ends up with one.
      if (!majorNodesMap.containsKey(groupCode)) {
        Document doc = dataImpl.dataNode.getOwnerDocument();
        Element newMajorElement = doc.createElement("GroupValue");
        newMajorElement.setAttribute("GroupName", groupCode);
        majorNodesMap.put(groupCode, newMajorElement);
        dataImpl.dataNode.appendChild(newMajorElement);
      }
      Element majorGroupElem = majorNodesMap.get(groupCode);
      valueElements.addAll(minorNodesFor(majorGroupElem));
    }
  }

  /**
   * Little utility to record pointers to valueElements and data rows, each of which corresponds to minor nodes.
   * 
   * @param majorElement a major group node
   * @return minor nodes corresponding to the major one, one for each functional group
   */
  private List<Element> minorNodesFor(Element majorElement) {
    Map<String, Element> minorNodesMap = new HashMap<>();
    NodeList childNodes = majorElement.getElementsByTagName("GroupValue");

    int len = childNodes.getLength();
    for (int i = 0; i < len; i++) {
      Element childNode = (Element) childNodes.item(i);
      String groupCode = childNode.getAttribute("GroupName");
      minorNodesMap.put(groupCode, childNode);
    }

    List<Element> minorNodes = new ArrayList<>();

    for (FunctionalGroup funcGroup : functionalGroups) {
      String groupCode = funcGroup.getGroupCode();
      if (!minorNodesMap.containsKey(groupCode)) {
        Document doc = majorElement.getOwnerDocument();
        Element newMinorElement = doc.createElement("GroupValue");
        newMinorElement.setAttribute("GroupName", groupCode);
        // A new minor node gets arrayLength copies of the recommended value; with length 3 and
        // "0.5" it holds "0.5 0.5 0.5".
        List<String> defaultVals = Collections.nCopies(arrayLength, dataImpl.getAttributeRecommendedValue());
        newMinorElement.setAttribute("AttributeValue", Joiner.on(" ").join(defaultVals));
        minorNodesMap.put(groupCode, newMinorElement);
        majorElement.appendChild(newMinorElement);
      }
      minorNodes.add(minorNodesMap.get(groupCode));
      // Adds one data row per minor node, keeping data the same size and order as valueElements.
      data.add(new ArrayList<Float>());
    }
    return minorNodes;
  }

  /**
   * Parse a string element into a list of Float values.
   * 
   * @param arrayStr string elements in whitespace-separated fashion.
   * @return a list of Float values
   */
  protected List<Float> parseToList(String arrayStr) {
    // Runs of whitespace separate entries and empty pieces are dropped, so " 1  2.5 " gives [1.0,
    // 2.5] and an empty string gives an empty list.
    Iterable<String> fragments = Splitter.onPattern("\\s+").omitEmptyStrings().split(arrayStr);
    // Lists.transform returns a lazy view. Float.valueOf runs on each get, so a non-numeric entry
    // throws when it is read, not here.
    return Lists.transform(Lists.newLinkedList(fragments), new Function<String, Float>() {
      @Override
      public Float apply(String arg) {
        return Float.valueOf(arg);
      }
    });
  }

  /**
   * Helper method to convert a list of floats to a string-based form.
   */
  protected String formatArray(List<Float> lst) {
    Iterable<String> mapped = Iterables.transform(lst, new Function<Float, String>() {
      @Override
      public String apply(Float arg) {
        return arg.toString();
      }
    });
    // Entries are joined by single spaces; for example, [1.0, 2.5] becomes "1.0 2.5", the form
    // parseToList reads.
    return Joiner.on(" ").join(mapped);
  }

  @Override
  protected void refreshUI() {
    List<Float> emptyLst = Collections.nCopies(arrayLength, null);
    for (int row = 0; row < valueElements.size(); row++) {
      Element valueElem = valueElements.get(row);
      List<Float> dataRow = data.get(row);

      // fill with empty values first:
      dataRow.clear();
      // Each row is reset to arrayLength nulls first, so a short stored array leaves trailing
      // empty cells: length 4 and "1 2" give [1.0, 2.0, null, null].
      dataRow.addAll(emptyLst);

      // overlay with actual data:
      List<Float> elemList = parseToList(valueElem.getAttribute("AttributeValue"));
      int i = 0;
      int len = Math.min(elemList.size(), arrayLength);
      for (; i < len; i++)
        dataRow.set(i, elemList.get(i));
      if (i < elemList.size())
        logger.warn("Added {} elements for row {}, but there were {} entries in total",
                new Object[] { i, row, elemList.size() });
    }

    // A structure change makes the table re-read its column count and names, which depend on
    // arrayLength and the labeller.
    tableModel.fireTableStructureChanged();
  }

  @Override
  protected void refreshData() {
    for (int row = 0; row < valueElements.size(); row++) {
      Element valueElem = valueElements.get(row);
      // Rows map one-to-one onto valueElements, so each row is written back to the minor node it
      // was read from, once none of its values is unset (null).
      if (data.get(row).contains(null)) continue;
      valueElem.setAttribute("AttributeValue", formatArray(data.get(row)));
    }
  }

  /**
   * The model that governs UI dimensions plus individual slot content.
   */
  private class TableDataModel extends AbstractTableModel {

    final TableColumnLabeller columnLabeller;

    public TableDataModel(TableColumnLabeller columnLabeller) {
      this.columnLabeller = columnLabeller;
    }

    @Override
    public int getRowCount() {
      return data.size();
    }

    @Override
    public int getColumnCount() {
      return arrayLength;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
      return data.get(rowIndex).get(columnIndex);
    }

    @Override
    public String getColumnName(int column) {
      return columnLabeller.label(column);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
      // Reporting Float lets JTable pick its numeric renderer and editor for every cell.
      return Float.class;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      return true;
    }

    /**
     * Updates the data model when a cell value changes and notifies listeners.
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      if (columnIndex >= arrayLength)
        logger.error("Tried to set value for row {} / col {}; this is out of range for this group, ignoring",
                rowIndex, columnIndex);

      Float oldValue = data.get(rowIndex).get(columnIndex);
      // A null old value always counts as a change.
      if (oldValue == null || !oldValue.equals(aValue)) {
        logger.trace("Old value {} differs from new value {}; updating data model", oldValue, aValue);
        data.get(rowIndex).set(columnIndex, (Float) aValue);
        fireUIHasChanged();
      }
    }
  }
}
