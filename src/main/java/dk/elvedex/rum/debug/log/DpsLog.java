/*
 * Static logging helpers that use a category's enum name as the Android log tag. Each level has
 * variants with and without a throwable, and every message passes through the shared format step.
 */
package dk.elvedex.rum.debug.log;

import android.util.Log;

/**
 * Logging over {@link Log}, tagged by category. A message is only formatted when arguments are
 * given, so a plain message may contain '%'.
 */
public final class DpsLog {
    /**
     * Only static methods, so no instances are made.
     */
    private DpsLog() {
    }

    public static void v(DpsLogCategory category, String format, Object... args) {
        Log.v(category.name(), format(format, args));
    }

    public static void d(DpsLogCategory category, String format, Object... args) {
        Log.d(category.name(), format(format, args));
    }

    public static void w(DpsLogCategory category, String format, Object... args) {
        Log.w(category.name(), format(format, args));
    }

    public static void w(DpsLogCategory category, Throwable throwable, String format, Object... args) {
        Log.w(category.name(), format(format, args), throwable);
    }

    public static void e(DpsLogCategory category, String format, Object... args) {
        Log.e(category.name(), format(format, args));
    }

    public static void e(DpsLogCategory category, Throwable throwable) {
        // String.valueOf turns a null message into the text "null", so the log call always gets a
        // string.
        Log.e(category.name(), String.valueOf(throwable.getMessage()), throwable);
    }

    public static void e(DpsLogCategory category, Throwable throwable, String format, Object... args) {
        Log.e(category.name(), format(format, args), throwable);
    }

    private static String format(String format, Object[] args) {
        // With arguments, any stray '%' in the format throws; for example "50%" with one argument
        // fails, while with no arguments it is logged as it stands.
        return args.length == 0 ? format : String.format(format, args);
    }
}
