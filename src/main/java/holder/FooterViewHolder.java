/*
 * Wraps a FooterItemBinding so the adapter can set the footer's status icon and text.
 */
package holder;

import androidx.recyclerview.widget.RecyclerView;

import databinding.FooterItemBinding;

/**
 * The footer row of a grid.
 */
public class FooterViewHolder extends RecyclerView.ViewHolder {
    public final FooterItemBinding binding;

    public FooterViewHolder(FooterItemBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
