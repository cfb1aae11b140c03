// Feeds touches on a side of the player to its detector and hides that side's bar on release.
package gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeAreaTouchListener implements View.OnTouchListener {
    private final GestureDetector detector;
    private final View seekbarLayout;
    private final View valueLayout;

    public SwipeAreaTouchListener(GestureDetector detector, View seekbarLayout, View valueLayout) {
        this.detector = detector;
        this.seekbarLayout = seekbarLayout;
        this.valueLayout = valueLayout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        // The bar and the percentage stay visible only while the finger is down.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            seekbarLayout.setVisibility(View.GONE);
            valueLayout.setVisibility(View.GONE);
        }
        // Consumes every event so the area keeps receiving the rest of the gesture.
        return true;
    }
}
