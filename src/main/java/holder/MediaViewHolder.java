/*
 * Wraps a MediaItemBinding so the adapter can set the thumbnail, marker and duration.
 */
package holder;

import androidx.recyclerview.widget.RecyclerView;

import databinding.MediaItemBinding;

/**
 * A media cell.
 */
public class MediaViewHolder extends RecyclerView.ViewHolder {
    public final MediaItemBinding binding;

    public MediaViewHolder(MediaItemBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
