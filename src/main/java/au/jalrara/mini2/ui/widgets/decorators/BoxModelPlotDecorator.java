/*
 * Builds a box-model frame from the data manager and returns a button that shows it; a new frame
 * is made on each call, and clicks of the same button reopen that one window.
 */
package au.jalrara.mini2.ui.widgets.decorators;

import au.jalrara.mini2.DataManager;
import au.jalrara.mini2.bm.ui.BoxModelFrame;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;

import org.w3c.dom.Element;

public class BoxModelPlotDecorator implements UIDecorator {

    public BoxModelPlotDecorator(String args, Element dataNode) {
    }

    @Override
    public Component provideDecoratorWidget(DataManager dataManager) {
        final JFrame frame = new BoxModelFrame(dataManager.getBoxModel());
        // Hiding rather than disposing keeps the frame usable for later clicks of the button.
        frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        frame.pack();

        return new JButton(new AbstractAction("Boxes View") {
            @Override
            public void actionPerformed(ActionEvent e) {
                frame.setVisible(true);
            }
        });
    }
}
