/*
 * Builds a Swing table for editing one fixed-length array of T values per functional group, stored
 * in XML GroupValue elements under the widget's data node. The constructor filters the data
 * manager's groups, builds a spanned read-only row-header table and a data table, and links each
 * table row to one XML element in valueElements. Age-classed groups take two rows, juv then adult,
 * each backed by an AgeClassValue child; other groups take one row backed by the GroupValue
 * itself. refreshUI parses each element's space-separated AttributeValue into data, edits change
 * data through TableDataModel, and refreshData writes only fully filled rows back.
 */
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
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class AbstractGroupAgeArrayWidget<T> extends AbstractPanelWidget
{
	private static final Logger logger = LoggerFactory.getLogger( AbstractGroupAgeArrayWidget.class );

	/**
	 * Element type of every cell; used as the column class for all columns and as the key for the
	 * default editor and renderer.
	 */
	protected final Class<T> cls;

	protected final FunctionalGroupFilter ageClassFilter; // decides which functional groups are age-classed

	// view configuration. Keep track of exactly which SubElements are being shown and edited
	final List<FunctionalGroup> functionalGroups;

	// data components
	protected final List<Element> valueElements; 		// point to the subelements used to save data to the XML
	/**
	 * Number of table columns and the length every data row is padded or cut to; it is fixed at
	 * construction.
	 */
	final int arrayLength;
	/**
	 * One list per table row, index-aligned with valueElements and with the header rows built in
	 * createRowHeaders.
	 */
	final List<List<T>> data;

	private final TableDataModel tableModel;


	/**
	 * Construct the whole widget
	 * @param labelWidth
	 * @param templateNode
	 * @param existingData
	 * @param dataManager
	 * @param cls
	 * @param editor
	 * @param renderer
	 */
	public AbstractGroupAgeArrayWidget(	@Named( "labelWidth" ) int labelWidth,
			@Assisted( "templateNode" ) Element templateNode,
			@Assisted( "existingData" ) @Nullable Element existingData,
			DataManager dataManager,
			Class<T> cls,
			TableCellEditor editor,
			@Nullable TableCellRenderer renderer )
	{
		// The super constructor runs first, so dataImpl is available to initialiseData and
		// refreshUI later in this constructor.
		super( templateNode, existingData, dataManager );
		this.cls = cls;

		// create the meta-information objects
		this.ageClassFilter = MetaInformationFactory.getInstance().createAgeClassFilter( templateNode );

		// Decides which groups appear at all, while ageClassFilter decides which of those get two
		// rows.
		final FunctionalGroupFilter functionalGroupFilter = MetaInformationFactory.getInstance().createFunctionalGroupFilter( templateNode );

		// get any existing 'functionalGroups' into a list of filtered groups
		// the functional group filter decides which groups are to be used
		functionalGroups = new ArrayList<FunctionalGroup>( Collections2.filter( dataManager.getFunctionalGroups(), new Predicate<FunctionalGroup>()
		{
			@Override
			public boolean apply( FunctionalGroup group )
			{
				// The filtered copy fixes the group order that createRowHeaders and initialiseData
				// both walk, so their row numbering must agree.
				boolean accept = functionalGroupFilter.useGroup( group );
				logger.trace( "Use functional group {}? {}", group.getGroupCode(), accept );

				return accept;
			}
		} ) );

		setupInitialLayout( labelWidth );

		// The horizontal bar is always shown because the table disables auto-resize, so wide
		// arrays overflow sideways.
		JScrollPane scrollPane = new JScrollPane( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS );
		// The header table sits in the scroll pane's row-header viewport, so it scrolls vertically
		// with the data but stays in place when scrolling horizontally.
		JTable rowHeader = createRowHeaders();
		JViewport viewport = new JViewport();
		viewport.setView( rowHeader );
		viewport.setPreferredSize( rowHeader.getPreferredSize() );

		scrollPane.setRowHeaderView( viewport );
		// A blank label styled like a table header fills the top-left corner above the row
		// headers.
		JComponent corner = new JLabel();
		LookAndFeel.installColorsAndFont( corner, "TableHeader.background", "TableHeader.foreground", "TableHeader.font" );
		corner.setBorder( UIManager.getBorder( "TableHeader.cellBorder" ) );
		scrollPane.setCorner( JScrollPane.UPPER_LEFT_CORNER, corner );

		ArrayLengthSupplier arrayLengthSupplier = MetaInformationFactory.getInstance().createArrayLengthSupplier( templateNode, existingData );
		// The length is read before initialiseData because the default value lists are built with
		// this size.
		this.arrayLength = arrayLengthSupplier.length();

		this.data = new ArrayList<List<T>>();
		this.valueElements = new ArrayList<Element>();

		// Must run before the table model is created, since the model reads data and valueElements
		// for its row count and values.
		initialiseData();

		TableColumnLabeller columnLabeller = MetaInformationFactory.getInstance().createTableColumnLabeller( templateNode, existingData );

		tableModel = new TableDataModel( columnLabeller );
		JTable table = new JTable( tableModel )
		{

			@Override
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension preferredSize = this.getPreferredSize();
				// Viewport height is capped at ten rows; for example 25 rows of 16 pixels give 10
				// * 16 = 160 pixels, while 4 rows give 64.
				return new Dimension( preferredSize.width, Math.min( this.getRowCount(), 10 ) * this.getRowHeight() );
			}

		};

		// Because getColumnClass returns cls for every column, this editor and the optional
		// renderer apply to all cells.
		table.setDefaultEditor( cls, editor );
		if ( renderer != null )
		{
			table.setDefaultRenderer( cls, renderer );
		}

		table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		scrollPane.setViewportView( table );

		// Called only after data, valueElements and tableModel are all set.
		dataHasChanged();

		add( scrollPane );
	}

	/**
	 * Builds a two-column, non-editable table: column 0 holds the group code, column 1 holds juv
	 * or adult for age-classed groups.
	 */
	private JTable createRowHeaders()
	{
		// create the 'headers' content. Have to do this twice: once to populate, and once to set up the spanning
		List<String[]> headers = new ArrayList<String[]>();

		for ( FunctionalGroup group : functionalGroups )
		{
			String code = group.getGroupCode();

			// For groups A (age-classed) then B (not), rows are 0 = A/juv, 1 = blank/adult, 2 =
			// B/blank.
			if ( ageClassFilter.useGroup( group ) )
			{
				headers.add( new String[] { code, "juv" } );
				headers.add( new String[] { "", "adult" } );
			} else
			{
				headers.add( new String[] { code, "" } );
			}
		}

		//create the dataModel
		String[][] data = headers.toArray( new String[0][0] );
		AttributiveCellTableModel fixedModel = new AttributiveCellTableModel( data, new Object[] {
				"",
				""
		} )
		{
			@Override
			public boolean isCellEditable( int row, int col )
			{
				return false; // all unmutable
			}
		};
		MultiSpanCellTable rowHeaders = new MultiSpanCellTable( fixedModel );

		int row = 0;
		CellSpan cellAtt = (CellSpan) fixedModel.getCellAttribute();
		// Second pass over the same groups: an age-classed group merges column 0 across its two
		// rows so the code spans both; any other group merges both columns of its single row.
		for ( FunctionalGroup group : functionalGroups )
		{
			if ( ageClassFilter.useGroup( group ) )
			{
				cellAtt.combine( new int[] {
						row,
						row + 1
				}, new int[] {
						0
				} );
				row += 2;
			} else
			{
				cellAtt.combine( new int[] {
						row
				}, new int[] {
						0,
						1
				} );
				row += 1;
			}
		}

		rowHeaders.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		LookAndFeel.installColorsAndFont( rowHeaders, "TableHeader.background", "TableHeader.foreground", "TableHeader.font" );
		rowHeaders.setDefaultRenderer( Object.class, new RowHeaderRenderer() );
		rowHeaders.setIntercellSpacing( new Dimension( 0, 0 ) );
		Dimension preferredSize = rowHeaders.getPreferredScrollableViewportSize();
		// Width is forced to 50 pixels whatever the label lengths.
		preferredSize.width = 50;
		rowHeaders.setPreferredScrollableViewportSize( preferredSize );

		return rowHeaders;
	}

	/**
	 * Maps existing GroupValue elements by GroupName, then for each shown group either adopts its
	 * element or creates one filled with the recommended default, filling data and valueElements
	 * with one entry per table row.
	 */
	private void initialiseData()
	{
		// first, get a list of data elements
		Map<String, Element> dataElements = new HashMap<String, Element>();

		// Finds GroupValue elements at any depth; if two share a GroupName the later one replaces
		// the earlier in the map.
		NodeList groupVals = dataImpl.dataNode.getElementsByTagName( "GroupValue" );
		int len = groupVals.getLength();

		for ( int i = 0; i < len; i++ )
		{
			final Element groupValElement = (Element) groupVals.item( i );
			String code = groupValElement.getAttribute( "GroupName" );
			logger.trace( "Adding element for group code {} to the map", code );
			dataElements.put( code, groupValElement );
		}

		// build some ready-made defaults
		final T defaultVal = fromString( dataImpl.getAttributeRecommendedValue() );
		// An immutable list of arrayLength copies of the default, used only to format default
		// AttributeValue strings.
		final List<T> defaultValsLst = Collections.nCopies( arrayLength, defaultVal );

		int row = 0;

		for ( final FunctionalGroup funcGroup : functionalGroups )
		{
			// does this functional group need juv/adult subelements?
			final boolean isAgeClassed = ageClassFilter.useGroup( funcGroup );
			String groupCode = funcGroup.getGroupCode();

			// do we have any existing data?
			Element funcElement = dataElements.get( groupCode );

			if ( isAgeClassed )
			{
				data.add( new ArrayList<T>() );
				data.add( new ArrayList<T>() );
				// Null placeholders let the juv and adult elements be stored by index in whichever
				// order they appear in the XML.
				valueElements.add( null );
				valueElements.add( null );

				if ( funcElement != null )
				{
					// build directly from the list of age classes
					logger.trace( "  Group {} is age-classed and has data to import", groupCode );
					// The DOM NodeList is live, so if the children are replaced below, the loop
					// reads the new juv and adult defaults.
					NodeList ageClassValues = funcElement.getElementsByTagName( "AgeClassValue" );
					int numAgeClasses = ageClassValues.getLength();

					if ( numAgeClasses != 2 )
					{
						logger.error( "Expecting exactly 2 age classes for age-classed group {}; found {} instead.", groupCode, numAgeClasses );
						logger.warn( "Will remove any existing children, and add defaults" );
						removeAgeClassChildNodes( funcElement );
						addAgeClassChildNodes( funcElement, defaultValsLst, null );
					}

					// handle each of the children individually
					for ( int i = 0; i < 2; i++ )
					{
						Element ageClassElem = (Element) ageClassValues.item( i );
						String ageClass = ageClassElem.getAttribute( "AgeClassName" );

						// juv always maps to the first row and adult to the second, matching the
						// header layout; any other name throws and aborts construction.
						if ( ageClass.equals( "juv" ) )
						{
							valueElements.set( row, ageClassElem );
						} else if ( ageClass.equals( "adult" ) )
						{
							valueElements.set( row + 1, ageClassElem );
						} else
						{
							logger.error( "Found unexpected age-class name: {}", ageClass );
							throw new RuntimeException( "Found unexpected age-class name: " + ageClass );
						}
					}
				} else
				{
					logger.trace( "  Group {} is age-classed but has no existing data to import; constructing element", groupCode );
					Element parentElement = dataImpl.dataNode;
					Document doc = parentElement.getOwnerDocument();

					Element newElem = doc.createElement( "GroupValue" );
					newElem.setAttribute( "GroupName", groupCode );

					AgeClassTuple newChildren = new AgeClassTuple();
					// The tuple captures the two new children so their rows can point at them; the
					// parent is then attached to the data node.
					addAgeClassChildNodes( newElem, defaultValsLst, newChildren );

					valueElements.set( row, newChildren.juv );
					valueElements.set( row + 1, newChildren.adult );

					parentElement.appendChild( newElem );
				}

				row += 2;
			} else
			{
				data.add( new ArrayList<T>() );
				valueElements.add( null );

				if ( funcElement != null )
				{
					// this functional group has at least some data
					logger.trace( "  Group {} is not age-classed and has data to import", groupCode );

					// clean up the element; remove any age-class child nodes
					removeAgeClassChildNodes( funcElement );

					valueElements.set( row, funcElement );
				} else
				{
					logger.trace( "  Group {} is not age-classed and has no existing data to import; constructing element", groupCode );
					Element parentElement = dataImpl.dataNode;
					Document doc = parentElement.getOwnerDocument();

					Element newElem = doc.createElement( "GroupValue" );
					newElem.setAttribute( "GroupName", groupCode );
					newElem.setAttribute( "AttributeValue", formatArray( defaultValsLst ) );

					parentElement.appendChild( newElem );

					valueElements.set( row, newElem );
				}
				row += 1;
			}
		}
	}

	/**
	 * Holder used to return the two created elements from addAgeClassChildNodes.
	 */
	private final class AgeClassTuple
	{
		public Element juv;
		public Element adult;
	}

	/**
	 * Appends a juv and then an adult AgeClassValue child, both with the same default array
	 * string; results may be null when the caller does not need the new elements.
	 */
	private Element addAgeClassChildNodes( Element parent, List<T> defaultVals, AgeClassTuple results )
	{
		// add juv and adult elements
		Document doc = parent.getOwnerDocument();

		Element juvElem = doc.createElement( "AgeClassValue" );
		juvElem.setAttribute( "AgeClassName", "juv" );
		juvElem.setAttribute( "AttributeValue", formatArray( defaultVals ) );

		if ( results != null )
		{
			results.juv = juvElem;
		}

		parent.appendChild( juvElem );

		Element adultElem = doc.createElement( "AgeClassValue" );
		adultElem.setAttribute( "AgeClassName", "adult" );
		adultElem.setAttribute( "AttributeValue", formatArray( defaultVals ) );

		if ( results != null )
		{
			results.adult = adultElem;
		}

		parent.appendChild( adultElem );

		return parent;
	}

	/**
	 * Remove any existing age-class child nodes
	 */
	private Element removeAgeClassChildNodes( Element parent )
	{
		NodeList ageClassValues = parent.getElementsByTagName( "AgeClassValue" );
		logger.trace( "Will remove {} {} elements", ageClassValues.getLength(), "AgeClassValue" );

		// The count is taken once and item(0) is removed each time, because the live list shrinks
		// and renumbers after each removal.
		for ( int i = ageClassValues.getLength(); i > 0; i-- )
		{
			parent.removeChild( ageClassValues.item( 0 ) );
		}
		return parent;
	}

	protected abstract T fromString( String str );

	/**
	 * Per-value text used by formatArray; the output must be readable by fromString and contain no
	 * whitespace, or it will split into extra entries.
	 */
	protected String toString( T val )
	{
		return val.toString();
	}

	/**
	 * Turn a space-delimited array <code>arrayStr</code> into a list of type T.
	 *
	 * @param arrayStr The space-delimited string to deconstruct
	 * @return A list containing the fragments of <code>arrayStr</code> as type T
	 */
	protected List<T> parseToList( String arrayStr )
	{
		// Runs of whitespace separate entries and empty pieces are dropped, so " 1  2 " yields two
		// fragments.
		Iterable<String> fragments = Splitter.onPattern( "\\s+" ).omitEmptyStrings().split( arrayStr );

		// Lists.transform gives a lazy view, so fromString runs on each get rather than once up
		// front.
		return Lists.transform( Lists.newLinkedList( fragments ), new Function<String, T>()
		{

			@Override
			public T apply( String arg )
			{
				return fromString( arg );
			}
		} );
	}

	/**
	 * Joins with single spaces, so [1, 2, 3] becomes "1 2 3", the form parseToList reads back.
	 */
	protected String formatArray( List<T> lst )
	{
		Iterable<String> mapped = Iterables.transform( lst, new Function<T, String>()
		{

			@Override
			public String apply( T arg )
			{
				return AbstractGroupAgeArrayWidget.this.toString( arg );
			}
		} );

		return Joiner.on( " " ).join( mapped );
	}

	@Override
	protected void refreshUI()
	{
		logger.trace( "Updating UI from underlying data (attribute {})", dataImpl.getAttributeName() );

		// Every row is reset to arrayLength nulls before parsing, so missing entries stay null;
		// with arrayLength 3, "1 2" gives [1, 2, null].
		List<T> emptyLst = Collections.nCopies( arrayLength, null );
		for ( int row = 0; row < valueElements.size(); row++ )
		{
			Element valueElem = valueElements.get( row );
			List<T> dataRow = data.get( row );

			dataRow.clear();
			dataRow.addAll( emptyLst );

			final String valString = valueElem.getAttribute( "AttributeValue" );
			List<T> elemList = parseToList( valString );

			int i;
			int len;

			// Entries beyond arrayLength are dropped; with arrayLength 2, "1 2 3" fills [1, 2] and
			// the check below logs that 2 of 3 were used.
			for ( i = 0, len = Math.min( elemList.size(), arrayLength ); i < len; i++ )
			{
				dataRow.set( i, elemList.get( i ) );
			}

			if ( i < elemList.size() )
			{
				logger.warn( "Added {} elements for row {}, but there were {} entries in total", i, row, elemList.size() );
			}
		}

		// Signals a structure change so the table rebuilds its columns and rereads their labels as
		// well as the cells.
		tableModel.fireTableStructureChanged();
	}

	@Override
	protected void refreshData()
	{
		for ( int row = 0; row < valueElements.size(); row++ )
		{
			Element valueElem = valueElements.get( row );
			List<T> dataRow = data.get( row );
			// A row with unset (null) values is stored once they are all set.
			if ( dataRow.contains( null ) ) continue;

			// Only rows with no null cell reach here, so a partly entered row leaves the element's
			// previous AttributeValue in place.
			String attrVal = formatArray( dataRow );
			valueElem.setAttribute( "AttributeValue", attrVal );
		}
	}

	/**
	 * Presents data as rows by arrayLength columns, labels columns through the labeller, and
	 * writes edits straight into data before notifying the widget.
	 */
	private class TableDataModel extends AbstractTableModel
	{
		final TableColumnLabeller columnLabeller;

		public TableDataModel( TableColumnLabeller columnLabeller )
		{
			this.columnLabeller = columnLabeller;
		}

		@Override
		public int getRowCount()
		{
			return data.size();
		}

		@Override
		public int getColumnCount()
		{
			return arrayLength;
		}

		@Override
		public Object getValueAt( int rowIndex, int columnIndex )
		{
			// Returns null for cells not yet given a value by refreshUI's parse or an edit.
			return data.get( rowIndex ).get( columnIndex );
		}

		@Override
		public String getColumnName( int column )
		{
			return columnLabeller.label( column );
		}

		@Override
		public Class<?> getColumnClass( int columnIndex )
		{
			return cls;
		}

		@Override
		public boolean isCellEditable( int rowIndex, int columnIndex )
		{
			return true;
		}

		@SuppressWarnings( "unchecked" )
		@Override
		public void setValueAt( Object aValue, int rowIndex, int columnIndex )
		{
			// Only the column is range-checked; the row index is used as given.
			if ( columnIndex >= arrayLength )
			{
				logger.error( "Tried to set value for row {} / col {}; this is out of range for this group, ignoring", rowIndex, columnIndex );
				return;
			}

			T oldValue = data.get( rowIndex ).get( columnIndex );

			// Only a differing value is stored and reported, so re-entering the same value fires
			// no change. A null old value always counts as a change.
			if ( oldValue == null || !oldValue.equals( aValue ) )
			{
				logger.trace( "Old value {} differs from new value {}; updating data model", oldValue, aValue );
				// The unchecked cast relies on the editor registered for cls producing values of
				// type T.
				data.get( rowIndex ).set( columnIndex, (T) aValue );

				fireUIHasChanged();
			}
		}
	}
}
