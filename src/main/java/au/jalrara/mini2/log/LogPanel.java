package au.jalrara.mini2.log;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** A simple Swing logging window which is a {@link LogQueueListener}, and as such will receive log
 * messages passed through the LogQueue and insert them into a text area in the window. 
 *
 */
public class LogPanel extends JPanel implements LogQueueListener {
	private final JTextArea messagesField;
	
	public LogPanel() {
		super();
		setLayout(new BorderLayout());
		messagesField = new JTextArea();
		messagesField.setEditable(false);
		add(new JScrollPane(messagesField), BorderLayout.CENTER);
		// Registering here means each panel receives every message published after it is built,
		// for as long as it stays in the queue.
		LogQueue.getInstance().addLogListener(this);
	}

	@Override
	public void publishLog(String log) {
		// Text is appended as given, so any line breaks must come from the message itself.
		messagesField.append(log);
	}
}
