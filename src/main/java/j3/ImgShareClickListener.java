package j3;

import android.view.View;

import com.Mivetec.Gallery.whats.WhatsPreviewActivity;

/**
 * Plain share: key 0 pins no app, so the system chooser decides.
 */
public final class ImgShareClickListener implements View.OnClickListener {
    public final WhatsPreviewActivity activity;

    public ImgShareClickListener(WhatsPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareAll(0);
    }
}
