/*
 * Forwards a tap to the preview activity's shareAll with key 2; the tapped view itself is ignored.
 */
package j3;

import android.view.View;

import com.Mivetec.Gallery.whats.WhatsPreviewActivity;

/**
 * Shares the current item with Instagram (key 2).
 */
public final class InstaShareClickListener implements View.OnClickListener {
    public final WhatsPreviewActivity activity;

    public InstaShareClickListener(WhatsPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only the key differs between the share buttons.
        activity.shareAll(2);
    }
}
