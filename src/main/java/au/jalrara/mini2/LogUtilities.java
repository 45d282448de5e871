/*
 * Turns an exception's full stack trace into one string and logs it as a single error message.
 */
package au.jalrara.mini2;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import org.slf4j.Logger;

public class LogUtilities {
    public static void logExceptionToError(Logger logger, Exception e) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        PrintWriter printWriter = new PrintWriter(bos);

        e.printStackTrace(printWriter);
        // Closing flushes the writer, so the buffer holds the whole trace before it is read.
        printWriter.close();
        logger.error(bos.toString());
    }
}
