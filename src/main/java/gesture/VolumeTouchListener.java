// Feeds touches on the volume area to its detector and hides the volume views on release.
package gesture;

import android.view.GestureDetector;

import com.Mivetec.Gallery.ui.activity.VideoPlayerActivity;

public class VolumeTouchListener extends SwipeAreaTouchListener {
    public VolumeTouchListener(VideoPlayerActivity activity, GestureDetector detector) {
        super(detector, activity.volumeSeekbarLayout, activity.volumeViewLayout);
    }
}
