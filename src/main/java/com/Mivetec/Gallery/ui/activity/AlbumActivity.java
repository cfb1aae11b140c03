/*
 * Shows the files of one MediaStore folder, given by path and parent id in the intent, as a
 * three-column grid grouped by MediaHelper.groupMedia. Loading runs on a background thread; the
 * grouped list is then stored in the shared album list field and handed to the adapter on the main
 * thread. Selection lives in the static MediaConstants.selectedCount and in each model's
 * is_deleted flag, and selectedPaths turns those flags into paths for copy, move and delete. A
 * finished copy, move or delete calls notifyCopyMoveDone, which clears the count and reloads.
 */
package com.Mivetec.Gallery.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Mivetec.Gallery.R;
import com.Mivetec.Gallery.model.AlbumModel;
import com.Mivetec.Gallery.model.MediaModel;
import com.Mivetec.Gallery.utility.MyGridLayoutManager;

import java.io.File;
import java.util.ArrayList;

import app.adapter.MediaAdapter;
import app.gallery.media.FileCopyTask;
import app.gallery.media.MediaConstants;
import app.gallery.media.MediaDeleter;
import app.gallery.media.MediaHelper;
import callbacks.CopyMoveListener;
import listener.FolderClickListener;

/**
 * One album's media grouped by day, with selection, copy, move, delete, "set as" and play.
 */
public class AlbumActivity extends BaseActivity implements FolderClickListener, CopyMoveListener {
    public MediaAdapter adapter;
    public String albumPath;
    public long albumId;
    public View selectionLayout;
    public TextView selectedCountView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        logEvent("Act_Album_Open");
        // album_path must be present, because new File(null) below throws NullPointerException; a
        // missing album_ID reads as 0, and the query then matches parent 0.
        albumPath = getIntent().getStringExtra("album_path");
        albumId = getIntent().getLongExtra("album_ID", 0);
        // The count is static and shared across screens, so it is zeroed before any row binds;
        // otherwise a count left by another grid would open this one in selection mode.
        MediaConstants.selectedCount = 0;
        ((TextView) findViewById(R.id.txt_album_name)).setText(new File(albumPath).getName());
        selectionLayout = findViewById(R.id.ly_selection);
        selectedCountView = findViewById(R.id.txt_selected_count);
        RecyclerView recyclerView = findViewById(R.id.recyclerView_media);
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Section titles and the footer take the whole width
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == 2 ? 1 : 3;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Assigned before the grid is laid out, which is the first time the span lookup above
        // reads this field.
        adapter = new MediaAdapter(this, this);
        recyclerView.setAdapter(adapter);
        // mediaCount skips title rows: with 5 files under 2 titles, a count of 5 makes the tap
        // clear everything, while a count of 4 selects all 5.
        findViewById(R.id.btn_select_all).setOnClickListener(view -> {
            // A second tap once everything is selected clears the selection
            adapter.setSelectAll(MediaConstants.selectedCount < mediaCount());
            updateSelection();
        });
        findViewById(R.id.btn_copy).setOnClickListener(view -> chooseAlbum(true));
        findViewById(R.id.btn_move).setOnClickListener(view -> chooseAlbum(false));
        findViewById(R.id.btn_delete).setOnClickListener(view -> deleteSelected());
        findViewById(R.id.btn_set_as).setOnClickListener(view -> MediaHelper.SetAsWallPaper(arrayList_album_media_act, this));
        // The grid stays empty until the background load posts its result.
        loadMedia();
    }

    @Override
    public void onStart() {
        super.onStart();
        showAdsOnStart();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode
        if (MediaConstants.selectedCount > 0) {
            adapter.setSelectAll(false);
            updateSelection();
            return;
        }
        super.onBackPressed();
        isShowInit = true;
    }

    /**
     * Reads the album's media off the main thread, groups it and shows it.
     */
    public void loadMedia() {
        // The query and the grouping run off the main thread. The list field and the adapter are
        // touched only inside runOnUiThread, so readers such as selectedPaths see them on the main
        // thread.
        MediaHelper.ensureBackgroundThread(() -> {
            ArrayList<MediaModel> grouped = MediaHelper.groupMedia(queryMedia());
            runOnUiThread(() -> {
                arrayList_album_media_act = grouped;
                adapter.updateArray(grouped);
                updateSelection();
            });
        });
    }

    public ArrayList<MediaModel> queryMedia() {
        ArrayList<MediaModel> media = new ArrayList<>();
        // The loop below reads these columns by index 0 to 7, so their order here must not change
        // without updating those reads.
        String[] projection = {"_data", "_display_name", "_size", "date_modified", "media_type", "duration", "width", "height"};
        // Bound in order to the three ? marks: the album's parent id, then the image media type,
        // then the video media type.
        String[] selectionArgs = {String.valueOf(albumId), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        // The try closes the cursor on every path. A null cursor is allowed by try-with-resources
        // and simply ends the loop at once.
        try (Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                "parent=? AND (media_type=? OR media_type=?)", selectionArgs, "date_modified DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                MediaModel model = new MediaModel();
                model.setFile_path(cursor.getString(0));
                model.setFile_name(cursor.getString(1));
                model.setSize(cursor.getLong(2));
                // MediaStore keeps seconds; the grouping works in milliseconds
                model.setLast_modified(cursor.getLong(3) * 1000);
                // mediaType comes from the path through MediaHelper, while isVideo comes from
                // MediaStore's media_type column, so the two are set independently.
                model.setMediaType(MediaHelper.getMediaType(model.getFile_path()));
                model.setVideo(cursor.getInt(4) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
                model.setVideo_duration(cursor.getLong(5));
                model.setFile_width(cursor.getLong(6));
                model.setFile_height(cursor.getLong(7));
                media.add(model);
            }
        }
        return media;
    }

    @Override
    public void folderClick(int position, Boolean isSelectMode, String path) {
        // Only a plain tap on a video opens the player, with media type 3. The position indexes
        // the adapter's grouped list, title rows included, and the bar is refreshed after every
        // click.
        if (!isSelectMode && adapter.mediaList.get(position).isVideo()) {
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("media", path);
            intent.putExtra("media_type", 3);
            startActivity(intent);
        }
        updateSelection();
    }

    /**
     * Shows the selection bar with the count while anything is selected.
     */
    public void updateSelection() {
        if (MediaConstants.selectedCount > 0) {
            selectionLayout.setVisibility(View.VISIBLE);
            selectedCountView.setText(getString(R.string.str_selected_count, MediaConstants.selectedCount));
        } else {
            selectionLayout.setVisibility(View.GONE);
        }
    }

    public ArrayList<String> selectedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (MediaModel model : arrayList_album_media_act) {
            // Title rows carry no file, so they are skipped even if flagged.
            if (!model.isASectionTitle() && model.isIs_deleted()) {
                paths.add(model.getFile_path());
            }
        }
        return paths;
    }

    private int mediaCount() {
        int count = 0;
        for (MediaModel model : arrayList_album_media_act) {
            if (!model.isASectionTitle()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Copies (keepOriginal) or moves the selection into an album picked from the others.
     */
    public void chooseAlbum(boolean keepOriginal) {
        // The current album is left out by exact path match. names and targets share indexes, so
        // the dialog's which picks the matching folder.
        ArrayList<AlbumModel> targets = new ArrayList<>();
        for (AlbumModel album : arrayList_album) {
            if (!album.getBucket_path().equals(albumPath)) {
                targets.add(album);
            }
        }
        String[] names = new String[targets.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = targets.get(i).getBucketName();
        }
        // The selected paths are collected when an album is tapped, not when the dialog opens;
        // with no other album the list is empty.
        new AlertDialog.Builder(this)
                .setTitle(R.string.str_choose_album)
                .setItems(names, (dialog, which) -> new FileCopyTask(this, selectedPaths(),
                        new File(targets.get(which).getBucket_path()), keepOriginal, this).execute())
                .show();
    }

    @Override
    public void notifyCopyMoveDone() {
        // The reload builds fresh models, so no selection flag survives, and zeroing the count
        // keeps the bar in step with that.
        MediaConstants.selectedCount = 0;
        loadMedia();
    }

    /**
     * From API 30 the system asks the user first (result 1712); below it the files go at once.
     */
    public void deleteSelected() {
        // Paths for which getMediaStoreUri gives null are dropped, and the system's answer comes
        // back to onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ArrayList<Uri> uris = new ArrayList<>();
            for (String path : selectedPaths()) {
                Uri uri = MediaDeleter.getMediaStoreUri(path, this);
                if (uri != null) {
                    uris.add(uri);
                }
            }
            MediaDeleter.askScopePermission(this, uris);
        } else {
            MediaDeleter.DeleteMedia(arrayList_album_media_act, this);
            notifyCopyMoveDone();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed request leaves the files, the selection and the grid as they were.
        if (requestCode == 1712 && resultCode == RESULT_OK) {
            // Whatever the system has not removed yet goes now
            MediaDeleter.DeleteMedia(arrayList_album_media_act, this);
            notifyCopyMoveDone();
        }
    }
}
