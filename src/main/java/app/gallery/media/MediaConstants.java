package app.gallery.media;

/**
 * Shared media state and defaults.
 */
public final class MediaConstants {
    // By day (4), newest day first (1024)
    public static final int DEFAULT_GROUP_TYPE = 4 | 1024;
    // By last modified (4), newest first (16)
    public static final int DEFAULT_SORT_TYPE = 4 | 16;
    /** Items selected in the open media grid; above 0 means selection mode. */
    public static int selectedCount = 0;
    public static boolean useMetadataRetriever = false;
    public static boolean previewActive = false;

    public static boolean isNumeric(String value) {
        return value != null && value.matches("-?\\d+");
    }
}
