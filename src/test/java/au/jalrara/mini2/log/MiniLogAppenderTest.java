/*
 * Registers a listener on the shared LogQueue, logs one message through slf4j and checks that
 * exactly one newline-terminated line carrying it arrived.
 */
package au.jalrara.mini2.log;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.slf4j.LoggerFactory;

public class MiniLogAppenderTest {

	/** The log4j configuration registers MiniLogAppender, so slf4j messages reach the LogQueue as lines. */
	@Test
	public void testLoggedMessageReachesListener() {
		final List<String> received = new ArrayList<String>();
		LogQueueListener listener = new LogQueueListener() {
			public void publishLog(String log) {
				received.add(log);
			}
		};
		LogQueue.getInstance().addLogListener(listener);
		try {
			LoggerFactory.getLogger(MiniLogAppenderTest.class).info("hello log window");
		} finally {
			// Removal runs in finally, so the singleton queue never keeps this test's listener for
			// later tests, even if logging throws.
			LogQueue.getInstance().removeLogListener(listener);
		}
		// The message is passed so a failure shows what arrived instead.
		assertTrue(received.toString(), received.size() == 1 && received.get(0).contains("hello log window")
				&& received.get(0).endsWith("\n"));
	}
}
