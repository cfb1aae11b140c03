/*
 * A folder entry whose path, name and parent id are fixed at construction. The item count,
 * thumbnail path and media type are filled in later through setters, and until then they read 0,
 * null and 0.
 */
package com.Mivetec.Gallery.model;

/**
 * One folder holding images or videos: its path, name, parent id, item count and newest item.
 */
public class AlbumModel {
    private final String bucket_path;
    private final String bucketName;
    private final long parent_Id;
    private int mediaCnt;
    private String thumbPath;
    private int mediaType;

    /**
     * No argument is checked, so a null path or name is kept as it is.
     */
    public AlbumModel(String bucket_path, String bucketName, long parent_Id) {
        this.bucket_path = bucket_path;
        this.bucketName = bucketName;
        this.parent_Id = parent_Id;
    }

    public String getBucket_path() {
        return bucket_path;
    }

    public String getBucketName() {
        return bucketName;
    }

    public long getParent_Id() {
        return parent_Id;
    }

    public int getMediaCnt() {
        return mediaCnt;
    }

    public void setMediaCnt(int mediaCnt) {
        this.mediaCnt = mediaCnt;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
