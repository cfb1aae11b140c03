/*
 * Shows the image files from a hidden .Statuses folder on external storage in a grid. Each resume
 * starts an ImageLoadTask that scans and filters the folder off the main thread. On the main
 * thread it then replaces the static images list, hands it to the adapter and restores the grid
 * state that onPause saved in savedImageState. ImageSpanSizeLookup reads the same static list to
 * size cells.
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

import app.adapters.ImageAdapter;
import app.databinding.StatusFragmentBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;

public class ImageStatusFragment extends Fragment {
    /**
     * Shared with ImageSpanSizeLookup and replaced by every finished load; it starts empty, so the
     * lookup's empty case applies until the first load ends.
     */
    public static ArrayList<MediaModel> images = new ArrayList<>();
    /**
     * Written by each onPause and read after the next load; being static, it outlives the
     * fragment's view.
     */
    public static Bundle savedImageState;
    public StatusFragmentBinding binding;
    public ImageAdapter adapter;
    /**
     * Read by VideoStatusFragment as the imageType of every video item.
     */
    public static int imageType = 1;
    /**
     * Latest load, kept so onPause and onResume can cancel it while it is pending or running.
     */
    public ImageLoadTask loadTask;

    /**
     * Non-static inner class so its callbacks can use the fragment's adapter and binding; the
     * matching lint warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public final class ImageLoadTask extends AsyncTask<Void, Void, ArrayList<MediaModel>> {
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
                // listFiles returns null on an I/O error, so a null or empty listing leaves the
                // result empty rather than failing.
                if (files != null && files.length > 0) {
                    // Comparator.comparingLong needs API 24; older devices use
                    // ImageFileComparator, which gives the same oldest-first order by
                    // lastModified.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
                    } else {
                        Arrays.sort(files, new ImageFileComparator());
                    }
                    for (File statusFile : files) {
                        // Lower-casing makes the extension test case-insensitive: STATUS.JPG
                        // becomes status.jpg and matches .jpg, while a .mp4 file fails every check
                        // and is skipped.
                        String lowerPath = statusFile.getAbsolutePath().toLowerCase();
                        if (lowerPath.endsWith(".jpg") || lowerPath.endsWith(".jpeg") || lowerPath.endsWith(".png") || lowerPath.endsWith(".bmp")
                                || lowerPath.endsWith(".webp") || lowerPath.endsWith(".heic") || lowerPath.endsWith(".heif")) {
                            MediaModel mediaModel = new MediaModel();
                            mediaModel.setFile_path(statusFile.getAbsolutePath());
                            mediaModel.setImageType(0);
                            mediaModel.setIs_deleted(false);
                            mediaModel.setVideo(false);
                            mediaModel.setMediaType(1);
                            mediaModel.setFile_name(statusFile.getName());
                            result.add(mediaModel);
                        }
                    }
                }
            }
            return result;
        }

        @Override
        public final void onPostExecute(ArrayList<MediaModel> result) {
            super.onPostExecute(result);
            // A shallow copy of the result becomes the shared static list, replacing the previous
            // load instead of appending to it.
            images = (ArrayList) result.clone();
            adapter.setData(images);
            try {
                // Scroll state is restored only after the adapter holds the new items, so it
                // applies to the freshly loaded grid; any failure here just prints a trace.
                if (savedImageState != null) {
                    Parcelable parcelable = savedImageState.getParcelable("recycler_images");
                    Objects.requireNonNull(binding.recyclerView.getLayoutManager()).onRestoreInstanceState(parcelable);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (binding != null) {
                binding.progress.setVisibility(View.GONE);
            }
            if (binding != null) {
                binding.emptyView.setVisibility(View.GONE);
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
        // Three columns: each image spans one, and ImageSpanSizeLookup returns all three when the
        // shared list is empty.
        MyGridLayoutManager mainLayoutManager = new MyGridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        binding.recyclerView.setLayoutManager(mainLayoutManager);
        mainLayoutManager.setSpanSizeLookup(new ImageSpanSizeLookup());
        binding.recyclerView.setLayoutManager(mainLayoutManager);
        try {
            adapter = new ImageAdapter(getActivity());
            binding.recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return binding.root;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // A new Bundle on each pause keeps only the latest grid state for the next load to
            // restore.
            savedImageState = new Bundle();
            Parcelable saveImageRecyclerViewState = Objects.requireNonNull(binding.recyclerView.getLayoutManager()).onSaveInstanceState();
            savedImageState.putParcelable("recycler_images", saveImageRecyclerViewState);
            // cancel(true) may interrupt the scan; a cancelled AsyncTask calls onCancelled instead
            // of onPostExecute, so its stale result never reaches the adapter.
            if (loadTask != null && (loadTask.getStatus() == AsyncTask.Status.RUNNING || loadTask.getStatus() == AsyncTask.Status.PENDING)) {
                loadTask.cancel(true);
            }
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
        loadTask = new ImageLoadTask();
        loadTask.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
