/*
 * Keeps the preview activity it was built with and, on each click, calls its shareAll with 3; the
 * clicked view is not used.
 */
package j3;

import android.view.View;

import com.Mivetec.Gallery.whats.WhatsPreviewActivity;

/**
 * Shares the current item with Facebook (key 3).
 */
public final class FbShareClickListener implements View.OnClickListener {
    public final WhatsPreviewActivity activity;

    public FbShareClickListener(WhatsPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareAll(3);
    }
}
