/*
 * Holds every field of a problem report as plain state for ReportInputActivity: the pages write it
 * through the setters, and just before sending, the activity fills in selections and coordinates
 * according to the two send flags. Nothing here checks values; each field stays null, and each
 * flag false, until a page sets it.
 */
package com.belbeza.mobile.ricedoctor.reports.model;

import java.util.List;

/**
 * The problem report being edited by ReportInputActivity: the details page fills the problem part,
 * the contact page the contact part. Role and field hold their keys, the problem its display text.
 */
public class Report {

    private String contactName;
    private String contactEmail;
    private String contactPhone;
    private String contactRole;
    private String problem;
    private String field;
    private String variety;
    private String location;
    private String treatments;
    private String comments;
    /**
     * Both send flags start false, so nothing beyond the typed fields is sent unless the details
     * page sets them.
     */
    private boolean sendLocationData;
    private boolean sendSelectionData;
    /** Sent when the boxes are ticked: the selected states, and the device's last known fix. */
    private List<String> selections;
    /**
     * Boxed so that null can mean no fix: the activity sets both to null when location sending is
     * off or no last known location exists.
     */
    private Double latitude;
    private Double longitude;

    public String getContactName() { return contactName; }
    public void setContactName(String contactName) { this.contactName = contactName; }

    public String getContactEmail() { return contactEmail; }
    public void setContactEmail(String contactEmail) { this.contactEmail = contactEmail; }

    public String getContactPhone() { return contactPhone; }
    public void setContactPhone(String contactPhone) { this.contactPhone = contactPhone; }

    public String getContactRole() { return contactRole; }
    public void setContactRole(String contactRole) { this.contactRole = contactRole; }

    public String getProblem() { return problem; }
    public void setProblem(String problem) { this.problem = problem; }

    public String getField() { return field; }
    public void setField(String field) { this.field = field; }

    public String getVariety() { return variety; }
    public void setVariety(String variety) { this.variety = variety; }

    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }

    public String getTreatments() { return treatments; }
    public void setTreatments(String treatments) { this.treatments = treatments; }

    public String getComments() { return comments; }
    public void setComments(String comments) { this.comments = comments; }

    public boolean getSendLocationData() { return sendLocationData; }
    public void setSendLocationData(boolean sendLocationData) { this.sendLocationData = sendLocationData; }

    public boolean getSendSelectionData() { return sendSelectionData; }
    public void setSendSelectionData(boolean sendSelectionData) { this.sendSelectionData = sendSelectionData; }

    /**
     * Takes the list as given; the activity passes null when selection sending is off.
     */
    public void setSelections(List<String> selections) { this.selections = selections; }

    /**
     * Set together with setLongitude from one fix, so both are null or both hold values.
     */
    public void setLatitude(Double latitude) { this.latitude = latitude; }

    public void setLongitude(Double longitude) { this.longitude = longitude; }
}
