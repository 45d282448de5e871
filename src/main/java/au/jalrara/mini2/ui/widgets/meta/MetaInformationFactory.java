package au.jalrara.mini2.ui.widgets.meta;

import au.jalrara.mini2.ui.widgets.AbstractPanelWidget;
import au.jalrara.mini2.ui.widgets.decorators.UIDecorator;

import org.w3c.dom.Element;

/**
 * This class is the go-to place for anything relating to meta-information 
 * like "annotations" in the individual users interfaces. 
 * 
 * Provides a number of functions which other UIWidget classes can use to
 * construct available extensions like
 * <ul>
 * <li>Validation functions</li>
 * <li>FunctionalGroup filter functions</li>
 * <li>Widget listener and dependency functions</li>
 * <li>Labelling extensions for table rows/columns</li>
 * </ul>
 */
public class MetaInformationFactory {

    
    /**
     * The holder defers creating the instance until the first getInstance call. Class
     * initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        static MetaInformationFactory instance = new MetaInformationFactory();
    }

    /**
     * @return the sole instance of the MetaInformationFactory
     */
    public static MetaInformationFactory getInstance() {
        return InstanceHolder.instance;
    }

    private MetaInformationFactory() {

    }

    /**
     * Creates a {@link Validator} instance for the given template node.
     *
     * @param templateNode an element (assumed to come from a schema file)
     * @return a Validator which performs value validation for the node
     */
    public Validator createValidator(Element templateNode) {
        return ValidatorFactory.getInstance().createValidator(templateNode);
    }


    /**
     * Conditional creation of a FunctionalGroupFilter.
     * @param templateNode an element (assumed to come from a schema file)
     * @return a FunctionalGroupFilter instance as specified by the node, or one
     * which accepts everything
     */
    public FunctionalGroupFilter createFunctionalGroupFilter(Element templateNode) {
        // Without a usable ui:fgfilter attribute, the result accepts every group.
        return FunctionalGroupFilterFactory.getInstance().createFilter(templateNode);
    }

    
    /**
     * Conditional creation of a FunctionalGroupFilter which filters only age-classed
     * groups.
     * @param templateNode an element (assumed to come from a schema file)
     * @return a FunctionalGroupFilter instance which will filter age-classed groups
     */
    public FunctionalGroupFilter createAgeClassFilter(Element templateNode) {
        // The result is the numCohorts > 1 filter unless ui:ageclassfilter names a class that can
        // be built.
        return AgeClassFilterFactory.getInstance().createFilter(templateNode);
    }


    /**
     * Determine how long we should make an array widget.
     * @param templateNode
     * @return an instance of ArrayLengthSupplier
     */
    public ArrayLengthSupplier createArrayLengthSupplier(Element templateNode, Element dataNode) {
        // The result is never null. The order tried is ArrayLength, then ui:lengthsupplier, then a
        // supplier returning 0.
        return ArrayLengthSupplierFactory.getInstance().createSupplier(templateNode, dataNode);
    }


    /**
     * Return a TableColumnLabeller instance, which returns (String) labels for a
     * JTable column from its integer index.
     * @param templateNode an element (assumed to come from a schema file)
     * @return a TableColumnLabeller instance which constructs JTable column names from
     * their index
     */
    public TableColumnLabeller createTableColumnLabeller(Element templateNode, Element dataNode) {
        // Without a usable ui:columnlabeller attribute, labels are just the column index.
        return TableColumnLabellerFactory.getInstance().createLabeller(templateNode, dataNode);
    }


    /**
     * This delegates to the UIDecoratorFactory singleton. Each decorator supplies its component
     * through provideDecoratorWidget.
     */
    public Iterable<UIDecorator> createUIDecorators(Element templateNode, Element dataNode) {
        return UIDecoratorFactory.getInstance().createDecorators(templateNode, dataNode);
    }

    /**
     * Both listener methods delegate to the WidgetListenerFactory singleton, using the same
     * template node and master widget.
     */
    public WidgetListener createWidgetListener(Element templateNode, AbstractPanelWidget masterWidget) {
        return WidgetListenerFactory.getInstance().createWidgetListener(templateNode, masterWidget);
    }

    public WidgetListener createDependencyListener(Element templateNode, AbstractPanelWidget masterWidget) {
        return WidgetListenerFactory.getInstance().createDependencyListener(templateNode, masterWidget);
    }
}
