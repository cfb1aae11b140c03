/*
 * Inflates one media cell and keeps its thumbnail, selection marker and duration label, found once
 * when the binding is built.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Mivetec.Gallery.R;

/**
 * View binding over res/layout/media_item.xml: a media cell with its selection marker.
 */
public final class MediaItemBinding {
    public final View root;
    public final ImageView imgThumb;
    public final ImageView imgSelect;
    public final TextView txtDuration;

    private MediaItemBinding(View root) {
        this.root = root;
        this.imgThumb = root.findViewById(R.id.imgThumb);
        this.imgSelect = root.findViewById(R.id.imgSelect);
        this.txtDuration = root.findViewById(R.id.txtDuration);
    }

    /**
     * Inflates with attachToRoot false, leaving the RecyclerView to attach the view.
     */
    public static MediaItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new MediaItemBinding(inflater.inflate(R.layout.media_item, parent, false));
    }
}
