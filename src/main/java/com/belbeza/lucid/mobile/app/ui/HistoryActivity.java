/*
 * Lists the saved sessions, which are JSON files in the app's private files directory whose names
 * carry the session file prefix. From the list the user can restore, delete and save sessions, and
 * sessions saved under an older settings version can be removed. Every action goes through a
 * ConfirmDialogFragment or InputDialog carrying a request code, and onDialogResult dispatches on
 * it: 1 deletes, 2 restores, 3 continues saving with an empty selection, 4 saves under a name and
 * 5 removes old sessions. Row positions travel as strings in "_data" and index the shared sessions
 * list, which loadSessions rebuilds on every resume. Events arrive only between onResume and
 * onPause, and the "_restored_session" result is returned on back or home.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import tasks.RestoreSessionTask;

import ui.listeners.SearchRunnable;
import ui.listeners.TimestampComparator;

import com.belbeza.mobile.ricedoctor_assam_en.R;

import utils.AppUtils;

import checks.InputChecks;
import helpers.SessionFileFilter;
import helpers.StreamUtils;

import model.Session;

import androidx.appcompat.app.ActionBar;

import dialogs.ConfirmDialogFragment;
import dialogs.InputDialog;

import base.BaseActivity;

import text.LocalizedText;

import core.AppContainer;
import core.Config;

import app.data.DebugFlags;

import logging.AppLog;

import views.ViewFinder;

import listeners.DialogListener;

import session.SessionManager;

import app.events.Event;
import app.events.EventBus;
import app.events.EventListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class HistoryActivity extends BaseActivity implements EventListener, DialogListener {

    /**
     * Read from the "_title" extra in onCreate, with the history label used when that is blank.
     */
    public String title;

    /**
     * Long date with short time, used for each row's timestamp.
     */
    public DateFormat dateFormat;

    public ListView listView;

    public SessionAdapter adapter;

    /**
     * Replaced as a whole by loadSessions; the adapter and the position strings sent in dialog
     * data both index into this list.
     */
    public List<Session> sessions;

    /**
     * Set when a "restore_session" event arrives, then reported to the caller as
     * "_restored_session".
     */
    public boolean restoredSession;

    public View snackbarLayout;

    // class name for logging
    public final String logTag;

    // constants
    public static final int DEFAULT_INDEX = 0;

    public HistoryActivity() {
        logTag = "HistoryActivity";
        restoredSession = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history);

        // initialize the date format
        dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT);

        // configure the list view
        adapter = new SessionAdapter();
        // The empty view is shown whenever the adapter count is 0, which includes the time before
        // the first load while sessions is still null.
        listView = (ListView) findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(android.R.id.empty));
        listView.setItemsCanFocus(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listView.setCacheColorHint(Color.TRANSPARENT);

        // set the item click listener
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    // Tapping a row asks to restore it with request code 2; the position is sent
                    // as a string so onDialogResult can parse it back.
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        Log.d(logTag, "onItemClick: " + position);

                        // configure the dialog
                        Bundle dialogData = new Bundle();
                        dialogData.putInt("_request_code", 2);
                        dialogData.putString("_title", getString(R.string.history_restore_session));
                        dialogData.putString("_message", getString(R.string.history_restore_session_message));
                        dialogData.putString("_positive_text", getString(R.string.button_restore));
                        dialogData.putString("_negative_text", getString(R.string.button_cancel));
                        dialogData.putBoolean("_cancelable", false);
                        dialogData.putSerializable("_data", Integer.toString(position));

                        // display the dialog
                        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                        dialog.setArguments(dialogData);
                        dialog.show(getSupportFragmentManager(), "_confirm_dialog");
                    }
                }
        );

        // obtain the snackbar layout
        snackbarLayout = findViewById(R.id.snackbarLayout);

        // obtain the title from the intent
        title = getIntent().getExtras().getString("_title");

        if (InputChecks.isBlank(title)) {
            // default to label
            title = getString(R.string.history);
        }

        // configure the action bar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(title);

    }

    /**
     * The snackbar update is posted with runOnUiThread, and the message is formatted with the
     * remaining count from the current session state.
     */
    @Override
    public void onEventReceived(String eventType, Event event) {
        if ("restore_session".equals(eventType)) {
            restoredSession = true;

            // update snackbar with a message
            String message = LocalizedText.getFormattedString("status_session_restored_remaining", getSessionState().getRemainingCount());
            this.runOnUiThread(new SearchRunnable(this, true, message));
        }
    }

    /**
     * The result is set before super.onBackPressed so the caller receives the restore flag when
     * this activity finishes.
     */
    @Override
    public void onBackPressed() {
        // return a response
        Intent intent = new Intent();
        intent.putExtra("_restored_session", restoredSession);
        setResult(RESULT_OK, intent);

        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.history_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        Log.d(logTag, "onOptionsItemSelected, itemId: " + itemId);

        // An empty selection first shows a warning dialog (code 3) whose Continue leads to the
        // name dialog; otherwise the name dialog opens directly.
        if (itemId == R.id.action_save_session) {
            if (AppUtils.isEmpty(AppContainer.getInstance().getSessionManager().state.selected)) {
                // configure an alert dialog
                String features = getString(R.string.features).toLowerCase();
                String entities = getString(R.string.entities).toLowerCase();

                Bundle dialogData = new Bundle();

                dialogData.putInt("_request_code", 3);
                dialogData.putString("_title", getString(R.string.history_save_session));
                dialogData.putString("_message", getString(R.string.history_save_session_empty_message, features, entities));
                dialogData.putString("_message_2", getString(R.string.history_save_session_empty_message_2));
                dialogData.putString("_positive_text", getString(R.string.button_continue));
                dialogData.putString("_negative_text", getString(R.string.button_cancel));
                dialogData.putBoolean("_cancelable", false);

                ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                dialog.setArguments(dialogData);
                dialog.show(getSupportFragmentManager(), "_confirm_dialog");
            } else {
                showSaveSessionDialog();
            }

            return true;
        } else if (itemId == android.R.id.home) {
            // return a response
            Intent intent = new Intent();
            intent.putExtra("_restored_session", restoredSession);
            setResult(RESULT_OK, intent);

            // finish this activity
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Pairs with the registration in onResume, so events are handled only while this activity is
     * in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();

        // unregister the event listener
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // register the event listener
        EventBus.getInstance().register("restore_session", this);

        // load the sessions
        loadSessions();
    }

    /**
     * Dispatches on the request code set by each dialog; results that are not RESULT_OK do
     * nothing, and unknown codes only log a warning.
     */
    @Override
    public void onDialogResult(int requestCode, int resultCode, Serializable data) {
        if (1 == requestCode) {
            if (RESULT_OK == resultCode) {
                // delete the session
                int position = Integer.valueOf(data.toString());

                Session session = sessions.get(position);

                Log.d(logTag, "deleteSession, session: " + session);

                boolean success = false;

                String fileName = getSessionFileName(session);

                // Delete errors are ignored; the list is reloaded only when deleteFile reports
                // success, so a failed delete leaves the row in place.
                try {
                    Context context = AppContainer.getContext();
                    success = context.deleteFile(ViewFinder.toFileName(fileName));
                } catch (Exception e) {
                }

                if (success) {
                    // reload the sessions
                    loadSessions();
                }
            }
        } else if (2 == requestCode) {
            if (RESULT_OK == resultCode) {
                // restore the session
                int position = Integer.valueOf(data.toString());

                Session session = sessions.get(position);

                Log.d(logTag, "restoreSession, session: " + session);

                // The restore runs in a RestoreSessionTask started from this dialog callback.
                new RestoreSessionTask(this, session).execute();
            }
        } else if (3 == requestCode) {
            if (RESULT_OK == resultCode) {
                // show dialog to save session
                showSaveSessionDialog();
            }
        } else if (4 == requestCode) {
            if (RESULT_OK == resultCode) {
                // save the session
                String name = (data != null) ? data.toString() : "";

                SessionManager sessionManager = AppContainer.getInstance().getSessionManager();

                AppLog.debug("saveSession...");

                // The timestamp forms both the file name suffix and the adapter's row id; the
                // version lets loadSessions find sessions from older versions.
                Session session = sessionManager.createSession();
                session.timestamp = System.currentTimeMillis();
                session.name = name;
                session.version = AppContainer.getInstance().getSettings().version;

                Log.d(logTag, "saveSession, session: " + session);

                boolean success = false;

                String fileName = getSessionFileName(session);

                FileOutputStream fos = null;

                try {
                    // MODE_PRIVATE replaces any file of the same name. The naming policy writes
                    // camelCase fields in lower case with underscores, so someField becomes
                    // some_field.
                    fos = AppContainer.getContext().openFileOutput(ViewFinder.toFileName(fileName), Context.MODE_PRIVATE);
                    GsonBuilder builder = new GsonBuilder();
                    builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
                    String json = builder.create().toJson(session);
                    fos.write(json.getBytes());
                    fos.flush();

                    // set the result
                    success = true;
                } catch (Exception e) {
                } finally {
                    // The stream is closed in every case, and close errors are ignored; success
                    // depends only on the write and flush having finished.
                    if ( fos != null ) {
                        try { fos.close(); } catch ( IOException e ) { }
                    }
                }

                if (success) {
                    // reload the sessions
                    loadSessions();
                }
            }
        } else if (5 == requestCode) {
            // Refresh is requested here because this dialog appears after loadSessions has already
            // notified the adapter.
            if (RESULT_OK == resultCode) {
                // delete all old sessions
                removeOldSessions(true);
            }
        } else {
            AppLog.warn("unexpected requestCode: %d", requestCode);
        }
    }

    /**
     * Builds the prefix, an underscore and the timestamp; for a prefix "s" and timestamp 1000 this
     * gives "s_1000", which callers pass through ViewFinder.toFileName before any file operation.
     */
    public final String getSessionFileName(Session session) {
        String sessionFilePrefix = AppContainer.getInstance().getSessionFilePrefix();

        return sessionFilePrefix.concat("_").concat(String.valueOf(session.timestamp));
    }

    /**
     * Lists the matching files, decodes each name and drops its first 8 characters, then opens and
     * parses each file. Any file that fails is skipped, and if the listing fails (including a null
     * array) the list ends up empty.
     */
    public final void loadSessions() {
        // Passed to the comparator as its desc flag.
        boolean desc = false;

        List<Session> sessions = new ArrayList<Session>();

        String sessionFilePrefix = AppContainer.getInstance().getSessionFilePrefix();

        List<String> fileNames = new ArrayList<String>();

        try {
            File[] files = AppContainer.getContext().getFilesDir().listFiles(new SessionFileFilter(sessionFilePrefix));

            for (File file : files) {
                String fileName = DebugFlags.decodeFileName(file.getName()).substring(8);

                fileNames.add(fileName);
            }
        } catch (Exception e) {
        }

        // iterate over each session file
        for (String fileName : fileNames) {
            FileInputStream fis = null;
            Session session = null;

            try {
                fis = AppContainer.getContext().openFileInput(ViewFinder.toFileName(fileName));
                session = ViewFinder.parseSession(StreamUtils.readString(fis, "utf-8"));
            } catch (Exception e) {
            } finally {
                if ( fis != null ) {
                    try { fis.close(); } catch ( IOException e ) { }
                }
            }

            Log.d(logTag, "session: " + session);

            // Files that could not be read or parsed are left out of the list.
            if (session != null) sessions.add(session);
        }

        // sort the sessions
        Collections.sort(sessions, new TimestampComparator(this, desc));

        this.sessions = sessions;

        int currentVersion = AppContainer.getInstance().getSettings().version;

        boolean hasOldSessions = false;

        // iterate over the sessions to determine if there are old sessions
        for (Session session : this.sessions) {
            // A version of -1 is never treated as old; with a current version of 5, sessions at 3
            // are old while those at 5 or -1 are kept.
            if ((session.version != -1) && (session.version < currentVersion)) {
                hasOldSessions = true;
                break;
            }
        }

        // Removal needs the remove flag; the confirm flag then chooses between a dialog (code 5)
        // and silent removal. Silent removal skips its own refresh because notifyDataSetChanged
        // follows below.
        if (hasOldSessions) {
            if (Config.getBoolean(R.bool.history_remove_old_sessions)) {
                if (Config.getBoolean(R.bool.history_confirm_remove_old_sessions)) {
                    Bundle dialogData = new Bundle();
                    dialogData.putInt("_request_code", 5);
                    dialogData.putString("_title", getString(R.string.history_remove_old_sessions));
                    dialogData.putString("_message", getString(R.string.history_remove_old_sessions_message));
                    dialogData.putString("_message_2", getString(R.string.history_remove_old_sessions_message_2));
                    dialogData.putString("_positive_text", getString(R.string.button_remove));
                    dialogData.putString("_negative_text", getString(R.string.button_cancel));
                    dialogData.putBoolean("_cancelable", false);

                    ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                    dialog.setArguments(dialogData);
                    dialog.show(getSupportFragmentManager(), "_confirm_dialog");
                } else {
                    removeOldSessions(false);
                }
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Iterates over a copy so entries can be removed from this.sessions during the loop without a
     * ConcurrentModificationException. Each old session is removed from the list even when
     * deleting its file fails.
     */
    public final void removeOldSessions(boolean refreshList) {
        int currentVersion = AppContainer.getInstance().getSettings().version;

        // iterate over the sessions (duplicate list to enable session deletion)
        List<Session> sessions = new ArrayList<Session>(this.sessions);

        for (Session session : sessions) {
            if ((session.version != -1) && (session.version < currentVersion)) {
                String fileName = getSessionFileName(session);

                try {
                    Context context = AppContainer.getContext();
                    context.deleteFile(ViewFinder.toFileName(fileName));
                } catch (Exception e) {
                }

                this.sessions.remove(session);
            }
        }

        if (refreshList && (adapter != null)) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The name dialog uses request code 4, capitalizes sentences and caps the length with the
     * resource value; its result data is the entered name.
     */
    public final void showSaveSessionDialog() {
        // configure the dialog builder
        Bundle dialogData = new Bundle();
        dialogData.putInt("_request_code", 4);
        dialogData.putString("_title", getString(R.string.history_save_session));
        dialogData.putString("_message", getString(R.string.history_save_session_input_message));
        dialogData.putString("_message_2", getString(R.string.history_save_session_input_message_2));
        dialogData.putInt("_input_type", InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        dialogData.putInt("_input_max_length", LocalizedText.getInteger(R.integer.history_max_name_length));
        dialogData.putString("_positive_text", getString(R.string.button_save));
        dialogData.putString("_negative_text", getString(R.string.button_cancel));
        dialogData.putBoolean("_cancelable", false);

        // display the dialog
        InputDialog dialog = new InputDialog();
        dialog.setArguments(dialogData);
        dialog.show(getSupportFragmentManager(), "_input_dialog");
    }

    /**
     * Caches a row's child views in the row tag so recycled rows skip findViewById.
     */
    public static class SessionViewHolder {
        public TextView nameView;
        public TextView timeView;
        public ImageView trashIcon;
    }

    /**
     * Reads the outer sessions list directly, reports 0 rows while it is null and uses each
     * session's timestamp as the row id.
     */
    public class SessionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return (sessions != null) ? sessions.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return sessions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return sessions.get(position).timestamp;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            // A row is inflated and given a holder only when there is no recycled view to reuse.
            if (view == null) {
                // create row view
                view = getLayoutInflater().inflate(R.layout.history_list_row, parent, false);

                SessionViewHolder holder = new SessionViewHolder();

                holder.nameView = view.findViewById(R.id.name_text_view);
                holder.timeView = view.findViewById(R.id.time_text_view);
                holder.trashIcon = (ImageView) view.findViewById(R.id.trash_icon);

                view.setTag(holder);
            }

            // populate the view with data
            Session session = sessions.get(position);
            SessionViewHolder holder = (SessionViewHolder) view.getTag();

            // Blank names are shown with the untitled label.
            if (InputChecks.isNotBlank(session.name)) {
                holder.nameView.setText(session.name);
            } else {
                holder.nameView.setText(getString(R.string.history_session_untitled));
            }

            holder.timeView.setText(dateFormat.format(new Date(session.timestamp)));

            // The position is stored on the trash icon each time the row is bound, so a recycled
            // row's icon always points at its current position.
            holder.trashIcon.setOnClickListener(new DeleteSessionClickListener());

            // index the position using the tag
            holder.trashIcon.setTag(R.id.position, position);

            return view;
        }
    }

    /**
     * Reads the position from the icon tag and asks for confirmation with request code 1; a
     * position of -1 shows no dialog.
     */
    public class DeleteSessionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int position = (Integer) view.getTag(R.id.position);

            if (position != -1) {
                // configure the dialog
                Bundle dialogData = new Bundle();
                dialogData.putInt("_request_code", 1);
                dialogData.putString("_title", getString(R.string.history_delete_session));
                dialogData.putString("_message", getString(R.string.history_delete_session_message));
                dialogData.putString("_positive_text", getString(R.string.button_delete));
                dialogData.putString("_negative_text", getString(R.string.button_cancel));
                dialogData.putBoolean("_cancelable", false);
                dialogData.putSerializable("_data", Integer.toString(position));

                // display the dialog
                ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                dialog.setArguments(dialogData);
                dialog.show(getSupportFragmentManager(), "_confirm_dialog");
            }
        }
    }
}
