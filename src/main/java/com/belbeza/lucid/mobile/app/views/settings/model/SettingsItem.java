package com.belbeza.lucid.mobile.app.views.settings.model;

/**
 * One settings row. View type 1 is a group or action, 2 a choice, 3 a toggle; value is 1 or 0
 * for toggles and choices.
 */
public class SettingsItem {

    public final String key;
    public int viewType;
    public int value;
    public String name;
    public String hint;

    public SettingsItem(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
