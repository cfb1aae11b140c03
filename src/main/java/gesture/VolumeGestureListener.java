// Turns vertical swipes on the right side of the player into music volume changes.
package gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.Mivetec.Gallery.ui.activity.VideoPlayerActivity;

public class VolumeGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final VideoPlayerActivity activity;

    public VolumeGestureListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claims the gesture so that the detector goes on to report the scroll.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Mainly horizontal moves are ignored.
        if (Math.abs(distanceY) <= Math.abs(distanceX)) {
            return false;
        }
        // distanceY is the old y minus the new y, so a positive value is an upward move.
        // changeVolume updates the bar, the label and the stream, and shows the volume views.
        activity.changeVolume(distanceY > 0);
        return true;
    }
}
