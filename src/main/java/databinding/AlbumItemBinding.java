/*
 * Inflates one album cell and looks up its four inner views once, so a holder reaches them without
 * repeated findViewById calls.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Mivetec.Gallery.R;

/**
 * View binding over res/layout/album_item.xml.
 */
public final class AlbumItemBinding {
    public final View root;
    public final View layoutAlbum;
    public final ImageView imgThumb;
    public final TextView txtBucketName;
    public final TextView txtMediaCount;

    private AlbumItemBinding(View root) {
        this.root = root;
        this.layoutAlbum = root.findViewById(R.id.layoutAlbum);
        this.imgThumb = root.findViewById(R.id.imgThumb);
        this.txtBucketName = root.findViewById(R.id.txtBucketName);
        this.txtMediaCount = root.findViewById(R.id.txtMediaCount);
    }

    /**
     * Inflates with attachToRoot false, so the RecyclerView adds the view itself while parent
     * still supplies the layout parameters.
     */
    public static AlbumItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new AlbumItemBinding(inflater.inflate(R.layout.album_item, parent, false));
    }
}
