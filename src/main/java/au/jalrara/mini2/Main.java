/*
 * Builds a Guice injector from four binding modules on the main thread, then on the Swing event
 * thread gets the main frame from it, maximizes the frame and shows it.
 */
package au.jalrara.mini2;

import au.jalrara.mini2.bindings.LogicBindings;
import au.jalrara.mini2.bindings.PanelBindings;
import au.jalrara.mini2.bindings.TemplateBindings;
import au.jalrara.mini2.bindings.XMLWidgetBindings;
import au.jalrara.mini2.ui.MiniFrame;

import com.google.inject.Guice;
import com.google.inject.Injector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Main {
	public static void main(String[] args) {
		final Logger logger = LoggerFactory.getLogger(Main.class);
		logger.info("Starting up...");
		logger.trace("Creating initial object graph with Guice");
		
		// The injector is created before the Runnable is queued, and the Runnable captures it, so
		// the frame can be resolved from it later.
		final Injector injector = Guice.createInjector(new LogicBindings(), new PanelBindings(), new TemplateBindings(), new XMLWidgetBindings());
		
		// Spin off the java gui event thread
		SwingUtilities.invokeLater (new Runnable() {
			public void run() {
				logger.debug("In swing thread, about to create and show main frame");
				// Fetching the frame from the injector lets Guice construct it with its bindings
				// rather than calling its constructor directly.
				JFrame frame = injector.getInstance(MiniFrame.class);
			 	frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
				frame.setVisible(true);
			}
		});
	}
}
