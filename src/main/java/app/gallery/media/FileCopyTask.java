/*
 * Copies a list of file paths into a destination folder on a background thread while a spinner
 * dialog is shown. onPreExecute shows the dialog, doInBackground copies each file and updates the
 * media store, and onPostExecute hands off to CopyDoneRunnable. CopyDoneRunnable reads the task's
 * public dialog and listener fields, so these must stay set until it runs.
 */
package app.gallery.media;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;

import callbacks.CopyMoveListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public final class FileCopyTask extends AsyncTask {
    public Activity activity;
    /**
     * The constructor replaces this empty list with the caller's list, which may be null or hold
     * null entries.
     */
    public ArrayList<String> pendingFiles = new ArrayList<>();
    public File destDir;
    /**
     * When false, each source's media store row is deleted once its copy has content.
     */
    public boolean keepOriginal;
    public CopyMoveListener listener;
    public ProgressDialog progressDialog;
    public FileCopyTask(Activity activity, ArrayList<String> files, File destDir, boolean keepOriginal, CopyMoveListener listener) {
        this.activity = activity;
        this.pendingFiles = files;
        this.destDir = destDir;
        this.keepOriginal = keepOriginal;
        this.listener = listener;
        this.progressDialog = new ProgressDialog(activity);
        this.progressDialog.setMessage("Progress...");
        // Making the dialog non-cancelable stops the user from dismissing it during the copy.
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setCancelable(false);
    }

    /**
     * Inserts a row into the external Files collection with the file's absolute path and name, so
     * media queries can find the new copy.
     */
    public final void registerMediaFile(File file) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_data", file.getAbsolutePath());
        contentValues.put("_display_name", file.getName());
        this.activity.getContentResolver().insert(MediaStore.Files.getContentUri("external"), contentValues);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // With a null or empty list nothing is copied, and the task still ends through
        // onPostExecute.
        if (!(pendingFiles == null || pendingFiles.size() <= 0)) {
            for (int i = 0; i < pendingFiles.size(); i++) {
                // Null entries are skipped, and an IOException on one file is printed before the
                // loop moves on to the next.
                if (pendingFiles.get(i) != null) {
                    File file = new File(pendingFiles.get(i));
                    File file2 = new File(this.destDir, file.getName());
                    // Avoid overwriting: append a timestamp to the name
                    if (file2.exists()) {
                        String name = file.getName();
                        // Example: if clip.mp4 already exists, the extension is .mp4 and the base
                        // is clip, so the copy becomes clip_<current millis>.mp4. A name with no
                        // dot, such as notes, becomes notes_<current millis>.
                        String substring = name.lastIndexOf(".") >= 0 ? name.substring(name.lastIndexOf(".")) : "";
                        if (name.indexOf(".") > 0) {
                            name = name.substring(0, name.lastIndexOf("."));
                        }
                        file2 = new File(this.destDir, name + "_" + System.currentTimeMillis() + substring);
                    }
                    FileChannel inChannel = null;
                    FileChannel outChannel = null;
                    try {
                        outChannel = new FileOutputStream(file2).getChannel();
                        inChannel = new FileInputStream(file).getChannel();
                        inChannel.transferTo(0, inChannel.size(), outChannel);
                        inChannel.close();
                        // A move drops the original's media store entry once the copy is written
                        if (!this.keepOriginal && file2.exists() && file2.length() > 0) {
                            MediaDeleter.deleteFromMediaStore(file.getPath(), this.activity);
                        }
                        // The copy is registered whether or not the original was kept.
                        registerMediaFile(file2);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (inChannel != null) {
                                inChannel.close();
                            }
                            if (outChannel != null) {
                                outChannel.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }
        return null;
    }
    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        // The Handler made here posts CopyDoneRunnable one second later instead of finishing at
        // once.
        new Handler().postDelayed(new CopyDoneRunnable(this), 1000);

    }
    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // Shows the dialog before doInBackground starts, unless it is already showing.
        if (this.progressDialog != null && !this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }
}
