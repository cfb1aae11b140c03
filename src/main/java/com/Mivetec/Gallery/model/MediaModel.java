/*
 * A plain holder for one file's path, name, type, size, dimensions, duration and modified time, or
 * a title row that carries only its text. The key it derives from the groupType bits lets a list
 * be gathered into days, months, media types or extensions, and title rows sit in the same list as
 * the files.
 */
package com.Mivetec.Gallery.model;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * One media file of a grid, or a section-title row when built with MediaModel(String title).
 * is_deleted is the selection flag the adapters toggle.
 */
public class MediaModel {
    /**
     * A title row leaves every file field at its default: null path and name, zero sizes and
     * times, and false flags.
     */
    private boolean isASectionTitle;
    private String sectionTitle;
    private String file_path;
    private String file_name;
    private int mediaType;
    private int imageType;
    private boolean isVideo;
    private boolean is_deleted;
    private long video_duration;
    /**
     * Milliseconds since the epoch, because getGroupingKey passes it straight to
     * Calendar.setTimeInMillis.
     */
    private long last_modified;
    private long size;
    private long file_height;
    private long file_width;

    public MediaModel() {
    }

    public MediaModel(String sectionTitle) {
        this.isASectionTitle = true;
        this.sectionTitle = sectionTitle;
    }

    /**
     * Key of the group this item falls in for MediaHelper.groupMedia: start-of-day ms for 2/4,
     * start-of-month ms for 64/128, media type for 8 and the file extension for 16.
     */
    public String getGroupingKey(int groupType) {
        // Date bits are tested first, so a mask such as 4 | 8 groups by day and the type bit is
        // ignored; DEFAULT_GROUP_TYPE, 4 | 1024 = 1028, takes this branch.
        if ((groupType & 2) != 0 || (groupType & 4) != 0 || (groupType & 64) != 0 || (groupType & 128) != 0) {
            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
            calendar.setTimeInMillis(last_modified);
            // Month bits also move the day to the 1st, and the lines below zero the time of day in
            // the default time zone. A file modified at 15:30 therefore keys to midnight of its
            // day, or of the 1st of its month.
            if ((groupType & 64) != 0 || (groupType & 128) != 0) {
                calendar.set(Calendar.DAY_OF_MONTH, 1);
            }
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return String.valueOf(calendar.getTimeInMillis());
        }
        if ((groupType & 8) != 0) {
            return String.valueOf(mediaType);
        }
        // Takes the text after the last dot, in lower case: "IMG_1.JPG" gives "jpg", while "notes"
        // and "file." both give an empty key.
        if ((groupType & 16) != 0 && file_path != null) {
            String name = new File(file_path).getName();
            return name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        }
        // A mask with no date, type or extension bit, or bit 16 with a null path, gives the empty
        // key, so every such item gets the same key.
        return "";
    }

    public boolean isASectionTitle() {
        return isASectionTitle;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public boolean isIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(boolean is_deleted) {
        this.is_deleted = is_deleted;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public long getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(long video_duration) {
        this.video_duration = video_duration;
    }

    public long getLast_modified() {
        return last_modified;
    }

    public void setLast_modified(long last_modified) {
        this.last_modified = last_modified;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getFile_height() {
        return file_height;
    }

    public void setFile_height(long file_height) {
        this.file_height = file_height;
    }

    public long getFile_width() {
        return file_width;
    }

    public void setFile_width(long file_width) {
        this.file_width = file_width;
    }
}
