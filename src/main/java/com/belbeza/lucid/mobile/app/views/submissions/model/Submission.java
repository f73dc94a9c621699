package com.belbeza.lucid.mobile.app.views.submissions.model;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A sighting sent to the server: uid is the server's once posted (a "tmp_" id before), submitDate is
 * null until then. Saved on the device in the table "submissions".
 */
@DatabaseTable(tableName = "submissions")
public class Submission {
    @DatabaseField(id = true)
    public String uid;
    @DatabaseField
    public String species;
    @DatabaseField
    public String message;
    @DatabaseField
    public int images;
    @DatabaseField
    public double latitude;
    @DatabaseField
    public double longitude;
    @DatabaseField
    public String contactName;
    @DatabaseField
    public String contactEmail;
    @DatabaseField
    public String deviceIdentifier;
    @DatabaseField
    public String userAgent;
    @DatabaseField
    public Date submitDate;

    /** Coordinates are set only when a location was sent; both stay 0 otherwise. */
    public boolean hasLocation() {
        return latitude != 0 || longitude != 0;
    }

    public boolean hasContact() {
        return !TextUtils.isEmpty(contactName) || !TextUtils.isEmpty(contactEmail);
    }

    @Override
    public String toString() {
        return "Submission{uid=" + uid + ", species=" + species + ", images=" + images
                + ", location=" + latitude + "," + longitude + ", submitDate=" + submitDate + "}";
    }
}
