package app.adapters;

import android.app.Activity;

/**
 * The grid of status videos; a tap previews them among the videos.
 */
public final class VideoAdapter extends StatusAdapter {
    public VideoAdapter(Activity activity) {
        super(activity, false);
    }
}
