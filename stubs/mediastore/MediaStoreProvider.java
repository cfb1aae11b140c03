// Stand-in for the system MediaStore content provider (authority "media"). It is part of the
// device, and Robolectric does not provide it, so tests register this one with
// Robolectric.setupContentProvider(MediaStoreProvider.class, "media"). Never in the app manifest.
package mediastore;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves the files, images and video tables from a single SQLite table in the test app's own
 * database file, so an images or video uri only adds a media_type filter to the same rows and ids.
 * On insert it derives the name, title, size, dates, bucket and MIME type from _data, and reads
 * the width, height and duration from the file if it exists at that moment.
 */
public class MediaStoreProvider extends ContentProvider {
    public static final String AUTHORITY = "media";
    public static final String TABLE = "files";
    public static final int TYPE_NONE = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 3;

    /** Method and keys MediaStore.createDeleteRequest uses with ContentResolver.call on this SDK. */
    public static final String CREATE_DELETE_REQUEST = "create_delete_request";
    public static final String EXTRA_RESULT = "result";
    public static final String DELETE_REQUEST_ACTION = "android.provider.action.MEDIA_DELETE_REQUEST_STANDIN";

    private static final int FILES = 1;
    private static final int FILES_ID = 2;
    private static final int IMAGES = 3;
    private static final int IMAGES_ID = 4;
    private static final int VIDEO = 5;
    private static final int VIDEO_ID = 6;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // Only the external volume's file, images and video paths are matched here; audio,
        // downloads and other volume names that the system provider serves all throw
        // IllegalArgumentException.
        MATCHER.addURI(AUTHORITY, "external/file", FILES);
        MATCHER.addURI(AUTHORITY, "external/file/#", FILES_ID);
        MATCHER.addURI(AUTHORITY, "external/images/media", IMAGES);
        MATCHER.addURI(AUTHORITY, "external/images/media/#", IMAGES_ID);
        MATCHER.addURI(AUTHORITY, "external/video/media", VIDEO);
        MATCHER.addURI(AUTHORITY, "external/video/media/#", VIDEO_ID);
    }

    private static final List<String> IMAGE_EXT = Arrays.asList(
            "jpg", "jpeg", "png", "bmp", "webp", "heic", "heif", "gif", "svg");
    private static final List<String> VIDEO_EXT = Arrays.asList(
            "mp4", "mkv", "avi", "3gp", "mov", "m4v", "3gpp");
    private static final Map<String, String> MIME = new HashMap<>();
    static {
        MIME.put("jpg", "image/jpeg");
        MIME.put("jpeg", "image/jpeg");
        MIME.put("png", "image/png");
        MIME.put("bmp", "image/bmp");
        MIME.put("webp", "image/webp");
        MIME.put("heic", "image/heic");
        MIME.put("heif", "image/heif");
        MIME.put("gif", "image/gif");
        MIME.put("svg", "image/svg+xml");
        MIME.put("mp4", "video/mp4");
        MIME.put("mkv", "video/x-matroska");
        MIME.put("avi", "video/avi");
        MIME.put("3gp", "video/3gpp");
        MIME.put("3gpp", "video/3gpp");
        MIME.put("mov", "video/quicktime");
        MIME.put("m4v", "video/x-m4v");
    }

    private SQLiteOpenHelper helper;

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "mediastore_standin.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "_data TEXT, _display_name TEXT, _size INTEGER, "
                    + "date_added INTEGER, date_modified INTEGER, "
                    + "media_type INTEGER DEFAULT 0, mime_type TEXT, parent INTEGER, "
                    + "bucket_id INTEGER, bucket_display_name TEXT, "
                    + "duration INTEGER, width INTEGER, height INTEGER, title TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate() {
        helper = new Helper(getContext());
        return true;
    }

    private static int matchOrThrow(Uri uri) {
        int code = MATCHER.match(uri);
        if (code == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return code;
    }

    /** Selection plus arguments, with the uri's own conditions ANDed in as parameters. */
    private static final class Where {
        final String clause;
        final String[] args;

        Where(Uri uri, String selection, String[] selectionArgs) {
            int code = matchOrThrow(uri);
            List<String> parts = new ArrayList<>();
            List<String> values = new ArrayList<>();
            if (selection != null && !selection.trim().isEmpty()) {
                parts.add("(" + selection + ")");
                if (selectionArgs != null) {
                    values.addAll(Arrays.asList(selectionArgs));
                }
            }
            if (code == IMAGES || code == IMAGES_ID) {
                parts.add("media_type=?");
                values.add(String.valueOf(TYPE_IMAGE));
            } else if (code == VIDEO || code == VIDEO_ID) {
                parts.add("media_type=?");
                values.add(String.valueOf(TYPE_VIDEO));
            }
            if (code == FILES_ID || code == IMAGES_ID || code == VIDEO_ID) {
                parts.add("_id=?");
                values.add(String.valueOf(ContentUris.parseId(uri)));
            }
            clause = parts.isEmpty() ? null : String.join(" AND ", parts);
            args = values.isEmpty() ? null : values.toArray(new String[0]);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Where where = new Where(uri, selection, selectionArgs);
        Cursor cursor = helper.getReadableDatabase().query(
                TABLE, projection, where.clause, where.args, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        int code = matchOrThrow(uri);
        switch (code) {
            case FILES:
                return "vnd.android.cursor.dir/file";
            case IMAGES:
                return "vnd.android.cursor.dir/image";
            case VIDEO:
                return "vnd.android.cursor.dir/video";
            default:
                Where where = new Where(uri, null, null);
                try (Cursor c = helper.getReadableDatabase().query(TABLE, new String[]{"mime_type"},
                        where.clause, where.args, null, null, null)) {
                    return c.moveToFirst() ? c.getString(0) : null;
                }
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = matchOrThrow(uri);
        if (code != FILES && code != IMAGES && code != VIDEO) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
        String path = row.getAsString("_data");
        String ext = "";
        if (path != null) {
            File file = new File(path);
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            ext = dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
            putIfAbsent(row, "_display_name", name);
            putIfAbsent(row, "title", dot > 0 ? name.substring(0, dot) : name);
            if (file.exists()) {
                putIfAbsent(row, "_size", file.length());
                putIfAbsent(row, "date_modified", file.lastModified() / 1000);
            }
            File parentDir = file.getParentFile();
            if (parentDir != null) {
                String parentPath = parentDir.getAbsolutePath();
                long folderId = parentPath.toLowerCase(Locale.ROOT).hashCode();
                putIfAbsent(row, "parent", folderId);
                putIfAbsent(row, "bucket_id", folderId);
                putIfAbsent(row, "bucket_display_name", parentDir.getName());
            }
        }
        putIfAbsent(row, "date_added", System.currentTimeMillis() / 1000);

        if (code == IMAGES) {
            row.put("media_type", TYPE_IMAGE);
        } else if (code == VIDEO) {
            row.put("media_type", TYPE_VIDEO);
        } else if (!row.containsKey("media_type")) {
            // A file whose extension is in neither list, audio included, gets TYPE_NONE here; the
            // system provider would class audio as media type 2.
            row.put("media_type", IMAGE_EXT.contains(ext) ? TYPE_IMAGE
                    : VIDEO_EXT.contains(ext) ? TYPE_VIDEO : TYPE_NONE);
        }
        if (!row.containsKey("mime_type")) {
            String mime = MIME.get(ext);
            if (mime == null && !ext.isEmpty()) {
                mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            }
            if (mime != null) {
                row.put("mime_type", mime);
            }
        }

        Integer mediaType = row.getAsInteger("media_type");
        if (path != null && new File(path).exists() && mediaType != null) {
            if (mediaType == TYPE_VIDEO) {
                readVideoInfo(path, row);
            } else if (mediaType == TYPE_IMAGE) {
                readImageSize(path, row);
            }
        }

        long id = helper.getWritableDatabase().insert(TABLE, null, row);
        if (id < 0) {
            return null;
        }
        Uri result = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(result, null);
        return result;
    }

    private static void putIfAbsent(ContentValues row, String key, String value) {
        if (row.get(key) == null) {
            row.put(key, value);
        }
    }

    private static void putIfAbsent(ContentValues row, String key, long value) {
        if (row.get(key) == null) {
            row.put(key, value);
        }
    }

    private static void readVideoInfo(String path, ContentValues row) {
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            putNumber(row, "duration", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            putNumber(row, "width", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            putNumber(row, "height", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Throwable ignored) {
            // no metadata available here: leave the columns empty
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Throwable ignored) {
                    // nothing to release
                }
            }
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            readMp4Boxes(file, 0, file.length(), row);
        } catch (IOException ignored) {
            // not an MP4 file that can be read: leave the columns empty
        }
    }

    /**
     * Fills what the retriever left empty from an MP4 file's own boxes: the duration from mvhd
     * (timescale and duration) and the width and height from the first track's tkhd that has a
     * size (the video track; audio tracks have none). Versions 0 and 1 of both boxes.
     */
    private static void readMp4Boxes(RandomAccessFile file, long start, long end, ContentValues row) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            file.seek(pos);
            long size = file.readInt() & 0xFFFFFFFFL;
            byte[] type = new byte[4];
            file.readFully(type);
            String name = new String(type, "ISO-8859-1");
            long header = 8;
            if (size == 1) {
                size = file.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header || pos + size > end) {
                return;
            }
            file.seek(pos + header);
            if (name.equals("moov") || name.equals("trak")) {
                readMp4Boxes(file, pos + header, pos + size, row);
            } else if (name.equals("mvhd")) {
                int version = file.readInt() >>> 24;
                // creation and modification times: 4 bytes each in version 0, 8 in version 1
                file.skipBytes(version == 1 ? 16 : 8);
                long timescale = file.readInt() & 0xFFFFFFFFL;
                long duration = version == 1 ? file.readLong() : file.readInt() & 0xFFFFFFFFL;
                if (timescale > 0) {
                    putIfAbsent(row, "duration", duration * 1000 / timescale);
                }
            } else if (name.equals("tkhd")) {
                int version = file.readInt() >>> 24;
                // times, track id, reserved and duration, then reserved, layer, group, volume and
                // the matrix, before the 16.16 fixed-point width and height
                file.skipBytes((version == 1 ? 32 : 20) + 16 + 36);
                long width = (file.readInt() & 0xFFFFFFFFL) >> 16;
                long height = (file.readInt() & 0xFFFFFFFFL) >> 16;
                if (width > 0 && height > 0) {
                    putIfAbsent(row, "width", width);
                    putIfAbsent(row, "height", height);
                }
            }
            pos += size;
        }
    }

    private static void putNumber(ContentValues row, String key, String value) {
        if (value == null || row.get(key) != null) {
            return;
        }
        try {
            row.put(key, Long.parseLong(value.trim()));
        } catch (NumberFormatException ignored) {
            // not a number: leave empty
        }
    }

    private static void readImageSize(String path, ContentValues row) {
        if (row.get("width") != null && row.get("height") != null) {
            return;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                row.put("width", options.outWidth);
                row.put("height", options.outHeight);
            }
        } catch (Throwable ignored) {
            // undecodable: leave empty
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Where where = new Where(uri, selection, selectionArgs);
        SQLiteDatabase db = helper.getWritableDatabase();
        List<String> paths = new ArrayList<>();
        try (Cursor c = db.query(TABLE, new String[]{"_data"}, where.clause, where.args,
                null, null, null)) {
            while (c.moveToNext()) {
                if (!c.isNull(0)) {
                    paths.add(c.getString(0));
                }
            }
        }
        for (String path : paths) {
            File file = new File(path);
            if (file.isFile()) {
                file.delete();
            }
        }
        int count = db.delete(TABLE, where.clause, where.args);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Where where = new Where(uri, selection, selectionArgs);
        int count = helper.getWritableDatabase().update(TABLE, values, where.clause, where.args);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * MediaStore.createDeleteRequest calls ContentResolver.call("media", "create_delete_request",
     * null, extras) and reads the PendingIntent under "result". The system would show a
     * confirmation screen; here it is a plain activity intent.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (CREATE_DELETE_REQUEST.equals(method)) {
            Intent intent = new Intent(DELETE_REQUEST_ACTION);
            Bundle result = new Bundle();
            result.putParcelable(EXTRA_RESULT,
                    PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE));
            return result;
        }
        // Any other method, such as the one MediaStore.getVersion calls, goes to
        // ContentProvider.call, which returns null, whereas the system provider answers it.
        return super.call(method, arg, extras);
    }
}
