package app.statuses;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Reads the static videos list; otherwise each cell takes one of three spans.
 */
public final class VideoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    // An empty list takes the full row width
    @Override
    public final int getSpanSize(int position) {
        return (VideoStatusFragment.videos == null || VideoStatusFragment.videos.size() <= 0) ? 3 : 1;
    }
}
