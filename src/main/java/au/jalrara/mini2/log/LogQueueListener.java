package au.jalrara.mini2.log;

/** Listener for log messages. */
public interface LogQueueListener {
	/** Handle incoming log messages. */
	void publishLog(String log);
}
