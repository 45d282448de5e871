package au.jalrara.mini2.ui;

import au.jalrara.mini2.DataManager;
import au.jalrara.mini2.Profile;
import au.jalrara.mini2.TemplateManager;
import au.jalrara.mini2.bm.BoxModel;
import au.jalrara.mini2.bm.parser.Parser;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

/** User interface element for choosing data files to load data from automatically.
 */
public class LoadFilesPanel extends WizardPanel {

    private static final Logger logger = LoggerFactory.getLogger(LoadFilesPanel.class);

    /** The template-manager used to parse the XML data files */
    private final TemplateManager templateManager;

    /** Object responsible for consolidating information about the overall application state, and
     * coordinating requested changes to it */
    private final DataManager dataManager;

    /** Interface card for selecting functional group data */
    private final DataChooserPanel fgChooserPanel;

    /** Interface card for selecting biology data */
    private final DataChooserPanel biolChooserPanel;

    /** Interface card for selecting box-model data */
    private final BGMChooserPanel bgmChooserPanel;

    /** Interface card for selecting a profile level */
    private final ProfileChooserPanel profileChooserPanel;

    @Inject
    public LoadFilesPanel(TemplateManager templateManager, DataManager dataManager,
            JFileChooser fileChooser, @Assisted int previousStateHash) {
        super(previousStateHash);
        this.templateManager = templateManager;
        this.dataManager = dataManager;

        profileChooserPanel = new ProfileChooserPanel("Profile");
        fgChooserPanel = new DataChooserPanel("Functional Groups File", fileChooser);
        biolChooserPanel = new DataChooserPanel("Biology File", fileChooser);
        bgmChooserPanel = new BGMChooserPanel("Box Model File", fileChooser);

        // One shared listener re-checks all four choosers on any change. It fires valid or invalid
        // even when the overall result has not changed.
        ChangeListener panelValidityListener = new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (isPanelValid()) {
                    firePanelIsValid();
                } else {
                    firePanelIsInvalid();
                }
            }
        };
        profileChooserPanel.addChangeListener(panelValidityListener);
        fgChooserPanel.addChangeListener(panelValidityListener);
        biolChooserPanel.addChangeListener(panelValidityListener);
        bgmChooserPanel.addChangeListener(panelValidityListener);

        setLayout(new GridBagLayout());
        JPanel componentPanel = new JPanel(new GridBagLayout());
        // ipadx and ipady enlarge each component within its cell. They do not add space between
        // cells.
        int padding = 5; // set default clearance between adjacent components
        GridBagConstraints c = new GridBagConstraints();
        c.ipady = padding;
        c.ipadx = padding;
        c.weighty = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        
        // The constraints object is reused for every row. GridBagLayout copies it on add, so later
        // changes do not affect components already added.
        c.gridx = 0;
        c.gridy = 0;
        componentPanel.add(profileChooserPanel, c);
        c.gridy++;
        // PAGE_END pulls the functional-groups chooser down and PAGE_START pulls the biology
        // chooser up, so the two sit together. PAGE_START also stays in effect for the box-model
        // row.
        c.anchor = GridBagConstraints.PAGE_END;
        componentPanel.add(fgChooserPanel, c);
        c.gridy++;
        c.anchor = GridBagConstraints.PAGE_START;
        // With zero weight this row takes no extra height when resized; the other rows absorb it.
        c.weighty = 0; // to prioritise other components when resizing
        componentPanel.add(biolChooserPanel, c);
        c.gridy++;
        c.weighty = 1;
        componentPanel.add(bgmChooserPanel, c);
        add(componentPanel);
    }

    
    /** Retrieves any existing functional group data pointed to by the functional-group
     * file-chooser panel.
     * @return the root Element of the selected file if it currently exists; or {@code null} if the
     * user has not yet selected a preexisting file for this purpose, or if the file cannot be parsed
     */
    protected Element getExistingFunctionalGroups() {
        Element fgElem = null;
        File fgFile = fgChooserPanel.getFile();
        try {
            // Parse failures, including having no file selected, are logged and swallowed here.
            // Callers get null instead of an exception.
            fgElem = templateManager.parseXMLFile(fgFile);
        } catch (Exception e) {
            logger.warn("Exception trying to parse XML functional groups file {}: {}", fgFile, e);
        }
        return fgElem;
    }
    
    
    /** Retrieves any existing biology-parameter data pointed to by the biology file-chooser panel.
     * @return the root Element of the selected file if it currently exists; or {@code null} if the
     * user has not yet selected a preexisting file for this purpose, or if the file cannot be parsed
     */
    protected Element getExistingBiologyData() {
        Element biolElem = null;
        File biolFile = biolChooserPanel.getFile();
        try {
            // Same as above: any exception ends as a null return, never a thrown error.
            biolElem = templateManager.parseXMLFile(biolFile);
        } catch (Exception e) {
            logger.warn("Exception trying to parse XML biology file {}: {}", biolFile, e);
        }
        return biolElem;
    }

    
    /** Retrieves any box-model data pointed to by the box-model file-chooser panel.
     * @return the box model parsed from the selected file
     * @throws Exception if the parse was attempted and failed
     */
    protected BoxModel getParsedBoxModel() throws Exception {
        // Unlike the two XML getters, parse failures propagate, so panelWillClose can report them
        // to the user.
        Parser bgmParser = new Parser(bgmChooserPanel.getFile());
        return bgmParser.parse();
    }


    @Override
    public String panelWillClose() {
        logger.debug("Load-files panel about to close; saving data");
        // The profile is stored first, and it stays stored even if a later step fails. The data is
        // then provided in order: functional groups, biology, box model. The first failure returns
        // its message, and the later data is not provided.
        dataManager.provideProfileLevel(profileChooserPanel.getSelectedProfile());
        try {
            logger.debug("Attempting to parse and save existing functional groups data");
            dataManager.provideFunctionalGroups(getExistingFunctionalGroups());
        } catch (Exception e) {
            logger.warn("Exception parsing specified functional groups file; {}", e.getMessage());
            return String.format("Couldn't parse specified functional groups file"
                + " (error: %s), please check.", e.getMessage());
        }
        try {
            logger.debug("Attempting to parse and save existing biology data");
            dataManager.provideBiology(getExistingBiologyData());
        } catch (Exception e) {
            logger.warn("Exception parsing specified biology file; {}", e.getMessage());
            return String.format("There was an error (\"%s\") parsing the specified"
                + " biology file, please check.", e.getMessage());
        }
        try {
            logger.debug("Attempting to parse and save bgm file");
            dataManager.provideBoxModel(getParsedBoxModel());
        } catch (Exception e) {
            logger.error("Error parsing box-model file; {}", e.getMessage());
            return String.format("There was an error (\"%s\") parsing the box-model,"
                + " please check.", e.getMessage());
        }
        // Null means every piece of data was handed to the data manager.
        return null;
    }

    @Override
    public boolean isPanelValid() {
        if (profileChooserPanel.isPanelValid() && fgChooserPanel.isPanelValid()
                && biolChooserPanel.isPanelValid() && bgmChooserPanel.isPanelValid()) {
            return true;
        }
        return false;
    }

    @Override
    public int getStateHash() {
        // The hash depends only on the profile name and absolute file paths, not on file contents.
        // Editing a chosen file in place leaves the hash unchanged, so the next panel is reused. A
        // missing XML file counts as "(new)".
        Profile profile = profileChooserPanel.getSelectedProfile();
        File fgFile = fgChooserPanel.getFile();
        File biolFile = biolChooserPanel.getFile();
        File bgmFile = bgmChooserPanel.getFile();
        StringBuilder builder = new StringBuilder();
        return builder.append("Profile:")
                .append(profile.name())
                .append("FunctionalGroups:")
                .append(fgFile == null ? "(new)" : fgFile.getAbsolutePath())
                .append("Biology:")
                .append(biolFile == null ? "(new)" : biolFile.getAbsolutePath())
                .append("BoxModel:")
                .append(bgmFile == null ? "(null/invalid!)" : bgmFile.getAbsolutePath())
                .toString().hashCode();
    }


    @Override
    public SavePanelAction getSaveDataAction() {
        // Null means the director adds no save action for this panel.
        return null;
    }
}
