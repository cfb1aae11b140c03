// Feeds touches on the brightness area to its detector and hides the brightness views on release.
package gesture;

import android.view.GestureDetector;

import com.Mivetec.Gallery.ui.activity.VideoPlayerActivity;

public class BrightnessTouchListener extends SwipeAreaTouchListener {
    public BrightnessTouchListener(VideoPlayerActivity activity, GestureDetector detector) {
        super(detector, activity.brightnessSeekbarLayout, activity.brightnessViewLayout);
    }
}
