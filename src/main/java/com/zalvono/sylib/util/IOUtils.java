package com.zalvono.sylib.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {
    /** Closes the stream if there is one, ignoring a failure to close. */
    public static void closeSilently(Closeable closeable) {
        // A null stream is allowed.
        if (closeable == null) return;
        try {
            // Only IOException is swallowed; a RuntimeException from close still propagates.
            closeable.close();
        } catch (IOException ignored) {
            // nothing left to do with a stream that cannot be closed
        }
    }
}
