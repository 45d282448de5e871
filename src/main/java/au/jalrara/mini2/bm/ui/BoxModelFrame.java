/*
 * Opens a window titled "Box Model" whose centre holds a zoomable, scrollable view of the given
 * model.
 */
package au.jalrara.mini2.bm.ui;

import au.jalrara.mini2.bm.BoxModel;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class BoxModelFrame extends JFrame {
    
    public BoxModelFrame(BoxModel bm) {
        super("Box Model");
        add(new ZoomableBoxModelPanel(bm), BorderLayout.CENTER);
    }
    
}
