package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.Mivetec.Gallery.R;

/**
 * View binding for status_fragment.xml: the status grid, the progress shown while a scan runs and
 * the empty view. Progress starts visible and the empty view gone.
 */
public final class StatusFragmentBinding {
    public final View root;
    public final RecyclerView recyclerView;
    public final View progress;
    public final View emptyView;

    private StatusFragmentBinding(View root, RecyclerView recyclerView, View progress, View emptyView) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.progress = progress;
        this.emptyView = emptyView;
    }

    /**
     * Inflates the layout without attaching it to container, which only supplies layout params.
     * A missing view throws with the id it was looked up by.
     */
    public static StatusFragmentBinding inflate(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.status_fragment, container, false);
        int missingId = R.id.recycler_view;
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        if (recyclerView != null) {
            missingId = R.id.progress;
            View progress = root.findViewById(R.id.progress);
            if (progress != null) {
                missingId = R.id.empty_view;
                View emptyView = root.findViewById(R.id.empty_view);
                if (emptyView != null) {
                    return new StatusFragmentBinding(root, recyclerView, progress, emptyView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }
}
