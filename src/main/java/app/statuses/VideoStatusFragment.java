/*
 * Shows the video files from a hidden .Statuses folder on external storage in a three-column grid.
 * Each resume starts a VideoLoadTask that scans and filters the folder off the main thread. On the
 * main thread it then replaces the static videos list, passes it to the adapter and restores the
 * grid state that onPause saved in savedVideoState. VideoSpanSizeLookup reads the same static list
 * to size cells.
 */
package app.statuses;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.Mivetec.Gallery.model.MediaModel;
import com.Mivetec.Gallery.utility.MyGridLayoutManager;

import app.adapters.VideoAdapter;
import app.databinding.StatusFragmentBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;

public class VideoStatusFragment extends Fragment {

    /**
     * Shared with VideoSpanSizeLookup; each finished load replaces it, and it starts empty before
     * the first.
     */
    public static ArrayList<MediaModel> videos = new ArrayList<>();
    public StatusFragmentBinding binding;
    public VideoAdapter adapter;
    public VideoLoadTask loadTask;
    /**
     * Filled in onPause under recycler_state_videos and read after the next load; static, so it
     * outlives the view.
     */
    public static Bundle savedVideoState;

    /**
     * Non-static inner class so its callbacks reach the fragment's adapter and binding; the
     * matching lint warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public final class VideoLoadTask extends AsyncTask<Void, Void, ArrayList<MediaModel>> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final ArrayList<MediaModel> doInBackground(Void[] params) {

            // From API 30 the status folder lives under Android/media
            File file = new File(Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses" : Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
            ArrayList<MediaModel> result = new ArrayList<>();
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // listFiles returns null on an I/O error, and the empty result goes back at once;
                // an empty array simply yields no items.
                if (files == null) {
                    return result;
                }

                // Comparator.comparingLong needs API 24; below that VideoFileComparator gives the
                // same oldest-first order by lastModified.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Arrays.sort(files, Comparator.comparingLong(File::lastModified));
                } else {
                    Arrays.sort(files, new VideoFileComparator());
                }
                for (File statusFile : files) {
                    // Lower-casing makes the test case-insensitive: CLIP.MP4 becomes clip.mp4 and
                    // matches .mp4, while a .jpg fails every check and is skipped.
                    String lowerPath = statusFile.getAbsolutePath().toLowerCase();
                    if (lowerPath.endsWith(".mp4") || lowerPath.endsWith(".mkv") || lowerPath.endsWith(".avi") || lowerPath.endsWith(".3gp")
                            || lowerPath.endsWith(".mov") || lowerPath.endsWith(".m4v") || lowerPath.endsWith(".3gpp")) {
                        MediaModel mediaModel = new MediaModel();
                        mediaModel.setFile_path(statusFile.getAbsolutePath());
                        // Each video takes its imageType from ImageStatusFragment's static field,
                        // which starts at 1, rather than a fixed value.
                        mediaModel.setImageType(ImageStatusFragment.imageType);
                        mediaModel.setMediaType(2);
                        mediaModel.setIs_deleted(false);
                        mediaModel.setVideo(true);
                        mediaModel.setFile_name(statusFile.getName());
                        result.add(mediaModel);
                    }
                }
            }
            return result;
        }

        @Override
        public final void onPostExecute(ArrayList<MediaModel> result) {
            super.onPostExecute(result);
            // A shallow copy of the result replaces the shared static list rather than adding to
            // it.
            videos = (ArrayList) result.clone();
            adapter.setData(videos);
            try {
                // State is restored only after setData, so the saved scroll position applies to
                // the newly loaded items; exceptions are printed, not thrown.
                if (savedVideoState != null) {
                    Parcelable parcelable = savedVideoState.getParcelable("recycler_state_videos");
                    Objects.requireNonNull(binding.recyclerView.getLayoutManager()).onRestoreInstanceState(parcelable);
                }
                if (binding != null) {
                    binding.progress.setVisibility(View.GONE);
                }
                if (binding != null) {
                    binding.emptyView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = StatusFragmentBinding.inflate(inflater, container);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        binding.recyclerView.setDrawingCacheEnabled(true);
        // Three columns: each video spans one, and VideoSpanSizeLookup returns all three when the
        // shared list is empty.
        MyGridLayoutManager mainLayoutManager = new MyGridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        binding.recyclerView.setLayoutManager(mainLayoutManager);
        mainLayoutManager.setSpanSizeLookup(new VideoSpanSizeLookup());
        try {
            adapter = new VideoAdapter(this.requireActivity());
            binding.recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return binding.root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The running scan is cancelled before saving state; a cancelled AsyncTask calls
        // onCancelled instead of onPostExecute, so its stale result never reaches the adapter.
        if (loadTask != null && (loadTask.getStatus() == AsyncTask.Status.RUNNING || loadTask.getStatus() == AsyncTask.Status.PENDING)) {
            loadTask.cancel(true);
        }
        try {
            // A new Bundle on each pause keeps only the latest grid state for the next load.
            savedVideoState = new Bundle();
            Parcelable mainRecyclerViewState = Objects.requireNonNull(binding.recyclerView.getLayoutManager()).onSaveInstanceState();
            savedVideoState.putParcelable("recycler_state_videos", mainRecyclerViewState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadTask != null && (loadTask.getStatus() == AsyncTask.Status.RUNNING || loadTask.getStatus() == AsyncTask.Status.PENDING)) {
            loadTask.cancel(true);
        }
        // An AsyncTask instance runs only once, so each resume builds a new one and rescans the
        // folder.
        loadTask = new VideoLoadTask();
        loadTask.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
