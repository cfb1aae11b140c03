/*
 * A stateless predicate that passes media rows and rejects section-title rows, so a grouped list
 * can be stripped back to files.
 */
package app.gallery.media;

import com.Mivetec.Gallery.model.MediaModel;

import java.util.function.Predicate;

/**
 * Keeps media items and drops section-title rows.
 */
public final class ContentItemFilter implements Predicate<MediaModel> {
    public static final ContentItemFilter INSTANCE = new ContentItemFilter();

    @Override
    public boolean test(MediaModel mediaModel) {
        return !mediaModel.isASectionTitle();
    }
}
