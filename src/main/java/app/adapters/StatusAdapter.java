package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.Mivetec.Gallery.R;
import com.Mivetec.Gallery.model.MediaModel;
import com.Mivetec.Gallery.whats.WhatsPreviewActivity;
import com.bumptech.glide.Glide;

import databinding.FooterItemBinding;
import holder.FooterViewHolder;

import java.util.ArrayList;

/**
 * Grid of statuses, one cell per file; a video cell shows a frame of it and the play marker. Once
 * a scan has delivered an empty list, a single footer row with the empty-state text takes the
 * whole row (the fragments' span lookups give it 3 spans).
 */
public class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public ArrayList<MediaModel> statuses;
    /**
     * Handed on to the preview, which pages through the image or the video list by it.
     */
    private final boolean isImage;
    /**
     * False until the first setData, so no empty-state row shows while the first scan runs.
     */
    private boolean loaded;

    public StatusAdapter(Activity activity, boolean isImage) {
        this.activity = activity;
        this.isImage = isImage;
        this.statuses = new ArrayList<>();
    }

    /**
     * The adapter keeps the caller's list itself rather than a copy, then redraws every row.
     */
    public void setData(ArrayList<MediaModel> statuses) {
        this.statuses = statuses;
        this.loaded = true;
        notifyDataSetChanged();
    }

    /**
     * One row per status; an empty list after loading gives the single footer row.
     */
    @Override
    public int getItemCount() {
        if (this.statuses != null && this.statuses.size() > 0) {
            return this.statuses.size();
        }
        return this.loaded ? 1 : 0;
    }

    /**
     * Type 1 is a status cell, type 2 the empty-state footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.statuses == null || this.statuses.size() <= 0) {
            return 2;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            return new StatusViewHolder(activity.getLayoutInflater().inflate(R.layout.status_item, viewGroup, false));
        }
        return new FooterViewHolder(FooterItemBinding.inflate(activity.getLayoutInflater(), viewGroup));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof StatusViewHolder) {
            final StatusViewHolder holder = (StatusViewHolder) viewHolder;
            String path = this.statuses.get(position).getFile_path();
            // Glide decodes a frame when the path is a video file.
            Glide.with(activity).load(path).centerCrop().placeholder(R.drawable.placeholder_image).into(holder.imgThumb);
            holder.imgPlay.setVisibility(isImage ? View.GONE : View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so a rebind in between cannot open a
                    // stale item.
                    int current = holder.getBindingAdapterPosition();
                    if (current == RecyclerView.NO_POSITION || current >= statuses.size()) {
                        return;
                    }
                    Intent intent = new Intent(activity, WhatsPreviewActivity.class);
                    intent.putExtra("path", statuses.get(current).getFile_path());
                    intent.putExtra("isImage", isImage);
                    activity.startActivity(intent);
                }
            });
        } else if (viewHolder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
            footerViewHolder.binding.imgStatus.setImageResource(R.drawable.ic_sad);
            footerViewHolder.binding.txtStatus.setText(activity.getString(R.string.str_empty));
        }
    }

    /**
     * A grid cell of status_item.xml: the thumbnail and the play marker, shown on videos.
     */
    public static final class StatusViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imgThumb;
        public final ImageView imgPlay;

        public StatusViewHolder(View itemView) {
            super(itemView);
            this.imgThumb = itemView.findViewById(R.id.img_status_thumb);
            this.imgPlay = itemView.findViewById(R.id.img_status_play);
        }
    }
}
