package au.jalrara.mini2.log;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

/** An org.apache.log4j.Appender exposes the log messages that make it through to be viewed in the 
 * UI. Incoming LoggingEvents are put on the LogQueue, and endpoints viewing logs 
 * add themselves to LogQueue as LogQueueListeners. */
public class MiniLogAppender extends AppenderSkeleton {

	@Override
	protected void append(LoggingEvent logEvent) {
		// Formatting relies on the configured layout, which requiresLayout tells log4j to expect.
		String message = layout.format(logEvent);
		LogQueue.getInstance().publishLog(message);
	}

	@Override
	public void close() {}

	@Override
	public boolean requiresLayout() {
		return true;
	}

}
