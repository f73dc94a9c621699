package com.belbeza.lucid.mobile.app.views.images.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An image of a gallery or of a submission: its path or Uri string, the server uid once uploaded
 * (null until then), caption and size in bytes. A submission's images are kept in the table
 * "submission_images"; two images are equal when their file names are.
 */
@DatabaseTable(tableName = "submission_images")
public class GalleryImage implements Parcelable {
    @DatabaseField(generatedId = true)
    int id;
    /** The uid of the submission the image belongs to. */
    @DatabaseField(index = true)
    public String submission;
    @DatabaseField
    String uri;
    @DatabaseField
    String uid;
    @DatabaseField
    String caption;
    @DatabaseField
    long size;

    GalleryImage() {}

    public GalleryImage(String uri) {
        this.uri = uri;
    }

    public String getUri() { return uri; }

    /** The last path segment of the uri, e.g. "a.jpg" for "file:///x/a.jpg" or "/x/a.jpg". */
    public String getFilename() { return Uri.parse(uri).getLastPathSegment(); }

    public String getUid() { return uid; }

    public void setUid(String uid) { this.uid = uid; }

    public String getCaption() { return caption; }

    public void setCaption(String caption) { this.caption = caption; }

    public long getSize() { return size; }

    public void setSize(long size) { this.size = size; }

    @Override
    public boolean equals(Object o) {
        return o instanceof GalleryImage && String.valueOf(getFilename()).equals(((GalleryImage) o).getFilename());
    }

    @Override
    public int hashCode() { return String.valueOf(getFilename()).hashCode(); }

    @Override
    public String toString() { return "GalleryImage{uri=" + uri + ", uid=" + uid + "}"; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uri);
        out.writeString(uid);
        out.writeString(caption);
        out.writeLong(size);
    }

    public static final Creator<GalleryImage> CREATOR = new Creator<GalleryImage>() {
        @Override
        public GalleryImage createFromParcel(Parcel in) {
            GalleryImage image = new GalleryImage(in.readString());
            image.uid = in.readString();
            image.caption = in.readString();
            image.size = in.readLong();
            return image;
        }

        @Override
        public GalleryImage[] newArray(int size) { return new GalleryImage[size]; }
    };
}
