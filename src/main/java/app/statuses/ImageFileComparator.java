/*
 * Orders files by last-modified time, oldest first, for image status sorting below API 24.
 */
package app.statuses;

import java.io.File;
import java.util.Comparator;

public final class ImageFileComparator implements Comparator<File> {
    public final int compare(File first, File second) {
        return Long.compare(first.lastModified(), second.lastModified());
    }
}
