/*
 * Builds a plain-text share for one entity, hands it to the system chooser and closes at once. The
 * text always starts with the name from AppHelpers.getEntityName2. The entity row is then loaded
 * and, if it has a fact sheet, that HTML asset is parsed with Jsoup and its body text appended
 * after a blank line.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belbeza.lucid.mobile.core.model.Entity;

import java.io.InputStream;

import org.jsoup.Jsoup;

import app.util.AppHelpers;
import helpers.StreamUtils;
import logging.AppLog;
import utils.AppUtils;

/**
 * Handles the share action (R.string.share_action_name) of the entity pages: sends the entity's
 * name and fact-sheet text ("_item_id") to the system share sheet, then closes.
 */
public class ShareActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "_item_id" extra gives -1.
        int entityId = getIntent().getIntExtra("_item_id", -1);
        StringBuilder text = new StringBuilder(AppHelpers.getEntityName2(entityId));
        try {
            Entity entity = AppHelpers.getDatabaseHelper().getEntityDao().queryForId(entityId);
            if (entity.getHasFactSheet()) {
                try (InputStream in = getAssets().open(AppUtils.toAssetPath(entity.getFactSheetPath()))) {
                    text.append("\n\n").append(Jsoup.parse(StreamUtils.readString(in, "UTF-8")).body().text());
                }
            }
        } catch (Exception e) {
            // Any exception from the lookup or the asset read is only logged, so the name alone is
            // still shared.
            AppLog.error(e, "share, entityId: %d", entityId);
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.toString());
        startActivity(Intent.createChooser(send, null));
        finish();
    }
}
