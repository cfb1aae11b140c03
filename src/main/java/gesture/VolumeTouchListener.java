// Feeds touches on the volume area to its detector and hides the volume views on release.
package gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.Mivetec.Gallery.ui.activity.VideoPlayerActivity;

public class VolumeTouchListener implements View.OnTouchListener {
    private final VideoPlayerActivity activity;
    private final GestureDetector detector;

    public VolumeTouchListener(VideoPlayerActivity activity, GestureDetector detector) {
        this.activity = activity;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        // The bar and the percentage stay visible only while the finger is down.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            activity.volumeSeekbarLayout.setVisibility(View.GONE);
            activity.volumeViewLayout.setVisibility(View.GONE);
        }
        // Consumes every event so the area keeps receiving the rest of the gesture.
        return true;
    }
}
