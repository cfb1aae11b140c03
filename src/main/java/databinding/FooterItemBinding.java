/*
 * Inflates the footer row once and keeps its status icon and text, so the adapter can switch
 * between loading and empty without new lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Mivetec.Gallery.R;

/**
 * View binding over res/layout/footer_item.xml: the loading or empty state of a grid.
 */
public final class FooterItemBinding {
    public final View root;
    public final ImageView imgStatus;
    public final TextView txtStatus;

    private FooterItemBinding(View root) {
        this.root = root;
        this.imgStatus = root.findViewById(R.id.imgStatus);
        this.txtStatus = root.findViewById(R.id.txtStatus);
    }

    /**
     * The view is not attached to parent; the RecyclerView adds it.
     */
    public static FooterItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new FooterItemBinding(inflater.inflate(R.layout.footer_item, parent, false));
    }
}
