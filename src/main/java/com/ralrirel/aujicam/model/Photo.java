/*
 * The Realm model for a photo row. It holds the file paths of the original, the developed copy,
 * the cover and the exported copy, plus creation, edit and taken dates and a flag that asks for
 * the files to be rendered again. New photos come from the five-argument constructor. The copy
 * constructor makes a detached duplicate that can be changed and written back under the same key.
 */
package com.ralrirel.aujicam.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.Date;

/**
 * One stored photo: its original, its developed copy, their cover thumbnail and, once exported, the
 * copy in the public Pictures folder. Stored as "Picture"; PictureMigration adds the fields that
 * came after the first version (thumbnailUrl, photoDate, galleryUrl, redevelop).
 */
@RealmClass(name = "Picture")
public class Photo extends RealmObject {
    /**
     * The primary key: two objects with the same id stand for the same row, and storing one
     * replaces the other.
     */
    @PrimaryKey
    private Long id;
    private String url;
    private String urlNoFilter;
    private Date creationDate;
    /**
     * The last time the developed copy was written again; null until the photo is edited.
     */
    private Date lastModified;
    private String thumbnailUrl;
    /**
     * When the picture was taken, which for an import is its EXIF date and may be null.
     */
    private Date photoDate;
    /**
     * Stored under the name galleryUrl, but read and written through getPublicUrl and
     * setPublicUrl.
     */
    private String galleryUrl;
    /**
     * Set when the developed copy or the cover is missing, so TaskService renders them again.
     */
    private Boolean redevelop;

    /**
     * Realm needs a public no-argument constructor to build the objects it reads. When used
     * directly, every field stays null.
     */
    public Photo() {
    }

    /**
     * The creation date is now; photoDate is when the picture was taken.
     */
    public Photo(Long id, String urlNoFilter, String url, String thumbnailUrl, Date photoDate) {
        this.id = id;
        this.urlNoFilter = urlNoFilter;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
        this.photoDate = photoDate;
        // Only this constructor stamps creationDate. The no-argument one leaves it null, and the
        // copy keeps the source's value.
        this.creationDate = new Date();
    }

    /**
     * A copy that is not stored, with the same id, so storing it replaces the source's row.
     */
    public Photo(Photo source) {
        this.id = source.id;
        this.url = source.url;
        this.urlNoFilter = source.urlNoFilter;
        this.creationDate = source.creationDate;
        this.lastModified = source.lastModified;
        this.thumbnailUrl = source.thumbnailUrl;
        this.photoDate = source.photoDate;
        this.galleryUrl = source.galleryUrl;
        // lastModified, galleryUrl and redevelop are copied too, so the copy starts in the same
        // edit and export state as its source.
        this.redevelop = source.redevelop;
    }

    public Long getId() {
        return this.id;
    }

    /**
     * The developed (filtered) file in the app's private folder.
     */
    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The original, unfiltered file.
     */
    public String getUrlNoFilter() {
        return this.urlNoFilter;
    }

    public void setUrlNoFilter(String url) {
        this.urlNoFilter = url;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public void setThumbnailUrl(String url) {
        this.thumbnailUrl = url;
    }

    /**
     * The copy in the public Pictures folder, or null when there is none.
     */
    public String getPublicUrl() {
        return this.galleryUrl;
    }

    public void setPublicUrl(String url) {
        this.galleryUrl = url;
    }

    /**
     * Takes a primitive, so it can set the flag on or off but never back to null.
     */
    public void setRedevelop(boolean redevelop) {
        this.redevelop = redevelop;
    }

    public Date getCreationDate() {
        return this.creationDate;
    }

    public Date getPhotoDate() {
        return this.photoDate;
    }

    public Date getLastModified() {
        return this.lastModified;
    }

    public void setLastModified(Date date) {
        this.lastModified = date;
    }
}
