// Turns vertical swipes on the left side of the player into screen brightness changes.
package gesture;

import android.view.View;
import android.view.WindowManager;

import com.Mivetec.Gallery.ui.activity.VideoPlayerActivity;

public class BrightnessGestureListener extends VerticalSwipeListener {
    // Points moved per scroll event on the 0..255 brightness scale.
    private static final int STEP = 5;
    private static final int MAX_BRIGHTNESS = 255;

    private final VideoPlayerActivity activity;

    public BrightnessGestureListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVerticalSwipe(boolean up) {
        int value = activity.brightnessSeekBar.getValue() + (up ? STEP : -STEP);
        value = Math.min(Math.max(0, value), MAX_BRIGHTNESS);
        // Overrides the brightness for this window only; the system setting is left alone.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = value / (float) MAX_BRIGHTNESS;
        activity.getWindow().setAttributes(lp);
        activity.brightnessSeekBar.setValue(value);
        activity.brightnessTextView.setText(Math.round(value / (float) MAX_BRIGHTNESS * 100) + "%");
        activity.brightnessSeekbarLayout.setVisibility(View.VISIBLE);
        activity.brightnessViewLayout.setVisibility(View.VISIBLE);
    }
}
