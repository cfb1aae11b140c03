/*
 * Forwards a tap to the preview activity's shareAll with key 1, ignoring the tapped view.
 */
package j3;

import android.view.View;

import com.Mivetec.Gallery.whats.WhatsPreviewActivity;

/**
 * Shares the current item with WhatsApp (key 1).
 */
public final class WhatsShareClickListener implements View.OnClickListener {
    public final WhatsPreviewActivity activity;

    public WhatsShareClickListener(WhatsPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Each share button holds just the activity, and the key alone picks the target.
        activity.shareAll(1);
    }
}
