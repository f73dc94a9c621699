/*
 * Holds the server's reply to a feedback submission: a result, which FeedbackFragment treats as
 * sent only when it is "ok", and a map from field name to error text, of which FeedbackFragment
 * reads name, email and message; both stay null unless set.
 */
package com.belbeza.lucid.mobile.app.views.feedback.model;

import java.util.Map;

import serialization.JsonField;

public class Response {

    @JsonField
    private Map<String, String> errors;

    @JsonField
    private String result;

    public Map<String, String> getErrors() {
        return errors;
    }

    public String getResult() {
        return result;
    }

    public void setErrors(Map<String, String> errors) {
        this.errors = errors;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // For result "ok" and no errors, this gives Response[result=ok,errors=null].
        StringBuilder out = new StringBuilder();

        out.append("Response[");
        out.append("result=").append(getResult());
        out.append(",errors=").append(getErrors());
        out.append("]");

        return out.toString();
    }
}
