/*
 * Wraps android.util.Log behind static helpers that share one level filter and one length limit.
 * Every helper calls log. log drops messages below minLevel, splits messages longer than
 * MAX_LOG_LENGTH into numbered chunks by calling itself, and then picks the Log method that
 * matches the priority, adding the throwable when one is given.
 */
package app.logging;

import android.util.Log;

public final class Logger {
    public static void debug(String tag, String message) {
        log(Log.DEBUG, tag, message, null);
    }

    public static void debug(String tag, String message, Throwable throwable) {
        log(Log.DEBUG, tag, message, throwable);
    }

    public static void error(String tag, String message) {
        log(Log.ERROR, tag, message, null);
    }

    public static void error(String tag, String message, Throwable throwable) {
        log(Log.ERROR, tag, message, throwable);
    }

    /**
     * Chunk size in characters used when a message is split.
     */
    public static final int MAX_LOG_LENGTH = 2048;
    // Messages with a priority below this are dropped; the default is above every Android priority
    public static int minLevel = 8;

    public static void log(int priority, String tag, String message, Throwable throwable) {
        // Example: with minLevel set to Log.WARN (5), error (6) and warn pass, while debug (3)
        // returns here. Under the default every call returns here.
        if (minLevel > priority) {
            return;
        }
        // If message have more than 2048 characters, split it into chunks
        if (message.length() > MAX_LOG_LENGTH) {
            // Example: a 5000-character message gives chunkCount 2 and logs characters 0–2048,
            // 2048–4096 and 4096–5000 under the tags tag-0, tag-1 and tag-2. A null message throws
            // NullPointerException at the length check above.
            int chunkCount = message.length() / MAX_LOG_LENGTH;

            for (int i = 0; i <= chunkCount; i++) {
                String chunk = i == chunkCount ? message.substring(i * MAX_LOG_LENGTH) : message.substring(i * MAX_LOG_LENGTH, (i + 1) * MAX_LOG_LENGTH);
                // Each chunk is at most MAX_LOG_LENGTH long, so the recursive call skips the
                // split. The same throwable is passed with every chunk.
                log(priority, tag + "-" + i, chunk, throwable);
            }
            return;
        }

        // Maps the priority to the matching Log call, and -1 is sent to Log.wtf. Each case uses
        // the throwable overload only when a throwable was given.
        switch (priority) {
            case Log.ERROR:
                if (throwable == null) {
                    Log.e(tag, message);
                } else {
                    Log.e(tag, message, throwable);
                }
                break;

            case Log.WARN:
                if (throwable == null) {
                    Log.w(tag, message);
                } else {
                    Log.w(tag, message, throwable);
                }
                break;

            case Log.INFO:
                if (throwable == null) {
                    Log.i(tag, message);
                } else {
                    Log.i(tag, message, throwable);
                }
                break;

            case Log.DEBUG:
                if (throwable == null) {
                    Log.d(tag, message);
                } else {
                    Log.d(tag, message, throwable);
                }
                break;

            case -1:
                if (throwable == null) {
                    Log.wtf(tag, message);
                } else {
                    Log.wtf(tag, message, throwable);
                }
                break;
        }
    }

    public static void verbose(String tag, String message) {
        log(Log.VERBOSE, tag, message, null);
    }

    public static void warn(String tag, String message) {
        log(Log.WARN, tag, message, null);
    }
}
