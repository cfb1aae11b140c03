// Reports mainly vertical swipes on a side of the player, up or down.
package gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

public abstract class VerticalSwipeListener extends GestureDetector.SimpleOnGestureListener {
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
        onVerticalSwipe(distanceY > 0);
        return true;
    }

    public abstract void onVerticalSwipe(boolean up);
}
