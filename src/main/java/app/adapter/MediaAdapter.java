/*
 * Shows a media grid as a RecyclerView list, mixing section-title rows and media cells, or a
 * single footer row when the list is null or empty. Selection mode is driven by the shared static
 * MediaConstants.selectedCount together with each MediaModel's is_deleted flag, which marks the
 * item as selected. A long press starts selection, taps toggle items while the count is above
 * zero, and outside selection a tap is passed to FolderClickListener with false. Changes to the
 * selection are redrawn with the "isNotify" payload, which the payload form of onBindViewHolder
 * handles by updating only the check icon. updateArray swaps the list in and uses the static
 * hasData flag both to choose the footer state and to decide how to notify RecyclerView.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import listener.FolderClickListener;

import com.Mivetec.Gallery.R;
import com.Mivetec.Gallery.model.MediaModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import com.caverock.androidsvg.SVG;
import databinding.FooterItemBinding;
import databinding.MediaItemBinding;
import databinding.SectionItemBinding;
import holder.FooterViewHolder;
import holder.MediaViewHolder;
import holder.SectionViewHolder;
import app.gallery.media.MediaConstants;
import app.gallery.media.MediaHelper;

import java.util.ArrayList;
import java.util.List;

public final class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static and shared by every instance. The constructor resets it to false and the first
     * updateArray sets it to true; while it is false, the footer shows the loading spinner.
     */
    public static boolean hasData = false;
    public Activity activity;
    public FolderClickListener folderListener;
    public ArrayList<MediaModel> mediaList = new ArrayList();

    public MediaAdapter(Activity activity, FolderClickListener folderClickListener) {
        this.activity = activity;
        this.folderListener = folderClickListener;
        this.mediaList = new ArrayList();
        MediaAdapter.hasData = false;
    }

    /**
     * Loads a GIF at low priority, with a quarter-size thumbnail request and the placeholder. The
     * request options, including the path-based signature and the centre-crop, are applied last.
     */
    public final void LoadGif(String image_url, ImageView img_thumb) {
        RequestOptions requestOptions = new RequestOptions()
                .signature(new ObjectKey(image_url))
                .priority(Priority.LOW)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop();
        RequestBuilder<GifDrawable> thumbnailRequest = Glide

                .with(activity).asGif()
                .sizeMultiplier(0.25f);


        Glide

                // Add the Media
                .with(activity).asGif()
                .placeholder(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.placeholder_image, activity.getTheme()))
                .load(image_url)
                .thumbnail(thumbnailRequest)
                // pass the request options
                .apply(requestOptions).into(img_thumb);
    }

    /**
     * Loads other images at high priority, centre-cropped and path-signed, with a quarter-size
     * thumbnail request and a cross-fade.
     */
    public final void LoadJpg(String image_url, ImageView img_thumb) {

        RequestOptions requestOptions = new RequestOptions()
                .signature(new ObjectKey(image_url))
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop();

        RequestBuilder<Drawable> thumbnailRequest = Glide

                .with(activity).asDrawable()
                // scaling factor of 25%
                .sizeMultiplier(0.25f);


        Glide
                // add the original full image url

                .with(activity).load(image_url)
                // pass the request options
                .apply(requestOptions)
                .placeholder(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.placeholder_image, activity.getTheme()))
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(thumbnailRequest).into(img_thumb);


    }

    /**
     * Decodes the file as SVG into a PictureDrawable, with the placeholder and a path-based
     * signature, but with no crop and no thumbnail request.
     */
    public final void LoadSvg(String image_url, ImageView img_thumb) {
        Glide.with(activity)
                .as(PictureDrawable.class)
                .placeholder(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.placeholder_image, activity.getTheme()))
                .decode(SVG.class)
                .load(image_url)
                .apply(new RequestOptions().signature(new ObjectKey(image_url)))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(img_thumb);

    }

    @Override
    public final int getItemCount() {
        // A null or empty list still yields one row, which is the footer.
        if (this.mediaList != null && this.mediaList.size() > 0) {
            return this.mediaList.size();
        }
        return 1;
    }

    @Override
    public final int getItemViewType(int position) {
        if (this.mediaList == null || this.mediaList.size() <= 0) {
            return 3;
        }
        // Type 1 is a section title and type 2 is a media cell; type 3 is returned only for the
        // lone footer. For example, [title, photo, photo] gives the types 1, 2 and 2.
        return this.mediaList.get(position).isASectionTitle() ? 1 : 2;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 2) {
            return new MediaViewHolder(MediaItemBinding.inflate(activity.getLayoutInflater(), viewGroup));
        } else if (i == 1) {
            return new SectionViewHolder(SectionItemBinding.inflate(activity.getLayoutInflater(), viewGroup));
        } else {
            return new FooterViewHolder(FooterItemBinding.inflate(activity.getLayoutInflater(), viewGroup));
        }
    }

    /**
     * Passing "isNotify" as the payload sends each row through the payload bind at the end of this
     * class, so thumbnails are not reloaded. The call is skipped when the list is null or empty.
     */
    public void notifyMediaView() {
        if (this.mediaList != null && this.mediaList.size() > 0) {
            this.notifyItemRangeChanged(0, this.mediaList.size(), "isNotify");
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int i) {
        viewHolder.setIsRecyclable(true);
        if (viewHolder instanceof SectionViewHolder) {
            ((SectionViewHolder) viewHolder).binding.txtSectionTitle.setText(this.mediaList.get(i).getSectionTitle());
        } else if (viewHolder instanceof MediaViewHolder) {
            MediaViewHolder mediaViewHolder = (MediaViewHolder) viewHolder;
            // While any item is selected, every media cell shows either a check or an empty
            // circle; outside selection mode the icon is hidden.
            if (MediaConstants.selectedCount > 0) {
                if (this.mediaList.get(i).isIs_deleted()) {
                    mediaViewHolder.binding.imgSelect.setVisibility(View.VISIBLE);
                    mediaViewHolder.binding.imgSelect.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_check, activity.getTheme()));
                    // The item is already marked here, but the listener is told about it again on
                    // every full bind of a selected cell.
                    this.mediaList.get(i).setIs_deleted(true);
                    if (this.folderListener != null) {
                        this.folderListener.folderClick(i, true, this.mediaList.get(i).getFile_path());
                    }
                } else {
                    mediaViewHolder.binding.imgSelect.setVisibility(View.VISIBLE);
                    mediaViewHolder.binding.imgSelect.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_empty_circle_white, activity.getTheme()));
                }
            } else {
                mediaViewHolder.binding.imgSelect.setVisibility(View.GONE);
            }
            // Only Resources.NotFoundException is caught here, so any other exception from the
            // lookup or the load leaves this method.
            try {
                /* Load the media based on the Type --> Jpg / GIF / SVG*/
                int ext_type = this.mediaList.get(i).getMediaType();
                if (ext_type == 4) {
                    LoadGif(this.mediaList.get(i).getFile_path(), mediaViewHolder.binding.imgThumb);
                } else if (ext_type == 16) {
                    LoadSvg(this.mediaList.get(i).getFile_path(), mediaViewHolder.binding.imgThumb);
                } else {
                    LoadJpg(this.mediaList.get(i).getFile_path(), mediaViewHolder.binding.imgThumb);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            if (this.mediaList.get(i).isVideo()) {
                // Only video items show the duration label; for other items it is hidden.
                mediaViewHolder.binding.txtDuration.setVisibility(View.VISIBLE);
                // The duration text is written only for a positive duration. A zero duration
                // clears the text a recycled cell may still hold.
                if (this.mediaList.get(i).getVideo_duration() > 0) {
                    mediaViewHolder.binding.txtDuration.setText(MediaHelper.formatDuration(this.mediaList.get(i).getVideo_duration()));
                } else {
                    mediaViewHolder.binding.txtDuration.setText("");
                }
            } else {
                mediaViewHolder.binding.txtDuration.setVisibility(View.GONE);
            }
            /* onClick*/
            mediaViewHolder.binding.imgThumb.setOnClickListener(new View.OnClickListener() {


                // In selection mode, a tap flips the item's flag and moves the shared count by
                // one. If items are still selected, only this cell is redrawn; otherwise every
                // cell is redrawn so they all hide their icons. For example, with a count of 1,
                // tapping the selected item brings the count to 0 and calls notifyMediaView.
                @Override
                public void onClick(View view) {
                    if (MediaConstants.selectedCount > 0) {
                        if (mediaList.get(i).isIs_deleted()) {
                            mediaViewHolder.binding.imgSelect.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_empty_circle_white, activity.getTheme()));
                            mediaList.get(i).setIs_deleted(false);
                            MediaConstants.selectedCount--;
                        } else {
                            mediaViewHolder.binding.imgSelect.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_check, activity.getTheme()));
                            mediaList.get(i).setIs_deleted(true);
                            MediaConstants.selectedCount++;
                        }
                        if (folderListener != null) {
                            // The listener gets true whether the item was just selected or just
                            // deselected.
                            folderListener.folderClick(i, true, mediaList.get(i).getFile_path());
                        }
                        if (MediaConstants.selectedCount > 0) {
                            notifyItemChanged(i, "isNotify");
                        } else {
                            notifyMediaView();
                        }
                    } else if (folderListener != null) {
                        // Outside selection mode, the tap is passed on with false and the item's
                        // path.
                        folderListener.folderClick(i, false, mediaList.get(i).getFile_path());
                    }
                }
            });

            /* onLongClick*/
            mediaViewHolder.binding.imgThumb.setOnLongClickListener(new View.OnLongClickListener() {
                // A long press starts selection only when nothing is selected yet. It marks this
                // item, raises the count to 1 and redraws every row so that every cell shows its
                // circle. Returning true consumes the long press, so the click listener does not
                // also fire for it.
                @Override
                public final boolean onLongClick(View view) {
                    try {
                        if (MediaConstants.selectedCount < 1) {
                            mediaList.get(i).setIs_deleted(true);
                            MediaConstants.selectedCount++;
                            if (folderListener != null) {
                                folderListener.folderClick(i, true, mediaList.get(i).getFile_path());
                            }
                            notifyItemRangeChanged(0, mediaList.size(), "isNotify");
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        } else if (viewHolder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
            // the footer loads the spinner or the empty-state icon from the app's own drawables
            if (MediaAdapter.hasData) {
                if (this.mediaList != null && this.mediaList.size() > 0) {
                    Glide.with(activity).asGif()
                            .load(R.drawable.loading_spinner)
                            .signature(new ObjectKey(R.drawable.loading_spinner))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(footerViewHolder.binding.imgStatus);
                    footerViewHolder.binding.txtStatus.setText(activity.getString(R.string.str_fetch_media));
                } else {
                    // Reached only after the first updateArray has delivered a null or empty list,
                    // so the footer shows the sad icon and the empty-state text.
                    Glide.with(activity).asDrawable()
                            .load(R.drawable.ic_sad)

                            .signature(new ObjectKey(R.drawable.ic_sad))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(footerViewHolder.binding.imgStatus);
                    footerViewHolder.binding.txtStatus.setText(activity.getString(R.string.str_empty));
                }
            } else {
                // Before the first updateArray call, the footer keeps the spinner whatever the
                // list holds.
                Glide.with(activity).asGif()
                        .load(R.drawable.loading_spinner)
                        .signature(new ObjectKey(R.drawable.loading_spinner))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(footerViewHolder.binding.imgStatus);
                footerViewHolder.binding.txtStatus.setText(activity.getString(R.string.str_fetch_media));
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
        // Only media cells have their thumbnail request cleared, and only while the activity is
        // alive, since Glide.with throws for a destroyed activity.
        if (activity != null && !activity.isDestroyed() && (viewHolder instanceof MediaViewHolder)) {
            Glide.with(activity).clear(((MediaViewHolder) viewHolder).binding.imgThumb);
        }
    }

    public void setSelectAll(boolean isSelectAll) {
        // The count is rebuilt from zero. Selecting all skips section titles, so the count equals
        // the number of media items: [title, a, b, title, c] gives 3. Clearing everything leaves
        // the count at 0, so the notifyMediaView call below hides every icon.
        MediaConstants.selectedCount = 0;
        if (!isSelectAll) {
            for (int i = 0; i < this.mediaList.size(); i++) {
                this.mediaList.get(i).setIs_deleted(false);
            }
        } else {
            for (int j = 0; j < this.mediaList.size(); j++) {
                if (!this.mediaList.get(j).isASectionTitle()) {
                    this.mediaList.get(j).setIs_deleted(true);
                    MediaConstants.selectedCount++;
                }
            }
        }
        notifyMediaView();
    }

    /**
     * The first call redraws everything and sets hasData. Later calls mark positions 0 to size-1
     * as changed when the row count stays the same; any other list forces a full redraw.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateArray(ArrayList<MediaModel> mediaModel) {
        // Taken before the swap. getItemCount reports 1 for a null or empty list, so an empty old
        // list counts as one row. For example, 40 old rows and 40 new items lead to
        // notifyItemRangeChanged over positions 0 to 39.
        int oldCount = getItemCount();
        this.mediaList = mediaModel;
        if (MediaAdapter.hasData) {
            if (mediaModel != null && mediaModel.size() == oldCount) {
                notifyItemRangeChanged(0, mediaModel.size());
            } else {
                notifyDataSetChanged();
            }
        } else {
            notifyDataSetChanged();
            // Set only after the first full redraw, so later calls can use the cheaper range
            // update.
            MediaAdapter.hasData = true;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> payloads) {
        // Empty payloads fall through to the full bind. A payload reaching a section row or the
        // footer changes nothing, and a payload reaching a media cell redraws only its selection
        // icon, following the same rules as the full bind but without calling the listener.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(viewHolder, position, payloads);
        } else if (viewHolder instanceof MediaViewHolder) {
            MediaViewHolder mediaViewHolder = (MediaViewHolder) viewHolder;
            if (MediaConstants.selectedCount > 0) {
                if (this.mediaList.get(position).isIs_deleted()) {
                    mediaViewHolder.binding.imgSelect.setVisibility(View.VISIBLE);
                    mediaViewHolder.binding.imgSelect.setImageResource(R.drawable.ic_check);
                } else {
                    mediaViewHolder.binding.imgSelect.setVisibility(View.VISIBLE);
                    mediaViewHolder.binding.imgSelect.setImageResource(R.drawable.ic_empty_circle_white);
                }
            } else {
                mediaViewHolder.binding.imgSelect.setVisibility(View.GONE);
            }
        }
    }
}
