/*
 * Holds functional groups as table rows whose columns come from a template of Attribute elements.
 * The constructor reads the template once to fix column order, lookup tables and recommended
 * defaults, placing attributes shown in the current profile first and hidden ones after them; only
 * the shown ones count as table columns, but every row stores a value for all of them. load then
 * parses each AttributeSubGroup of the group XML into a row, reporting progress and polling for
 * cancellation through a ProgressListenerBridge. Rows can then be edited, added with defaults,
 * removed, validated and converted to FunctionalGroup objects.
 */
package au.jalrara.mini2.ui.fgtable;

import au.jalrara.mini2.FunctionalGroup;
import au.jalrara.mini2.LogUtilities;
import au.jalrara.mini2.Profile;
import au.jalrara.mini2.TemplateManager;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import javax.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FunctionalGroupTableModel extends AbstractTableModel {

  private static final Logger logger = LoggerFactory
      .getLogger(FunctionalGroupTableModel.class);

  /**
   * Attributes in row order, displayed ones first and hidden ones after; for a template listing A
   * (shown), B (hidden), C (shown) it is [A, C, B].
   */
  private final List<Attr> colMetaData;
  /**
   * Position of each attribute within a row; for the example above A maps to 0, C to 1 and B to 2.
   * A repeated attribute keeps its last position.
   */
  private final Map<Attr, Integer> colNameIndexMapping;
  /**
   * Number of displayed attributes, reported as the column count; row positions at or past it are
   * hidden.
   */
  private final int numberOfColumns;
  /**
   * Description-to-value maps, only for attributes whose template entry has a Lookup element.
   */
  private final Map<Attr, Map<String, Object>> colLookupMapping;
  private final Map<Attr, Object> defaultValues;

  /**
   * One list per group, each holding colMetaData.size() values indexed through
   * colNameIndexMapping.
   */
  private final List<List<Object>> data;

  private final Element fgData;
  private final Profile profile;

  @Inject
  public FunctionalGroupTableModel(TemplateManager templateManager,
      @Assisted Profile profile, @Assisted @Nullable Element fgData) {
    this.fgData = fgData;
    this.profile = profile;
    logger.debug("Initialising empty functional group table");

    logger.trace("  Setting column order from template attributes");
    Element templateElement;
    // Any failure reading the template is rethrown unchecked, so the model cannot be built without
    // it.
    try {
      templateElement = templateManager.parsedFunctionalGroupTemplate();
    } catch (Exception e) {
      logger.error("Error grabbing the functional groups template; {}",
          e.getMessage());
      LogUtilities.logExceptionToError(logger, e);
      throw new RuntimeException("Error grabbing the functional groups template", e);
    }
    colLookupMapping = new HashMap<Attr, Map<String, Object>>();
    defaultValues = new HashMap<Attr, Object>();

    List<Attr> displayedColList = new ArrayList<Attr>();
    List<Attr> nondisplayedColList = new ArrayList<Attr>();
    NodeList fgElems = templateElement.getElementsByTagName("Attribute");
    int col = 0;
    for (int i = 0; i < fgElems.getLength(); i++) {
      Element elem = (Element) fgElems.item(i);
      String attrName = elem.getAttribute("AttributeName");
      // An AttributeName that is not an Attr constant makes valueOf throw, failing construction.
      Attr attr = Attr.valueOf(attrName);
      logger.trace("    Found attribute {}", attr);
      NodeList lookupElems = elem.getElementsByTagName("Lookup");
      // Only the first Lookup element is used, and it is registered whether or not the attribute
      // is displayed.
      if (lookupElems != null && lookupElems.getLength() > 0) {
        registerLookup(attr, (Element) lookupElems.item(0));
      }
      if (shouldInclude(elem)) {
        logger.trace("        Will be displayed in profile {}", profile);
        displayedColList.add(attr);
        col++;
      } else {
        logger.trace("        Will not be displayed in profile {}", profile);
        nondisplayedColList.add(attr);
      }

      String defaultValStr = elem.getAttribute("AttributeRecommendedValue");
      if (defaultValStr != null && !defaultValStr.isEmpty()) {
        // Defaults are parsed here with the attribute's own parser, so addRow can insert them as
        // typed values.
        defaultValues.put(attr, attr.parse(defaultValStr));
        logger.trace("        Found default value of {}",
            defaultValues.get(attr));
      }
    }
    
    // Displayed columns come first; hidden ones follow and are not counted as table columns
    List<Attr> allColumns = new ArrayList<Attr>(displayedColList);
    allColumns.addAll(nondisplayedColList);

    numberOfColumns = col;
    colMetaData = Collections.unmodifiableList(allColumns);

    Map<Attr, Integer> colIndexMap = new HashMap<Attr, Integer>();
    for (int i = 0; i < colMetaData.size(); i++) {
      colIndexMap.put(colMetaData.get(i), i);
    }
    colNameIndexMapping = Collections.unmodifiableMap(colIndexMap);
    
    data = new ArrayList<List<Object>>();
  }

  /**
   * Reads the profile attribute in the template's namespace and lets the Profile decide whether
   * the attribute is shown.
   */
  protected boolean shouldInclude(Element elem) {
    String profileName = elem.getAttributeNS("http://www.marine.jalrara.au/atlantis/v1", "profile");
    return profile.includeInProfile(profileName);
  }

  /**
   * Loads with no progress reporting and no way to cancel.
   */
  public void load() {
    loadData(fgData, nullProgressListener);
  }

  public void load(ProgressListenerBridge progressListener) {
    // A null listener is replaced by the no-op one.
    loadData(fgData, progressListener == null ? nullProgressListener : progressListener);
  }

  private void registerLookup(Attr attr, Element lookupElem) {
    logger.debug("Registering lookup table for attribute {}", attr);
    // LinkedHashMap keeps the template's order, which becomes the combo box order; a repeated
    // description keeps its first position but takes the later value.
    Map<String, Object> lookupsMap = new LinkedHashMap<String, Object>();
    NodeList lookups = lookupElem.getElementsByTagName("LookupValue");
    for (int i = 0; i < lookups.getLength(); i++) {
      Element elem = (Element) lookups.item(i);
      String desc = elem.getAttribute("LookupDescription");
      String valString = elem.getAttribute("LookupValue");
      logger.trace("  Inserting value {} with description \"{}\"", valString,
          desc);
      lookupsMap.put(desc, attr.parse(valString));
    }
    colLookupMapping.put(attr, lookupsMap);
  }

  private void loadData(Element fgData, ProgressListenerBridge progressListener) {
    logger.debug("Initialising functional group table from XML data");
    // Without group data the table stays empty, which isTableValid reports as invalid.
    if (fgData == null) {
      logger.debug("null initialisation data passed; quitting loading.");
      return;
    }

    XPath xpath = XPathFactory.newInstance().newXPath();
    NodeList fgElems = fgData.getElementsByTagName("AttributeSubGroup");
    final int len = fgElems.getLength();
    for (int i = 0; i < len; i++) {
      // Checked before each group, so a cancel keeps the rows already loaded and skips the rest.
      if (progressListener.shouldCancel()) {
        logger.debug("Functional group table model loading cancelled by bridge");
        return;
      }
      logger.trace("Adding functional group row to table");
      List<Object> row = new ArrayList<Object>();
      Element fgElem = (Element) fgElems.item(i);
      // Every attribute, hidden ones too, must be present in each group, or loading fails.
      for (Attr col : colMetaData) {
        try {
          String xpathExpr = "Attribute[@AttributeName='" + col + "']/@AttributeValue";
          logger.trace("  Looking for attribute with name \"{}\" using XPath expression \"{}\"",
              col, xpathExpr);
          // Evaluated as a node, because a string result is empty, never null, for a missing
          // attribute.
          Node attrNode = (Node) xpath.evaluate(xpathExpr, fgElem, XPathConstants.NODE);
          String attrValue = attrNode == null ? null : attrNode.getNodeValue();
          logger.trace("    Found attribute value \"{}\"", attrValue);
          if (attrValue == null) {
            logger
                .error(
                    "Couldn't find expected attribute {} in AttributeSubGroup number {}",
                    col, i);
            // Thrown inside the try, so the catch below rewraps it with the attribute and group
            // number.
            throw new RuntimeException(
                "Error initialising functional group table; couldn't find expected attribute "
                    + col + " in AttributeSubGroup #" + i);
          }
          row.add(col.parse(attrValue));
        } catch (Exception e) {
          logger.error("Error loading value for attribute \"{}\", group #{}",
              col, i);
          logger.error("Reason: {}", e.getMessage());
          LogUtilities.logExceptionToError(logger, e);
          throw new RuntimeException("Error loading attribute \"" + col
              + "\" for group #" + i, e);
        }
      }
      data.add(row);
      // Integer arithmetic: with 3 groups the reports are 33, 66 and 100.
      progressListener.updateProgressPercentage(Math.round(100 * (i + 1) / len));
      fireTableRowsInserted(i, i);
    }

  }

  @Override
  public int getColumnCount() {
    return numberOfColumns;
  }

  @Override
  public int getRowCount() {
    return data.size();
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    // Column indices map straight into the row list because displayed attributes occupy its first
    // positions.
    return data.get(rowIndex).get(columnIndex);
  }

  @Override
  public Class<?> getColumnClass(int col) {
    return colMetaData.get(col).cls();
  }

  @Override
  public String getColumnName(int col) {
    return colMetaData.get(col).name();
  }

  @Override
  public boolean isCellEditable(int row, int col) {
    // Every cell is editable; the table's class and lookup editors supply the input widgets.
    return true;
  }

  @Override
  public void setValueAt(Object val, int row, int col) {
    // Stores the value without checking its type; validateCellValue checks it later.
    data.get(row).set(col, val);
    fireTableCellUpdated(row, col);
  }

  public void removeRow(int row) {
    // An out-of-range row makes List.remove throw before any event is fired.
    data.remove(row);
    fireTableRowsDeleted(row, row);
  }

  public void addRow() {
    List<Object> newRow = new ArrayList<Object>();
    // Starts with a null for every attribute, hidden ones included, so new rows have the same
    // length as loaded ones.
    for (int c = 0; c < colMetaData.size(); c++) {
      newRow.add(null);
    }
    for (Attr attr : colMetaData) {
      // Only attributes with a recommended value get one; the rest stay null and fail validation
      // until filled in.
      if (defaultValues.containsKey(attr)) {
        int idx = indexForAttribute(attr);
        newRow.set(idx, defaultValues.get(attr));
      }
    }
    data.add(newRow);
    fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
  }

  public boolean validateCellValue(int row, int col) {
    // Hidden columns are not validated
    if (col >= numberOfColumns) {
      return true;
    }
    Object val = getValueAt(row, col);
    // Empty cells are invalid, which is how added rows without defaults are caught.
    if (val == null) {
      logger.debug("Found null value at {},{}", row, col);
      return false;
    }
    try {
      // cast throws ClassCastException when the value has another type, e.g. a String in an
      // Integer column, giving false.
      colMetaData.get(col).cls().cast(val);
      return true;
    } catch (Exception e) {
      logger.debug("Found invalid cell value \"{}\" at {},{}", new Object[] { val, row, col });
      return false;
    }
  }

  public int indexForAttribute(Attr attr) {
    // Unboxing throws NullPointerException for an attribute the template did not list.
    return colNameIndexMapping.get(attr);
  }

  public Map<String, Object> lookupForAttribute(Attr attr) {
    // Null when the attribute has no lookup; the table uses that to skip the combo editor.
    return colLookupMapping.get(attr);
  }

  public List<FunctionalGroup> asFunctionalGroups() {
    List<FunctionalGroup> fgs = new ArrayList<FunctionalGroup>();

    // Values are read by attribute position, not column number, so hidden attributes are carried
    // over too.
    Map<Attr, Integer> m = colNameIndexMapping;
    for (List<Object> fgRow : data) {
      // Logs the value in the first position, which belongs to the first displayed attribute.
      logger.trace("Creating functional group from index {}", fgRow.get(0));
      fgs.add(new FunctionalGroup(FunctionalGroup.builder()
          .groupCode( (String) fgRow.get(m.get(Attr.GroupCode)))
          .isTurnedOn((Boolean) fgRow.get(m.get(Attr.IsTurnedOn)))
          .name(      (String) fgRow.get(m.get(Attr.Name)))
          .diagName(  (String) fgRow.get(m.get(Attr.DiagName)))
          .longName(  (String) fgRow.get(m.get(Attr.LongName)))
          .diagTol(   (Integer) fgRow.get(m.get(Attr.DiagTol)))
          .numCohorts((Integer) fgRow.get(m.get(Attr.NumCohorts)))
          .verticallyMigrates(  (Boolean) fgRow.get(m.get(Attr.VerticallyMigrates)))
          .horizontallyMigrates((Boolean) fgRow.get(m.get(Attr.HorizontallyMigrates)))
          .habitatPreference((Integer) fgRow.get(m.get(Attr.HabitatPreference)))
          .foundInWC( (Boolean) fgRow.get(m.get(Attr.FoundInWC)))
          .foundInSED((Boolean) fgRow.get(m.get(Attr.FoundInSED)))
          .foundInEPI((Boolean) fgRow.get(m.get(Attr.FoundInEPI)))
          .isFished(   (Boolean) fgRow.get(m.get(Attr.IsFished)))
          .isImpacted( (Boolean) fgRow.get(m.get(Attr.IsImpacted)))
          .isTAC(      (Boolean) fgRow.get(m.get(Attr.IsTAC)))
          .groupType(     (String) fgRow.get(m.get(Attr.GroupType)))
          .isPredator(    (Boolean) fgRow.get(m.get(Attr.IsPredator)))
          .isCover(       (Boolean) fgRow.get(m.get(Attr.IsCover)))
          .isGrazer(      (Boolean) fgRow.get(m.get(Attr.IsGrazer)))
          .isCatchGrazer( (Boolean) fgRow.get(m.get(Attr.IsCatchGrazer)))
          .isSiliconDep(  (Boolean) fgRow.get(m.get(Attr.IsSiliconDep)))
          .isAssessed(    (Boolean) fgRow.get(m.get(Attr.IsAssessed)))));
    }
    // A fresh list is built on each call, so later edits to the table do not change one already
    // returned.
    return Collections.unmodifiableList(fgs);
  }

  /**
   * Never cancels and ignores progress; used when no listener is given.
   */
  private static final ProgressListenerBridge nullProgressListener = new ProgressListenerBridge() {
    @Override public boolean shouldCancel() {
      return false;
    }
    @Override public void updateProgressPercentage(int percentage) {}
  };

  /**
   * Lets a caller follow and stop loadData: shouldCancel is polled before each group and
   * updateProgressPercentage is called after each row, both on the loading thread.
   */
  public static interface ProgressListenerBridge {
    public boolean shouldCancel();
    public void updateProgressPercentage(int percentage);
  }

}
