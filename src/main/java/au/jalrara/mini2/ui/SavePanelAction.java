/*
 * Supplies a panel's name and saves that panel's data to a file.
 */
package au.jalrara.mini2.ui;

import java.io.File;

public interface SavePanelAction {
    public String getPanelName();
    public void savePanelData(File outputFile) throws Exception;
}
