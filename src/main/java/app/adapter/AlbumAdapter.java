/*
 * Shows albums as a RecyclerView list with a thumbnail, name and item count for each, or a single
 * footer row when the album list is null or empty. getItemCount and getItemViewType switch on the
 * same test: with albums every row is type 1, otherwise the lone row is type 2, and
 * onCreateViewHolder builds the matching holder. A thumbnail is loaded through Glide according to
 * its media type code: 4 goes to the GIF loader, 16 to the SVG loader and any other code to the
 * drawable loader. The static isLoading flag, set true on construction, keeps the footer on its
 * spinner. Tapping an album starts AlbumActivity with that album's path and ID.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.Mivetec.Gallery.R;
import com.Mivetec.Gallery.model.AlbumModel;
import com.Mivetec.Gallery.ui.activity.AlbumActivity;
import com.Mivetec.Gallery.ui.activity.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import databinding.AlbumItemBinding;
import databinding.FooterItemBinding;
import holder.AlbumViewHolder;
import holder.FooterViewHolder;
import holder.SelectableViewHolder;
import com.caverock.androidsvg.SVG;

import java.util.ArrayList;

public final class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so every instance shares one value; the constructor sets it true, and while it is
     * true the footer shows the spinner and the fetch text instead of the empty icon.
     */
    public static boolean isLoading;
    public Activity activity;
    /**
     * UpdateArray replaces this reference with the caller's list. Null is tolerated by the
     * counting methods, which treat it like an empty list.
     */
    public ArrayList<AlbumModel> albums;

    public AlbumAdapter(Activity activity) {
        this.activity = activity;
        this.albums = new ArrayList();
        // Each new adapter resets the shared flag, so the footer starts in its loading state.
        AlbumAdapter.isLoading = true;
    }

    /**
     * Loads an animated GIF at low priority, centre-cropped, with a quarter-size thumbnail request
     * and the placeholder drawable shown until it arrives. The signature is the path itself, so
     * two requests for the same path share disk-cache entries.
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
                // add the original full image url

                .with(activity).asGif().load(image_url)
                // pass the request options
                .apply(requestOptions)
                .placeholder(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.placeholder_image, activity.getTheme()))
                .thumbnail(thumbnailRequest).into(img_thumb);
    }

    /**
     * Loads any other image type at high priority, centre-cropped, with the placeholder, a
     * quarter-size thumbnail request and a cross-fade into the final image. The disk-cache key is
     * again tied to the path through the signature.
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
     * Decodes the file as SVG into a PictureDrawable. Unlike the other two loaders, it sets no
     * centre-crop, no thumbnail request and no disk-cache strategy.
     */
    public final void LoadSvg(final String image_url, final ImageView img_thumb) {
        Glide.with(activity)
                .as(PictureDrawable.class)
                .decode(SVG.class)
                .placeholder(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.placeholder_image, activity.getTheme()))
                .load(image_url)
                .signature(new ObjectKey(image_url))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(img_thumb);

    }

    /**
     * Only the reference is stored, so the adapter sees later changes the caller makes to this
     * same list. notifyDataSetChanged rebinds every row, which is also how the adapter switches
     * between the footer and the album rows.
     */
    public void UpdateArray(ArrayList<AlbumModel> albumModels) {
        this.albums = albumModels;
        notifyDataSetChanged();
    }

    /**
     * A null or empty list still yields one row: the footer with the loading or empty state.
     */
    @Override
    public final int getItemCount() {
        if (this.albums != null && this.albums.size() > 0) {
            return this.albums.size();
        }
        return 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // The position is ignored: a non-empty list makes every row an album row, so no footer
        // follows the albums. For example, three albums give a count of 3 and the types 1, 1 and
        // 1.
        if (this.albums == null || this.albums.size() <= 0) {
            return 2;
        }
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 1 builds an album holder, and any other type builds the footer holder.
        return i == 1 ? new AlbumViewHolder(AlbumItemBinding.inflate(activity.getLayoutInflater(), viewGroup)) : new FooterViewHolder(FooterItemBinding.inflate(activity.getLayoutInflater(), viewGroup));
    }

    /**
     * Marks every album row as changed with a payload. This class does not override the payload
     * form of onBindViewHolder, so RecyclerView's default runs the full bind below for each row.
     */
    public void notifyAlbumData() {
        if (this.albums != null && this.albums.size() > 0) {
            this.notifyItemRangeChanged(0, this.albums.size(), "folder_size");
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int i) {
        viewHolder.setIsRecyclable(true);

        if (viewHolder instanceof AlbumViewHolder) {
            AlbumViewHolder albumViewHolder = (AlbumViewHolder) viewHolder;
            // Any exception during the bind, for example a position outside the list, is printed
            // and ends the bind for this row.
            try {
                AlbumModel item = this.albums.get(i);
                int ext_type = item.getMediaType();
                if (ext_type == 4) {
                    LoadGif(item.getThumbPath(), albumViewHolder.binding.imgThumb);
                } else if (ext_type == 16) {
                    LoadSvg(albums.get(i).getThumbPath(),albumViewHolder.binding.imgThumb);
                } else {
                    LoadJpg(this.albums.get(i).getThumbPath(), albumViewHolder.binding.imgThumb);
                }
                albumViewHolder.binding.txtBucketName.setText(item.getBucketName());
                // A count of 12 is shown as "12 Items".
                albumViewHolder.binding.txtMediaCount.setText(item.getMediaCnt() + " Items");
                // The listener captures the bind-time position i and looks it up in the current
                // list only when tapped.
                albumViewHolder.binding.layoutAlbum.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        BaseActivity.isShowInit = true;
                        Intent intent = new Intent(activity, AlbumActivity.class);
                        intent.putExtra("album_path", albums.get(i).getBucket_path());
                        intent.putExtra("album_ID", albums.get(i).getParent_Id());
                        // NEW_TASK is added so that startActivity can be called from this
                        // adapter's stored Activity reference.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (viewHolder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
            // the footer loads the spinner or the empty-state icon from the app's own drawables
            if (isLoading) {
                Glide.with(activity).asGif()
                        .signature(new ObjectKey(R.drawable.loading_spinner))
                        .load(R.drawable.loading_spinner).priority(Priority.LOW)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(footerViewHolder.binding.imgStatus);
                footerViewHolder.binding.txtStatus.setText(activity.getString(R.string.str_fetch_media));
            } else if (this.albums != null && this.albums.size() > 0) {
                Glide.with(activity).asGif()
                        .signature(new ObjectKey(R.drawable.loading_spinner))
                        .load(R.drawable.loading_spinner).priority(Priority.LOW)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(footerViewHolder.binding.imgStatus);
                footerViewHolder.binding.txtStatus.setText(activity.getString(R.string.str_fetch_media));
            } else {
                // Reached only when loading has finished and the list is null or empty, so the sad
                // icon and the empty-state text are shown.
                Glide.with(activity).asDrawable()
                        .signature(new ObjectKey(R.drawable.ic_sad))
                        .load(R.drawable.ic_sad).priority(Priority.LOW)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(footerViewHolder.binding.imgStatus);
                footerViewHolder.binding.txtStatus.setText(activity.getString(R.string.str_empty));
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
        // Glide.with throws for a destroyed activity, so the request on the thumbnail is cleared
        // only while the activity is alive. Clearing it stops an old load from landing in a
        // recycled row.
        if (activity != null && !activity.isDestroyed() && (viewHolder instanceof SelectableViewHolder)) {
            Glide.with(activity).clear(((AlbumViewHolder) viewHolder).binding.imgThumb);
        }

        // Clears any Glide request on the row's root view for every holder type, again only while
        // the activity is alive.
        if (!this.activity.isDestroyed()) {
            Glide.with(activity).clear(viewHolder.itemView);
        }
    }
}
