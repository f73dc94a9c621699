package com.belbeza.mobile.ricedoctor_assam_en;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Field;
import java.util.Map;

import app.events.EventBus;
import prefs.PrefsHolder;

/**
 * One JVM runs all Robolectric tests, so the process-wide singletons of the app and its libraries
 * would carry an earlier test's application into the next: each test starts as a fresh process.
 */
final class FreshProcess {

    static void reset() throws Exception {
        EventBus.getInstance().listeners.clear();
        for (Field field : new Field[] {LocalBroadcastManager.class.getDeclaredField("mInstance"),
                PrefsHolder.class.getDeclaredField("instance"), FileProvider.class.getDeclaredField("sCache")}) {
            field.setAccessible(true);
            if (field.get(null) instanceof Map) {
                ((Map<?, ?>) field.get(null)).clear();
            } else {
                field.set(null, null);
            }
        }
    }
}
