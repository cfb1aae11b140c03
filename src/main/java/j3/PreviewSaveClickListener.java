package j3;

import android.view.View;

import com.Mivetec.Gallery.whats.WhatsPreviewActivity;

/**
 * Save button of the preview: copies the current item to Downloads.
 */
public final class PreviewSaveClickListener implements View.OnClickListener {
    public final WhatsPreviewActivity activity;

    public PreviewSaveClickListener(WhatsPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.saveFiles();
    }
}
