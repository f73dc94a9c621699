package com.belbeza.lucid.mobile.app.views.feedback.model;

import serialization.JsonField;

/**
 * Feedback sent from the feedback form: who sent it, what they wrote and which app it is about.
 */
public class Feedback {

    @JsonField
    private String name;

    @JsonField
    private String email;

    @JsonField
    private String message;

    @JsonField
    private String appName;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String toString() {
        return "Feedback[name=" + name + ",email=" + email + ",message=" + message + ",appName=" + appName + "]";
    }
}
