/*
 * Wraps an AlbumItemBinding so the adapter reaches the album cell's views through the holder.
 */
package holder;

import databinding.AlbumItemBinding;

/**
 * An album cell.
 */
public class AlbumViewHolder extends SelectableViewHolder {
    public final AlbumItemBinding binding;

    public AlbumViewHolder(AlbumItemBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
