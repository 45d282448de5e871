package au.jalrara.mini2.ui.widgets;

/**
 * An interface for components interested in being notified when
 * the model changes.
 *
 */
public interface DataListener {

    /**
     * Signals that the data this instance listens to has changed.
     */
    void dataHasChanged();
    
}
