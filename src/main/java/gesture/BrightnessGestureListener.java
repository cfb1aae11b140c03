// Turns vertical swipes on the left side of the player into screen brightness changes.
package gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.Mivetec.Gallery.ui.activity.VideoPlayerActivity;

public class BrightnessGestureListener extends GestureDetector.SimpleOnGestureListener {
    // Points moved per scroll event on the 0..255 brightness scale.
    private static final int STEP = 5;
    private static final int MAX_BRIGHTNESS = 255;

    private final VideoPlayerActivity activity;

    public BrightnessGestureListener(VideoPlayerActivity activity) {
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
        int value = activity.brightnessSeekBar.getValue() + (distanceY > 0 ? STEP : -STEP);
        value = Math.min(Math.max(0, value), MAX_BRIGHTNESS);
        // Overrides the brightness for this window only; the system setting is left alone.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = value / (float) MAX_BRIGHTNESS;
        activity.getWindow().setAttributes(lp);
        activity.brightnessSeekBar.setValue(value);
        activity.brightnessTextView.setText(Math.round(value / (float) MAX_BRIGHTNESS * 100) + "%");
        activity.brightnessSeekbarLayout.setVisibility(View.VISIBLE);
        activity.brightnessViewLayout.setVisibility(View.VISIBLE);
        return true;
    }
}
