package j3;

import android.view.View;

import com.Mivetec.Gallery.whats.WhatsPreviewActivity;

/**
 * Back button of the preview: leaves the screen as the system back key does.
 */
public final class PreviewBackClickListener implements View.OnClickListener {
    public final WhatsPreviewActivity activity;

    public PreviewBackClickListener(WhatsPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
