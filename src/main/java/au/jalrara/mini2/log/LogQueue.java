package au.jalrara.mini2.log;

import java.util.HashSet;
import java.util.Set;

/** Singleton object that "broadcasts" log messages to interested parties. Messages published
 * here are passed on to any {@link LogQueueListener}s. */
public class LogQueue {
	/**
	 * Created eagerly when the class loads, so getInstance always returns this one object.
	 */
	private static final LogQueue instance = new LogQueue();
	/**
	 * A set, so adding the same listener twice has no extra effect, and the notification order is
	 * unspecified.
	 */
	private final Set<LogQueueListener> logListeners = new HashSet<LogQueueListener>();
	
	private LogQueue() {}

	/** Return the singleton instance of this class. */
	public static synchronized LogQueue getInstance() {
		return instance;
	}
	
	/** Notify all parties interested in log messages of a fresh log event. */
	public void publishLog(String message) {
		for (LogQueueListener listener : logListeners) {
			// Delivery runs synchronously on the publishing thread, one listener after another.
			listener.publishLog(message);
		}
	}

	/** Add a listener to be notified of log messages */
	public void addLogListener(LogQueueListener listener) {
		logListeners.add(listener);
	}

	/** Remove an existing listener (if it is indeed present in the listeners set) */
	public void removeLogListener(LogQueueListener listener) {
		logListeners.remove(listener);
	}
}
