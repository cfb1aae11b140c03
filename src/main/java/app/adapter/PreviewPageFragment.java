package app.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.Mivetec.Gallery.R;
import com.bumptech.glide.Glide;

import g3.PreviewCallbacks;

/**
 * One page of the status preview: the picture, or for a video a frame of it with a play button.
 * The path and video flag come in the arguments; the listener is set by PreviewPagerAdapter and
 * is null on a page restored from saved state until the adapter rebuilds it.
 */
public class PreviewPageFragment extends Fragment {
    public PreviewCallbacks.Listener listener;

    public PreviewPageFragment() {
    }

    public static PreviewPageFragment newInstance(String path, boolean isVideo) {
        PreviewPageFragment fragment = new PreviewPageFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putBoolean("isVideo", isVideo);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(PreviewCallbacks.Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.preview_page, container, false);
        ImageView imgPreview = root.findViewById(R.id.img_preview);
        ImageView imgPlay = root.findViewById(R.id.img_play);
        Bundle args = getArguments();
        String path = args != null ? args.getString("path") : null;
        boolean isVideo = args != null && args.getBoolean("isVideo");
        // For a video file Glide decodes a frame, so both kinds load the same way.
        Glide.with(this).load(path).into(imgPreview);
        imgPlay.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        // The image is not clickable, so a tap on it reaches the root.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.fragmentClicked();
                }
            }
        });
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.videoPreviewClick();
                }
            }
        });
        return root;
    }
}
