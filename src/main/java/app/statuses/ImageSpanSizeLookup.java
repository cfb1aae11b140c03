package app.statuses;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Reads the static images list; otherwise each cell takes one of three spans.
 */
public final class ImageSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    // An empty list takes the full row width
    @Override
    public final int getSpanSize(int position) {
        return (ImageStatusFragment.images == null || ImageStatusFragment.images.size() <= 0) ? 3 : 1;
    }
}
