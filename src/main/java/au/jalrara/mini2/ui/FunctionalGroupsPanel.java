/*
 * Wraps a functional-group table in a wizard step that lets the user add and delete groups and
 * keeps listeners informed of the table's state. Table loading results are relayed as panel load
 * events, and every table-model change re-checks validity and fires the matching valid or invalid
 * event. The state hash is built from every attribute of every group, so the next step can tell
 * whether this data changed. On close the table finalises its data only if it is valid. The save
 * action serialises each group into an XML element tree.
 */
package au.jalrara.mini2.ui;

import au.jalrara.mini2.FunctionalGroup;
import au.jalrara.mini2.ui.fgtable.Attr;
import au.jalrara.mini2.ui.fgtable.FunctionalGroupTable;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.StringReader;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Interface for configuring the nature of Functional Groups under consideration.
 */
public class FunctionalGroupsPanel extends WizardPanel {

    private static final Logger logger = LoggerFactory.getLogger(FunctionalGroupsPanel.class);

    /** Management of construction and interaction of the configuration table */
    private final FunctionalGroupTable table;

    /**
     * Guice supplies the table, while previousStateHash comes from whoever calls the assisted
     * factory (MiniDirector passes the hash of the step before) and is handed straight to the
     * superclass.
     */
    @Inject
    public FunctionalGroupsPanel(
            final FunctionalGroupTable table, @Assisted int previousStateHash) {
        super(previousStateHash);

        this.table = table;
        // After a successful load, a valid event is fired only when the table is valid; no invalid
        // event is sent here, so an invalid loaded table stays silent until its model next
        // changes.
        this.table.setLoadingListener(new LoadingListener() {
            @Override
            public void panelLoadedSuccessfully() {
                logger.debug("Table loaded successfully");
                firePanelLoadedSuccessfully();
                if (isPanelValid()) {
                    firePanelIsValid();
                }
            }

            @Override
            public void panelLoadedUnsuccessfully(String errorMessage) {
                logger.debug("Panel loading was unsuccessful");
                firePanelLoadedUnsuccessfully(errorMessage);
            }
        });
        // Each model change fires exactly one of the two validity events, so listeners see
        // transitions in both directions, which testEventTriggering relies on.
        table.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                if (isPanelValid()) {
                    firePanelIsValid();
                } else {
                    firePanelIsInvalid();
                }
            }
        });

        // add an "add row" button.
        JButton addRowButton = new JButton(new AbstractAction("New Group") {
            @Override
            public void actionPerformed(ActionEvent e) {
                logger.debug("Adding new group");
                table.addRow();
            }
        });

        // similarly for a button to remove a row
        final JButton removeRowButton = new JButton(new AbstractAction("Delete Group") {
            @Override
            public void actionPerformed(ActionEvent e) {
                int row = table.getSelectedRow();
                // JTable reports -1 when no row is selected, so a click with nothing selected
                // deletes nothing.
                if (row < 0) {
                    logger.debug("Ignoring attempt to delete group {}", row);
                    return;
                }
                logger.debug("Deleting group {}", row);
                table.deleteRow(row);
            }
        });
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                int row = table.getSelectedRow();
                logger.trace("Selection state changed; row {} is now selected", row);
                // Enables deletion only for a selected index inside the current row count, which
                // guards against a stale selection after rows are removed.
                removeRowButton.setEnabled((row >= 0) && (row < table.getRowCount()));
            }
        });
        // Nothing is selected at construction, so the button starts disabled until the selection
        // listener runs.
        removeRowButton.setEnabled(false);

        // layout components
        setLayout(new BorderLayout());
        JScrollPane scrollPane = new JScrollPane(table);
        add(scrollPane, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(addRowButton);
        buttonPanel.add(removeRowButton);
        add(buttonPanel, BorderLayout.PAGE_END);
    }

    @Override
    public boolean isPanelValid() {
        return table.isTableValid();
    }

    @Override
    public int getStateHash() {
        List<FunctionalGroup> functionalGroups = table.functionalGroups();
        // Starts with the group count and then appends each group's attribute values with no
        // separators. For example, one group yields "number:1" followed by its code, name and so
        // on. Equal contents therefore always give an equal hash.
        StringBuilder builder =
                new StringBuilder("number:").append(functionalGroups.size());
        for (FunctionalGroup fg : functionalGroups) {
            builder.append(fg.getGroupCode())
                .append(fg.getName())
                .append(fg.getDiagName())
                .append(fg.getLongName())
                .append(fg.getDiagTol())
                .append(fg.getNumCohorts())
                .append(fg.isVerticallyMigrates())
                .append(fg.isHorizontallyMigrates())
                .append(fg.getHabitatPreference())
                .append(fg.isFoundInWC())
                .append(fg.isFoundInEPI())
                .append(fg.isFoundInSED())
                .append(fg.isFished())
                .append(fg.isImpacted())
                .append(fg.isTAC())
                .append(fg.getGroupType())
                .append(fg.isPredator())
                .append(fg.isCover())
                .append(fg.isGrazer())
                .append(fg.isSiliconDep())
                .append(fg.isAssessed());
        }
        return builder.toString().hashCode();
    }

    @Override
    public String panelWillClose() {
        logger.debug("Functional groups configuration panel about to close; saving data");
        // Finalising happens only for valid data. Otherwise the returned string carries the error
        // message, and null is returned after a successful finalise.
        if (isPanelValid()) {
            logger.debug("Data is valid; delegating to table to finalise");
            table.finaliseData();
        } else {
            logger.error("Panel is being closed despite not being valid");
            return "Something went wrong; the panel is invalid, it shouldn't be able to advance";
        }
        return null;
    }

    @Override
    public SavePanelAction getSaveDataAction() {
        return new AbstractSavePanelAction("Functional Groups") {

            @Override
            protected Element provideXML() throws Exception {
                // Parsing this one-element string gives a fresh Document whose root,
                // AtlantisGroupDefinition, receives all the group elements.
                String rootElemString = "<AtlantisGroupDefinition />";
                DocumentBuilder builder =
                        DocumentBuilderFactory.newInstance().newDocumentBuilder();
                InputSource xmlstream = new InputSource();
                xmlstream.setCharacterStream(new StringReader(rootElemString));
                Element rootElem = builder.parse(xmlstream).getDocumentElement();
                Document document = rootElem.getOwnerDocument();
                // Each group becomes one AttributeSubGroup with an empty AttributeGroupName,
                // holding one Attribute child per Attr constant in the order of Attr.values().
                for (FunctionalGroup fg : table.functionalGroups()) {
                    Element subgroupElem = document.createElement("AttributeSubGroup");
                    subgroupElem.setAttribute("AttributeGroupName", "");
                    for (Attr attribute : Attr.values()) {
                        appendElement(subgroupElem, fg, attribute);
                    }
                    rootElem.appendChild(subgroupElem);
                }
                return rootElem;
            }

            // The element is created from the parent's owner document because DOM appendChild
            // rejects nodes belonging to another document. AttributeName is the enum constant's
            // name and AttributeValue is the group's exported value.
            private void appendElement(Element parent, FunctionalGroup fg, Attr attr) {
                Element newElem = parent.getOwnerDocument().createElement("Attribute");
                newElem.setAttribute("AttributeName", attr.name());
                newElem.setAttribute("AttributeValue", attr.exportFromFunctionalGroup(fg));
                parent.appendChild(newElem);
            }
        };
    }
}
