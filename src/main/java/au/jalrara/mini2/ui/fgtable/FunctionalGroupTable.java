/*
 * Shows the functional groups in an editable Swing table and loads their rows in the background as
 * soon as it is built. The constructor takes the group XML and profile from the DataManager, has
 * the factory build the model, then sets up renderers, editors and header tooltips and starts a
 * SwingWorker that fills the model under a ProgressMonitor. When the worker finishes it records
 * the outcome and tells the current loading listener; a listener set later is told at once.
 * Validity checks report false until loading has completed, and finaliseData hands the edited
 * groups back to the DataManager.
 */
package au.jalrara.mini2.ui.fgtable;

import au.jalrara.mini2.DataManager;
import au.jalrara.mini2.FunctionalGroup;
import au.jalrara.mini2.Profile;
import au.jalrara.mini2.ui.WizardPanel;

import com.google.inject.Inject;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

public class FunctionalGroupTable extends JTable {

  private static final Logger logger = LoggerFactory.getLogger(FunctionalGroupTable.class);

  private final FunctionalGroupTableModel model;
  private final DataManager dataManager;

  /**
   * Set on the event thread in done() after success, cancellation or failure alike, and read by
   * isTableValid and setLoadingListener.
   */
  private volatile boolean loadingCompleted = false;
  /**
   * Stays null after a successful load; otherwise holds "Cancelled" or the error text, which
   * setLoadingListener replays to a listener registered late.
   */
  private String loadingErrorMessage = null;

  /**
   * No-op listener used whenever no real one is registered, so the loader can notify without null
   * checks.
   */
  private final WizardPanel.LoadingListener nullLoadingListener = new WizardPanel.LoadingListener() {

    @Override
    public void panelLoadedUnsuccessfully(String errorMessage) {}

    @Override
    public void panelLoadedSuccessfully() {}

  };

  private WizardPanel.LoadingListener tableLoadingListener = nullLoadingListener;
  
  @Inject
  public FunctionalGroupTable(FunctionalGroupTableModelFactory modelFactory,
      DataManager dataManager) {
    this.dataManager = dataManager;
    Element data = dataManager.getFunctionalGroupsXML();
    Profile profile = dataManager.getProfileLevel();
    this.model = modelFactory.createGroupTableModel(profile, data);
    // Loading starts inside initialiseComponents, so the worker is already running when the
    // constructor returns.
    initialiseComponents();
  }

  private void initialiseComponents() {
    setModel(model);

    setDefaultRenderer(Integer.class, new IntegerRenderer());
    setDefaultRenderer(Boolean.class, new BooleanRenderer());
    setDefaultRenderer(String.class, new StringRenderer());

    setDefaultEditor(String.class, new UniqueStringEditor());
    setDefaultEditor(Integer.class, new IntegerEditor());
    // Attributes with a lookup table get a per-column combo editor, which JTable uses in
    // preference to the default editor for the column's class.
    for (Attr attr : Attr.values()) {
      Map<String, Object> lookups = model.lookupForAttribute(attr);
      if (lookups != null) {
        int column = model.indexForAttribute(attr);
        getColumnModel().getColumn(column).setCellEditor(new LookupEditor(lookups));
      }
    }

    getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
      @Override
      public void mouseMoved(MouseEvent e) {
        int idx = getColumnModel().getColumnIndexAtX(e.getX());
        getTableHeader().setToolTipText(model.getColumnName(idx));
      }
    });

    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // With reordering off, view column indices stay equal to model indices, which the tooltip and
    // the per-column editors above use interchangeably.
    getTableHeader().setReorderingAllowed(false);

    final ProgressMonitor progressMonitor = new ProgressMonitor(this,
        "Loading Functional Groups", "", 0, 100);
    // Popup delays of 0 and 5 ms make the monitor appear almost at once; a progress of 100 closes
    // it.
    progressMonitor.setMillisToPopup(0);
    progressMonitor.setMillisToDecideToPopup(5);
    final SwingWorker<Boolean,Void> loader = new SwingWorker<Boolean,Void>() {

      @Override
      protected Boolean doInBackground() throws Exception {
        model.load(new FunctionalGroupTableModel.ProgressListenerBridge() {
          @Override
          public void updateProgressPercentage(int percentage) {
            // Called on the worker thread; the monitor is updated on the event thread.
            SwingUtilities.invokeLater(() -> {
              progressMonitor.setProgress(percentage);
              progressMonitor.setNote(String.format("Loaded: %d%%", percentage));
            });
          }
          @Override
          public boolean shouldCancel() {
            return progressMonitor.isCanceled();
          }
        });
        // A user cancel makes the load return early and is reported as false rather than as an
        // exception.
        return !progressMonitor.isCanceled();
      }

      @Override
      protected void done() {
        logger.debug("Table loading finished");
        // Marked complete before any listener is notified, so a listener that calls isTableValid
        // sees the finished state.
        loadingCompleted = true;

        try {
          // get() rethrows any exception from the load, such as a missing attribute, wrapped in an
          // ExecutionException, which the catch below turns into an error message.
          if (get()) {
            logger.debug("Table loading appears to have been successful");
            tableLoadingListener.panelLoadedSuccessfully();
          } else {
            logger.debug("Table loading cancelled by user");
            loadingErrorMessage = "Cancelled";
            tableLoadingListener.panelLoadedUnsuccessfully(loadingErrorMessage);
          }
        } catch (Exception e) {
          logger.debug("Error retrieving loading \"result\"; appears to have been unsuccessful: {}",
              e.getMessage());
          loadingErrorMessage = "Error loading table data: " + e.getMessage();
          tableLoadingListener.panelLoadedUnsuccessfully(loadingErrorMessage);
        }
      }

    };

    loader.execute();
  }

  public void setLoadingListener(WizardPanel.LoadingListener listener) {
    // A null listener falls back to the no-op one; if loading already finished, the stored outcome
    // is delivered right away so a late listener does not miss it.
    this.tableLoadingListener = listener == null ? nullLoadingListener : listener;
    if (loadingCompleted) {
      if (loadingErrorMessage == null) {
        tableLoadingListener.panelLoadedSuccessfully();
      } else {
        tableLoadingListener.panelLoadedUnsuccessfully(loadingErrorMessage);
      }
    }
  }

  public void removeLoadingListener() {
    tableLoadingListener = nullLoadingListener;
  }

  public void deleteRow(int row) {
    // An edit in the group being deleted is dropped, or its editor would stay bound to the row
    // index.
    if (getEditingRow() == row) {
      getCellEditor().cancelCellEditing();
    }
    model.removeRow(row);
  }

  public void addRow() {
    model.addRow();
  }

  public boolean isCellValid(int row, int col) {
    return model.validateCellValue(row, col);
  }

  public boolean isGroupValid(int groupIndex) {
    // Only displayed columns are checked, because getColumnCount counts those alone.
    for (int c = 0; c < model.getColumnCount(); c++) {
      if (!isCellValid(groupIndex, c)) {
        return false;
      }
    }
    return true;
  }

  public boolean isTableValid() {
    // A cancelled load also sets loadingCompleted, so the table can then be valid with just the
    // groups read before the cancel.
    if (!loadingCompleted) {
      return false;
    }
    // A table with no groups is never valid.
    if (model.getRowCount() < 1) {
      return false;
    }
    for (int group = 0; group < model.getRowCount(); group++) {
      if (!isGroupValid(group)) {
        return false;
      }
    }
    return true;
  }

  public List<FunctionalGroup> functionalGroups() {
    return model.asFunctionalGroups();
  }

  public void finaliseData() {
    // Converts the current rows, hidden attributes included, and passes them to the DataManager.
    dataManager.provideFunctionalGroups(functionalGroups());
  }

}
