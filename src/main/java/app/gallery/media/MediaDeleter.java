/*
 * Removes media store rows that match file paths. getMediaStoreUri picks the images, video or
 * general files collection from the path's extension and finds the row whose _data equals the
 * path. deleteFromMediaStore deletes through that uri, and DeleteMedia runs it for each flagged
 * item in a gallery list. askScopePermission instead asks the system to confirm deleting a list of
 * uris.
 */
package app.gallery.media;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.Mivetec.Gallery.model.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MediaDeleter {
    /**
     * Handles only items that are not section titles, whose isIs_deleted flag is set and whose
     * file still exists. An exception on one item is printed and the loop continues.
     */
    public static void DeleteMedia(ArrayList<MediaModel> allMedia, Activity activity) {
        for (int i = 0; i < allMedia.size(); i++) {
                if (!allMedia.get(i).isASectionTitle() && allMedia.get(i).isIs_deleted()) {
                MediaModel mediaModel = allMedia.get(i);
                File file = new File(mediaModel.getFile_path());
                if (file.exists()) {
                    try {
                        String absolutePath = file.getAbsolutePath();
                        deleteFromMediaStore(absolutePath, activity);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns true only when exactly one row was removed; a path with no row or any exception
     * yields false.
     */
    public static boolean deleteFromMediaStore(String path, Context context) {
        try {
            Uri uri = getMediaStoreUri(path, context);
            // The delete repeats the path as a selection on the item uri, so the row must match
            // both the looked-up id and the path. A null uri gives false without any delete.
            return uri != null && context.getContentResolver().delete(uri, "_data=?", new String[]{path}) == 1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    public static void askScopePermission(Activity activity, List<Uri> list) {
        // Below Android 11 (API 30) this does nothing. From API 30 on, createDeleteRequest builds
        // a system confirmation for the listed uris.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PendingIntent createDeleteRequest = MediaStore.createDeleteRequest(activity.getContentResolver(), list);
            try {
                // The user's answer reaches the activity's onActivityResult with request code
                // 1712.
                activity.startIntentSenderForResult(createDeleteRequest.getIntentSender(), 1712, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns the content uri of the first row whose _data equals the path, or null when no row
     * matches or the query throws an Exception.
     */
    public static Uri getMediaStoreUri(String deletePath, Context context) {
        Uri uri;
        String lowerPath = deletePath.toLowerCase();
        int mediaType;
        // Codes match MediaHelper.getMediaType. Example: a path ending in Clip.MOV lowercases to
        // end in .mov, so it gets 2 (video).
        if (lowerPath.endsWith(".jpg") || lowerPath.endsWith(".jpeg") || lowerPath.endsWith(".png") || lowerPath.endsWith(".bmp") || lowerPath.endsWith(".webp") || lowerPath.endsWith(".heic") || lowerPath.endsWith(".heif")) {
            mediaType = 1;
        } else if (lowerPath.endsWith(".mp4") || lowerPath.endsWith(".mkv") || lowerPath.endsWith(".avi") || lowerPath.endsWith(".3gp") || lowerPath.endsWith(".mov") || lowerPath.endsWith(".m4v") || lowerPath.endsWith(".3gpp")) {
            mediaType = 2;
        } else if (lowerPath.endsWith(".gif")) {
            mediaType = 4;
        } else if (lowerPath.endsWith(".svg")) {
            mediaType = 16;
        } else {
            mediaType = 0;
        }
        // GIF and SVG files are looked up among images, and unknown types in the whole external
        // Files collection.
        if (mediaType == 1 || mediaType == 4 || mediaType == 16) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (mediaType == 2) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Files.getContentUri("external");
        }

        Cursor cursor = null;
        Uri withAppendedPath = null;

        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_id"}, "_data= ?", new String[]{deletePath}, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex("_id");

                if (cursor.moveToFirst()) {
                   // The row's _id is appended to the collection uri, so id 42 in images gives the
                   // images uri followed by /42.
                   withAppendedPath = Uri.withAppendedPath(uri, String.valueOf(cursor.getInt(columnIndex)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            if (cursor != null) {
                cursor.close();
            }
            throw t;

        }
        if (cursor != null) {
            cursor.close();
        }
        return withAppendedPath;
    }
}
