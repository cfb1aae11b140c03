package holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row whose thumbnail the album grid clears when the row is recycled.
 */
public class SelectableViewHolder extends RecyclerView.ViewHolder {
    public SelectableViewHolder(View itemView) {
        super(itemView);
    }
}
