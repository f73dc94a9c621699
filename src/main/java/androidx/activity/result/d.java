package androidx.activity.result;

import java.util.ArrayList;

import logging.AppLog;

/** R8 outline of the post screen: logs the message, then gives a new list to fill. */
public final class d {
    public static ArrayList e(String format, Object[] args) {
        AppLog.debug(format, args);
        return new ArrayList();
    }
}
