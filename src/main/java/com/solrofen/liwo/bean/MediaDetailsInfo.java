/*
 * Serializable record for one local media item: name, path, category name, cover image path, a
 * view count and an int media type.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;

/** 本地媒体 */
public class MediaDetailsInfo implements Serializable {
    private String name;
    private String path;
    private String categoryName;
    private String coverImagePath;
    /**
     * Plain int counter with no bounds check; it starts at 0.
     */
    private int views;
    private int mediaType;

    /**
     * Leaves every field at its default, with strings null and ints 0, for setters to fill in
     * later.
     */
    public MediaDetailsInfo() {
    }

    /**
     * Sets only path; the other strings stay null and views and mediaType stay 0.
     */
    public MediaDetailsInfo(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCoverImagePath() {
        return coverImagePath;
    }

    public void setCoverImagePath(String coverImagePath) {
        this.coverImagePath = coverImagePath;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
