/*
 * Prints info messages to standard output with an [INFO] prefix.
 */
package gg.normetro.client.util;

/**
 * The plug-in's log.
 */
public final class Log {
    private Log() {
    }

    public static void info(String message) {
        System.out.println("[INFO] " + message);
    }
}
