package dk.elvedex.rum.utils;

public final class UriUtils {
    private UriUtils() {
    }

    /**
     * Joins two parts of a path with exactly one slash between them.
     */
    public static String combinePathParts(String first, String second) {
        return first.replaceAll("/+$", "") + "/" + second.replaceAll("^/+", "");
    }
}
