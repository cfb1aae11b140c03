/*
 * Wraps a SectionItemBinding so the adapter can set the section title text.
 */
package holder;

import androidx.recyclerview.widget.RecyclerView;

import databinding.SectionItemBinding;

/**
 * A section title row.
 */
public class SectionViewHolder extends RecyclerView.ViewHolder {
    public final SectionItemBinding binding;

    public SectionViewHolder(SectionItemBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
