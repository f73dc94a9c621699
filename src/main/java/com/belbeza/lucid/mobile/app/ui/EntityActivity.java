/*
 * Hosts a single entity page. onCreate reads the entity id, titles the screen, adds an
 * EntityFragment only on a fresh start, and wires the FAB and footer button to listeners. Menu
 * picks open the first description link, open the fragment's links menu, or close the screen.
 * Scroll and search callbacks from the fragment drive the FAB and the subtitle. Actions leave as
 * local broadcasts that carry the entity id, so any receiver registered for the action intent name
 * can handle them.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.core.model.EntityLink;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import java.util.List;

import app.ui.EntitySheet;
import app.util.AppHelpers;
import base.BaseActivity;
import callbacks.ContentListener;
import callbacks.ScrollListener;
import links.EntityLinks;
import listeners.ItemClickListener;
import text.LocalizedText;
import ui.listeners.ActionClickListener;
import ui.listeners.ViewClickListener;
import utils.AppUtils;

/**
 * Shows one entity ("_item_id") in an EntityFragment, which gets "_search_query" when the intent
 * has it. Menu, FAB, footer and "action:" buttons behave as in EntityPagerActivity.
 */
public class EntityActivity extends BaseActivity implements ItemClickListener, ScrollListener, ContentListener {

    /**
     * Read once from the intent, with -1 when "_item_id" is missing, and then used as-is by the
     * menu and the broadcasts.
     */
    public int entityId;

    public View mFab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        entityId = getIntent().getIntExtra("_item_id", -1);
        setTitle(AppHelpers.getEntityName2(entityId));

        // After recreation, the fragment manager restores the fragment already in the container,
        // so adding again would stack a second copy.
        if (savedInstanceState == null) {
            EntityFragment fragment = EntityFragment.newInstance(entityId);
            // The query goes into the fragment's arguments, so newInstance has to have created a
            // Bundle for getArguments to return.
            if (getIntent().hasExtra("_search_query")) {
                fragment.getArguments().putString("_search_query", getIntent().getStringExtra("_search_query"));
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }

        mFab = findViewById(R.id.fab);
        mFab.setOnClickListener(new ActionClickListener(this, 0));
        // Hidden at start; onScrollChanged shows it once the page scrolls.
        AppUtils.setVisible(mFab, false);

        View footerView = findViewById(R.id.footer_view);
        // The footer button is handled in onViewClicked, where the reporting flag chooses between
        // a broadcast and the bottom sheet.
        footerView.findViewById(R.id.footer_button).setOnClickListener(new ViewClickListener(this, 0));
        AppUtils.setVisible(footerView, LocalizedText.getBoolean(R.bool.entity_footer));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // EntityFragment.onPrepareOptionsMenu looks these items up whenever their flag is on.
        if (LocalizedText.getBoolean(R.bool.entity_descriptions)) {
            getMenuInflater().inflate(R.menu.descriptions_menu, menu);
        }
        if (LocalizedText.getBoolean(R.bool.entity_links)) {
            getMenuInflater().inflate(R.menu.links_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_description) {
            // Only the first description link is opened; with none, the tap is still reported as
            // handled.
            List<EntityLink> descriptions = EntityLinks.getLinks(entityId, "description");
            if (AppUtils.isNotEmpty(descriptions)) {
                Intent intent = new Intent(this, IntroContentActivity.class);
                // The link's stored path is turned into an asset path for the content screen.
                intent.putExtra("_content_path", AppUtils.toAssetPath(descriptions.get(0).getPath()));
                intent.putExtra("_back_navigation", true);
                intent.putExtra("_title", "");
                startActivity(intent);
            }
            return true;
        }
        if (item.getItemId() == R.id.action_links) {
            // entityFragment looks the fragment up in the container, which must hold one by the
            // time the menu is used.
            entityFragment().openEntityLinksMenu();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen and returns to whatever started it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewClicked(View view) {
        Object tag = view.getTag();
        // The view id is checked before the tag, so the FAB and footer button never reach the
        // action tag branch.
        if (view.getId() == R.id.fab) {
            entityFragment().scrollToTop();
        } else if (view.getId() == R.id.footer_button) {
            if (LocalizedText.getBoolean(R.bool.enable_reporting)) {
                sendAction(getString(R.string.report_post_action_name));
            } else {
                new EntitySheet().show(getSupportFragmentManager(), "bottom_sheet");
            }
        } else if (tag != null && tag.toString().startsWith("action:")) {
            // A tag such as "action:share" sends the action "share".
            sendAction(tag.toString().substring("action:".length()));
        }
    }

    /**
     * Broadcasts an action about this entity to the app's action receiver, as the pager does.
     */
    public final void sendAction(String action) {
        Intent intent = new Intent(getString(R.string.action_intent_name));
        intent.putExtra("_action", action);
        intent.putExtra("_item_id", entityId);
        // The type is put as a byte extra, so a receiver has to read it with getByteExtra.
        intent.putExtra("_item_type", (byte) 3);
        // Delivered only to receivers registered with LocalBroadcastManager in this app process,
        // such as the one MainActivity registers on the same intent name.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY) {
        // The FAB appears once the page is scrolled down and goes at the top.
        AppUtils.setVisible(mFab, scrollY > 0);
    }

    @Override
    public void onSearchResult(int activeOrdinal, int count) {
        // activeOrdinal counts from zero, so match 0 of 3 shows as "1/3"; a count of 0 clears the
        // subtitle.
        getSupportActionBar().setSubtitle(count > 0 ? (activeOrdinal + 1) + "/" + count : null);
    }

    public final EntityFragment entityFragment() {
        // Returns null when the container is empty, so callers rely on onCreate's transaction
        // having run.
        return (EntityFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
