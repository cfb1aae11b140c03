/*
 * Inflates a section title row and finds its single title view once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Mivetec.Gallery.R;

/**
 * View binding over res/layout/section_item.xml: the title row of a group.
 */
public final class SectionItemBinding {
    public final View root;
    public final TextView txtSectionTitle;

    private SectionItemBinding(View root) {
        this.root = root;
        this.txtSectionTitle = root.findViewById(R.id.txtSectionTitle);
    }

    /**
     * The row is not attached to parent; the RecyclerView adds it.
     */
    public static SectionItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new SectionItemBinding(inflater.inflate(R.layout.section_item, parent, false));
    }
}
