// Turns vertical swipes on the right side of the player into music volume changes.
package gesture;

import com.Mivetec.Gallery.ui.activity.VideoPlayerActivity;

public class VolumeGestureListener extends VerticalSwipeListener {
    private final VideoPlayerActivity activity;

    public VolumeGestureListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVerticalSwipe(boolean up) {
        // changeVolume updates the bar, the label and the stream, and shows the volume views.
        activity.changeVolume(up);
    }
}
