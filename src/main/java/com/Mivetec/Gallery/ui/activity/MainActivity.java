/*
 * Lists the device's image and video folders in a three-column grid and starts the app's ad and
 * update setup. onCreate wires up the grid and buttons. It loads the albums at once if storage is
 * granted and asks for it otherwise, then starts the ad settings fetch and the update check.
 * Albums are reloaded on onRestart, and when the permission or activity callback with code 2248
 * finds storage granted. Each load runs queryAlbums on a background thread and hands the list back
 * on the UI thread, where it goes into the shared BaseActivity.arrayList_album and the adapter.
 */
package com.Mivetec.Gallery.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Mivetec.Gallery.R;
import com.Mivetec.Gallery.apiManage.AdsSettingsClient;
import com.Mivetec.Gallery.apiManage.Msg;
import com.Mivetec.Gallery.model.AlbumModel;
import com.Mivetec.Gallery.utility.MyGridLayoutManager;
import com.Mivetec.Gallery.whats.StatusActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.adapter.AlbumAdapter;
import app.gallery.media.MediaHelper;

/**
 * The launcher: the album grid, the storage permission, the ad settings and the update prompt.
 */
public class MainActivity extends BaseActivity {
    public AlbumAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        logEvent("Act_Main_Open");
        RecyclerView recyclerView = findViewById(R.id.recyclerView_album);
        // Three spans per row; the lookup below decides how many of them each item takes.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // The footer row takes the whole width
            @Override
            public int getSpanSize(int position) {
                // A type-1 item takes one of the three spans, so three of them fill a row; any
                // other type takes all three. The adapter field is only read during layout, after
                // it has been assigned below.
                return adapter.getItemViewType(position) == 1 ? 1 : 3;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AlbumAdapter(this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btn_statuses).setOnClickListener(view -> startActivity(new Intent(this, StatusActivity.class)));
        findViewById(R.id.btn_language).setOnClickListener(view -> startActivity(new Intent(this, LanguageActivity.class)));
        // Without storage access nothing is loaded here; the permission and activity callbacks
        // load the albums once access is granted.
        if (hasStoragePermission(this)) {
            loadAlbums();
        } else {
            requestPermissions(this);
        }
        // These two run whether or not storage is granted.
        loadAdsSettings();
        newUpdateVerCheck();
    }

    @Override
    public void onStart() {
        super.onStart();
        showAdsOnStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Back from an album, where media may have been copied, moved or deleted
        if (hasStoragePermission(this)) {
            loadAlbums();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2248) {
            if (hasStoragePermission(this)) {
                loadAlbums();
            } else {
                // When storage is still denied, the app-info screen is opened instead of asking
                // again.
                openAppInfo();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the app's settings page, where the user may have granted storage
        if (requestCode == 2248 && hasStoragePermission(this)) {
            loadAlbums();
        }
    }

    /**
     * Reads the albums off the main thread, then shows them; the footer spins meanwhile.
     */
    public void loadAlbums() {
        // The MediaStore query runs here, off the main thread.
        MediaHelper.ensureBackgroundThread(() -> {
            ArrayList<AlbumModel> albums = queryAlbums();
            runOnUiThread(() -> {
                // Stored and applied on the UI thread, so the adapter is only touched from there.
                BaseActivity.arrayList_album = albums;
                // Cleared before UpdateArray so the rows are rebuilt with loading finished.
                AlbumAdapter.isLoading = false;
                adapter.UpdateArray(albums);
            });
        });
    }

    /**
     * One album per folder holding images or videos, newest item first as its thumbnail.
     */
    public ArrayList<AlbumModel> queryAlbums() {
        // Insertion order follows the newest-first rows, so albums are ordered by their newest
        // file. Example: rows /a/x.jpg, /b/y.mp4, /a/z.jpg give album a (count 2, thumb x.jpg),
        // then b (count 1).
        LinkedHashMap<String, AlbumModel> albums = new LinkedHashMap<>();
        // Column 0 is the file path, column 1 the parent value kept in each AlbumModel.
        String[] projection = {"_data", "parent"};
        String[] selectionArgs = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        try (Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                "media_type=? OR media_type=?", selectionArgs, "date_modified DESC")) {
            // A null cursor yields an empty list.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                String folder = new File(path).getParent();
                AlbumModel album = albums.get(folder);
                if (album == null) {
                    album = new AlbumModel(folder, new File(folder).getName(), cursor.getLong(1));
                    // Set only for the first row of a folder, which the date_modified DESC order
                    // makes its newest.
                    album.setThumbPath(path);
                    album.setMediaType(MediaHelper.getMediaType(path));
                    albums.put(folder, album);
                }
                // Counted for every row, the first included, so a folder with one file ends at 1.
                album.setMediaCnt(album.getMediaCnt() + 1);
            }
        }
        return new ArrayList<>(albums.values());
    }

    /**
     * Applies the settings server's ad settings, or the static ones when they can't be had.
     */
    public void loadAdsSettings() {
        String url = getString(R.string.ads_settings_url);
        MediaHelper.ensureBackgroundThread(() -> {
            Msg msg = null;
            try {
                msg = AdsSettingsClient.fetchMsg(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Copied into an effectively final local for the UI-thread lambda.
            Msg serverMsg = msg;
            runOnUiThread(() -> {
                try {
                    if (serverMsg == null) {
                        setStaticsAdsId();
                    } else {
                        setServerAdsData(serverMsg);
                    }
                } catch (NumberFormatException e) {
                    setStaticsAdsId();
                }
                // Runs after either branch.
                AdsCentralInterstitial();
            });
        });
    }
}
