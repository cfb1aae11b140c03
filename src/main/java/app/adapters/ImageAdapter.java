package app.adapters;

import android.app.Activity;

/**
 * The grid of status images; a tap previews them among the images.
 */
public final class ImageAdapter extends StatusAdapter {
    public ImageAdapter(Activity activity) {
        super(activity, true);
    }
}
