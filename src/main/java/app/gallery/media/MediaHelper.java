/*
 * Static helpers for the gallery screens. toContentUri and findMediaUri turn file paths into media
 * store uris and fall back to a FileProvider uri, and resolveUri shows a toast when nothing
 * resolves. setAsIntent uses these on a background thread to open a "set as" chooser. groupMedia
 * and sortMedia build the displayed list from grouping and sorting flags stored through
 * MyGalleryApp, placing a title item before each group. The other helpers format dates and
 * durations, sort files by extension and post toasts on the UI thread.
 */
package app.gallery.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import callbacks.ThreadCallback;

import com.Mivetec.Gallery.R;
import com.Mivetec.Gallery.model.MediaModel;
import com.Mivetec.Gallery.utility.MyGalleryApp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public final class MediaHelper {
    /**
     * Opens the set-as chooser for each item whose isIs_deleted flag is set, with one launch per
     * item.
     */
    public static void SetAsWallPaper(ArrayList<MediaModel> allMediaListModel,Activity activity) {
        for (int i = 0; i < allMediaListModel.size(); i++) {
            if (allMediaListModel.get(i).isIs_deleted()) {
                setAsIntent(allMediaListModel.get(i).getFile_path(), activity);
            }
        }
    }
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(String timeMillis, boolean withDay) {
        String dateFormat = "";
        if (!MediaConstants.isNumeric(timeMillis)) {
            return dateFormat;
        }
        Calendar calendar =Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(Long.parseLong(timeMillis));
        if (withDay) {
            dateFormat = "dd MMMM yyyy";
        } else {
            dateFormat = "MMMM yyyy";
        }

        return new SimpleDateFormat(dateFormat).format(calendar.getTime());
    }
    public static String formatDuration(long mediaDurationType) {
        // Splits the millisecond count into whole hours and the minutes and seconds left over.
        // Example: 3,725,000 ms gives 1 h, 62 - 60 = 2 min and 3725 - 3720 = 5 s, so 01:02:05.
        // 125,000 ms has no hours and gives 02:05.
        long hours = TimeUnit.MILLISECONDS.toHours(mediaDurationType);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(mediaDurationType) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mediaDurationType));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(mediaDurationType) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaDurationType));
        return hours != 0 ? String.format("%02d:%02d:%02d", Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)) : String.format("%02d:%02d", Long.valueOf(minutes), Long.valueOf(seconds));
    }
    // 1 = image, 2 = video, 4 = GIF, 16 = SVG, 0 = anything else
    public static int getMediaType(String path) {
        // Matching uses the lowercased extension, so Photo.JPG counts as an image (1).
        String lowerCase = path.toLowerCase();
        if (!lowerCase.endsWith(".jpg") && !lowerCase.endsWith(".jpeg") && !lowerCase.endsWith(".png") && !lowerCase.endsWith(".bmp") && !lowerCase.endsWith(".webp") && !lowerCase.endsWith(".heic") && !lowerCase.endsWith(".heif")) {
            if (lowerCase.endsWith(".mp4") || lowerCase.endsWith(".mkv") || lowerCase.endsWith(".avi") || lowerCase.endsWith(".3gp") || lowerCase.endsWith(".mov") || lowerCase.endsWith(".m4v") || lowerCase.endsWith(".3gpp")) {
                return 2;
            }
            if (lowerCase.endsWith(".gif")) {
                return 4;
            }
            if (lowerCase.endsWith(".svg")) {
                return 16;
            }
            return 0;
        }
        return 1;

    }
    /**
     * A missing file gives null. Otherwise the method looks for a row in the collection that fits
     * the file's type, and builds a FileProvider uri only when none is found.
     */
    public static Uri toContentUri(File file, Context context) {
        Uri uri = null;
        if (!file.exists()) {
            return null;
        }
        if (getMediaType(file.getAbsolutePath()) == 0) {
            uri = findMediaUri(file.getAbsolutePath(), MediaStore.Files.getContentUri("external"), context);
        } else {
            String absolutePath = file.getAbsolutePath();
            Uri collectionUri;
            int type = getMediaType(absolutePath);
            if (type == 1 || type == 4 || type == 16) {
                collectionUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if (type == 2) {
                collectionUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else {
                collectionUri = MediaStore.Files.getContentUri("external");
            }
            uri = findMediaUri(absolutePath, collectionUri, context);
        }
        // Fall back to the app's own file provider when the media store has no entry
        if (uri == null) {
            // The authority is the package name plus .provider, so the app's declared provider
            // must use that authority.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        }
        return uri;

    }
    /**
     * Drops any existing title items. With flag 1 it returns a flat sorted list. Otherwise it
     * groups items by their grouping key, orders the groups with sortGroups and emits a new title
     * item followed by that group's sorted items, e.g. [title A, items of A, title B, items of B].
     */
    public static ArrayList<MediaModel> groupMedia(ArrayList<MediaModel> allMediaListModelList) {
        int mediaGroupMediaType = new MyGalleryApp().getInt("all_media_group_media_type", MediaConstants.DEFAULT_GROUP_TYPE);
        ArrayList<MediaModel> sortMediaTypeList;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sortMediaTypeList = (ArrayList) allMediaListModelList.stream().filter(ContentItemFilter.INSTANCE).collect(Collectors.toList());
        } else {
            sortMediaTypeList = new ArrayList<>();
            for (int index = 0; index < allMediaListModelList.size(); index++) {
                if (!allMediaListModelList.get(index).isASectionTitle()) {
                    sortMediaTypeList.add(allMediaListModelList.get(index));
                }
            }
        }
        // Flag 1 means no grouping: just sort the plain list
        if ((mediaGroupMediaType & 1) != 0) {
            sortMedia(sortMediaTypeList);
            return sortMediaTypeList;
        }
        // LinkedHashMap keeps the groups in first-seen order until sortGroups sets the final
        // order.
        LinkedHashMap<String, ArrayList<MediaModel>> linkedHashMap = new LinkedHashMap<>();
        Iterator<MediaModel> it = sortMediaTypeList.iterator();
        while (it.hasNext()) {
            MediaModel next = it.next();
            String groupingKey = next.getGroupingKey(mediaGroupMediaType);
            if (!linkedHashMap.containsKey(groupingKey)) {
                ArrayList<MediaModel> groupList = new ArrayList<>();
                groupList.add(next);
                linkedHashMap.put(groupingKey, groupList);
            } else {
                linkedHashMap.get(groupingKey).add(next);
            }
        }
        LinkedHashMap<String, ArrayList<MediaModel>> sortGroups = sortGroups(linkedHashMap, mediaGroupMediaType);
        // Today and yesterday use the same day pattern as the titles, so a matching title can be
        // replaced by a word.
        String today = formatDate(String.valueOf(System.currentTimeMillis()), true);
        String yesterday = formatDate(String.valueOf(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS), true);
        ArrayList<MediaModel> arrayList = new ArrayList<>();
        for (Map.Entry<String, ArrayList<MediaModel>> entry : sortGroups.entrySet()) {
            String key = entry.getKey();
            ArrayList<MediaModel> groupItems = entry.getValue();
            sortMedia(groupItems);
            // Turn the grouping key into the section title shown to the user
            if ((mediaGroupMediaType & 2) != 0 || (mediaGroupMediaType & 4) != 0) {
                key = formatDate(key, true);
                if (key.matches(today)) {
                    key = "Today";
                } else if (key.matches(yesterday)) {
                    key = "Yesterday";
                }
            } else if ((mediaGroupMediaType & 64) != 0 || (mediaGroupMediaType & 128) != 0) {
                key = formatDate(key, false);
            } else if ((mediaGroupMediaType & 8) != 0) {
                int parseInt = Integer.parseInt(key);
                // Codes from getMediaType: 1 Images, 2 Videos, 4 GIFs, 16 SVGs. Any other code,
                // including 0, becomes Portraits.
                key = parseInt != 1 ? parseInt != 2 ? parseInt != 4 ? parseInt != 16 ? "Portraits" : "SVGs" : "GIFs" : "Videos" : "Images";
            } else if ((mediaGroupMediaType & 16) != 0) {
                key = key.toUpperCase();
            }
            arrayList.add(new MediaModel(key));
            arrayList.addAll(groupItems);
        }
        return arrayList;
    }
    public static void ensureBackgroundThread(final ThreadCallback threadCallback) {
        // On the main thread the callback runs on a new thread. On any other thread it runs at
        // once, before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    threadCallback.onCallBackThread();
                }
            }).start();
        } else {
            threadCallback.onCallBackThread();
        }
    }
    /**
     * Appends the _id of the first row in the given collection whose _data equals the path to that
     * collection's uri. No match or a query exception gives null.
     */
    public static Uri findMediaUri(String mediaUriPath, Uri uri, Context context) {
        Cursor cursor = null;
        try {
            String[] projection = {"_id"};
            String[] selectionArgs = {mediaUriPath};
            try {
                cursor = context.getContentResolver().query(uri, projection, "_data= ?", selectionArgs, null);
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex("_id");
                    if (cursor.moveToFirst()) {
                        Uri withAppendedPath = Uri.withAppendedPath(uri, String.valueOf(cursor.getInt(columnIndex)));
                        cursor.close();
                        return withAppendedPath;
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                return null;

            } catch (Exception e) {
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
    }
    /**
     * Uris that are not content uris get a type from their extension alone. Content uris ask the
     * resolver first, then fall back to the extension of the original path. The result may be
     * null. Its caller resolves the path first, so it is only given paths that resolve.
     */
    public static String getMimeType(String path, Activity activity) {
        String mimeType = null;
        Uri resultMediaUri = resolveUri(path, activity);
        if (resultMediaUri.getScheme() == null || !"content".equals(resultMediaUri.getScheme())) {
            String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(resultMediaUri.toString());
            MimeTypeMap singleton = MimeTypeMap.getSingleton();
            return singleton.getMimeTypeFromExtension(fileExtensionFromUrl.toLowerCase());
        }
        String type = activity.getContentResolver().getType(resultMediaUri);
        if (type != null) {
            return type;
        }
        String fileExtensionFromUrl2 = MimeTypeMap.getFileExtensionFromUrl(path);
        if (fileExtensionFromUrl2 != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl2);
        }
        return mimeType;

    }
    public static String getImgToPdfDir() {
        // Builds <external storage>/Download/ImgToPDF, creating it and any parents when missing,
        // and returns the path whether or not that succeeded.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS, "ImgToPDF");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();

    }
    public static ArrayList<MediaModel> sortMedia(ArrayList<MediaModel> allMediaList) {
        // The sort flags are read again on each call, so a changed setting applies to the next
        // sort.
        final int sortType = new MyGalleryApp().getInt("media_sort_type", MediaConstants.DEFAULT_SORT_TYPE);
        Collections.sort(allMediaList, new Comparator() {
            @Override
            public final int compare(Object first, Object second) {
                MediaModel mediaModel = (MediaModel) first;
                MediaModel mediaModel2 = (MediaModel) second;
                int flags = sortType;
                int signum = 0;
                // 1 = by name, 4 = by last modified, 8 = by size; 16 reverses the order
                if ((flags & 1) != 0) {
                    // If either name is null the pair compares equal, so the stable sort keeps
                    // those items where they were.
                    if (!(mediaModel.getFile_name() == null || mediaModel2.getFile_name() == null)) {
                        signum = mediaModel.getFile_name().toLowerCase().compareTo(mediaModel2.getFile_name().toLowerCase());
                    }
                } else if ((flags & 4) != 0) {
                    // Signum turns any gap into -1, 0 or 1. Name is checked before date and size,
                    // so only the first flag that is set counts, and with none set the list keeps
                    // its order. Example: flags 4 | 16 = 20 sort newest first.
                    signum = Long.signum(mediaModel.getLast_modified() - mediaModel2.getLast_modified());
                } else if ((flags & 8) != 0) {
                    signum = Long.signum(mediaModel.getSize() - mediaModel2.getSize());
                }
                return (sortType & 16) != 0 ? signum * -1 : signum;
            }
        });
        return allMediaList;

    }
    public static LinkedHashMap<String, ArrayList<MediaModel>> sortGroups(LinkedHashMap<String, ArrayList<MediaModel>> linkedHashMap, final int groupType) {



        // The entries are copied into a list and sorted, then put into a new LinkedHashMap, which
        // keeps that sorted order.
        ArrayList arrayList = new ArrayList(linkedHashMap.entrySet());
        Collections.sort(arrayList, new Comparator() {
            @Override
            public final int compare(Object first, Object second) {
                Map.Entry entry = (Map.Entry) first;
                Map.Entry entry2 = (Map.Entry) second;
                int flags = groupType;
                int compareResult = 0;
                // Date-based groups have numeric keys; 1024 reverses the order
                if ((flags & 2) != 0 || (flags & 64) != 0 || (flags & 4) != 0 || (flags & 128) != 0) {
                    // A date key that does not parse as a long throws NumberFormatException, which
                    // is not caught here.
                    compareResult = Long.signum(Long.parseLong((String) entry.getKey()) - Long.parseLong((String) entry2.getKey()));
                    if ((flags & 1024) != 0) {
                        return compareResult * -1;
                    }
                    else{
                        return compareResult;
                    }
                } else {
                    // Other groupings compare keys as lowercase text, so "B" and "a" come out as
                    // "a", "B".
                    compareResult = ((String) entry.getKey()).toLowerCase().compareTo(((String) entry2.getKey()).toLowerCase());
                    if ((flags & 1024) != 0) {
                        return compareResult * -1;
                    }
                    else{
                        return compareResult;
                    }
                }
            }
        });
        LinkedHashMap<String, ArrayList<MediaModel>> linkedHashMap2 = new LinkedHashMap<>();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            linkedHashMap2.put((String) entry.getKey(), (ArrayList) entry.getValue());
        }
        return linkedHashMap2;

    }
    public static Uri resolveUri(String imgPath, Activity activity) {
        Uri resolvedUri = null;
        try {
            Uri imageUri = Uri.parse(imgPath);
            if ("content".equals(imageUri.getScheme())) {
                return imageUri;
            }
            String path = imageUri.toString().startsWith("/") ? imageUri.toString() : imageUri.getPath();
            resolvedUri = toContentUri(new File(path), activity);
        } catch (Exception e) {
            // an unusable path falls through to the toast below
        }
        // A null result, whether from a missing file or an exception, shows the not-found toast on
        // the UI thread.
        if (resolvedUri == null) {
            showToast(activity, activity.getString(R.string.str_media_not_found));
            return null;
        }
        return resolvedUri;
    }
    public static void setAsIntent(final String filePath, final Activity hostActivity) {
        ensureBackgroundThread(new ThreadCallback() {
            @Override
            public final void onCallBackThread() {
                Uri resolveUri = resolveUri(filePath, hostActivity);
                // resolveUri has already told the user that the file is not found
                if (resolveUri == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_ATTACH_DATA);
                // The MIME type comes from the original path, which getMimeType resolves a second
                // time.
                intent.setDataAndType(resolveUri, getMimeType(filePath, hostActivity));
                // Lets the chosen app read the uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The chooser starts with request code 258.
                hostActivity.startActivityForResult(Intent.createChooser(intent, hostActivity.getResources().getString(R.string.setAs)), 258);
            }
        });

    }
    /**
     * Posts to the UI thread so it can be called from background threads; a null activity is
     * ignored.
     */
    public static void showToast(Activity activity, String message) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
