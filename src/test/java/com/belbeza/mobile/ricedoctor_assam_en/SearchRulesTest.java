/*
 * Checks search matching and ordering by calling SearchFunction.search directly on the indices
 * from the database helper, after loadKey has loaded the "main" key through KeyLoadTask and waited
 * for its result. Paging is checked by giving SearchActivity a built list of results. History is
 * checked by writing session files by hand and letting HistoryActivity load them.
 */
package com.belbeza.mobile.ricedoctor_assam_en;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.belbeza.lucid.mobile.app.ui.HistoryActivity;
import com.belbeza.lucid.mobile.app.views.search.SearchActivity;
import com.belbeza.lucid.mobile.app.views.search.model.SearchOptions;
import com.belbeza.lucid.mobile.app.views.search.model.SearchQuery;
import com.belbeza.lucid.mobile.app.views.search.model.SearchResult;
import com.belbeza.lucid.mobile.app.views.search.model.SearchResults;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.callbacks.ResultCallback;
import core.AppContainer;
import model.Session;
import search.SearchFunction;
import tasks.KeyLoadTask;

import static com.belbeza.mobile.ricedoctor_assam_en.SearchJobsTest.answer;
import static com.belbeza.mobile.ricedoctor_assam_en.SearchJobsTest.idle;
import static org.junit.Assert.*;

/** The rules under search and history: search matching, ordering and paging; the session files. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

    @After
    public void forget() throws Exception {
        FreshProcess.reset();
    }

    @Before
    public void loadKey() throws Exception {
        // The reset comes first so the key loads into fresh singletons. The task's get waits up to
        // 60 s and must return true.
        FreshProcess.reset();
        KeyLoadTask task = new KeyLoadTask(RuntimeEnvironment.getApplication());
        task.callback = new ResultCallback() { };
        assertTrue(task.execute(AppContainer.getInstance().getKeyByName("main")).get(60, TimeUnit.SECONDS));
        idle(2);
    }

    static SearchResults search(String text, boolean all, boolean byCount) throws Exception {
        // SearchOptions holds match-all, false and sort-by-count, in that order.
        return SearchFunction.search(AppContainer.getInstance().getDatabaseHelper().getSearchIndexDao().getSearchIndices(),
                new SearchQuery(text, new SearchOptions(all, false, byCount)));
    }

    static List<Integer> ids(String text, boolean all, boolean byCount) throws Exception {
        List<Integer> ids = new ArrayList<>();
        for (SearchResult result : search(text, all, byCount).getResults()) ids.add(result.getEntityId());
        return ids;
    }

    @Test
    public void aWordMatchesItsWordOrStem() throws Exception {
        assertEquals(Arrays.asList(2, 4, 5), ids("LESIONS", false, false)); // any case
        assertEquals(Arrays.asList(2, 4, 5), ids("lesioned", false, false)); // starts with the stem
        SearchResults shorter = search("lesio", false, false);
        assertTrue(shorter.getResults().isEmpty());
        // "lesio" is shorter than the stem "lesion", so it matches nothing and is reported as a
        // skipped word.
        assertEquals(Arrays.asList("lesio"), shorter.getSkippedWords());
        // a repeated word counts once; a word that matches nothing doesn't stop "match all words"
        assertEquals(Arrays.asList(1, 2, 6), ids("leaf  Leaf", true, false));
        SearchResults all = search("brown leaf rice", true, false);
        // "rice" is skipped, yet match-all still returns entity 6, which matches both "brown" and
        // "leaf".
        assertEquals(Arrays.asList("rice"), all.getSkippedWords());
        assertEquals(6, all.getResults().get(0).getEntityId());
        assertEquals(1, all.getResults().size());
    }

    @Test
    public void resultsComeByIdOrByWordsMatched() throws Exception {
        assertEquals(Arrays.asList(1, 2, 3, 4, 6), ids("brown leaf", false, false));
        // By count, entity 6 matches both words and comes first. The entities matching one word
        // follow in id order: 1, 2, 3, 4.
        assertEquals(Arrays.asList(6, 1, 2, 3, 4), ids("brown leaf", false, true));
        assertEquals(Arrays.asList(5, 4, 1, 2), ids("oval lesions blight", false, true));
    }

    @Test
    public void resultsShowFiftyAtATime() throws Exception {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        List<SearchResult> many = new ArrayList<>();
        // Ids cycle 1 to 6 over 120 results.
        for (int i = 0; i < 120; i++) many.add(new SearchResult(1 + i % 6));
        s.showResults(new SearchResults("leaf", Collections.<String>emptyList(), many));
        int[] shown = {50, 100, 120};
        for (int count : shown) {
            // The footer adds one item while more remain, so the counts are 51, then 101, then 120
            // with no footer.
            assertEquals(count + (count < 120 ? 1 : 0), s.resultsAdapter.getItemCount()); // with the footer
            // Scrolling to the last item lays out the footer so findViewById can reach its
            // show_more button.
            s.mRecyclerView.scrollToPosition(s.resultsAdapter.getItemCount() - 1);
            idle(2);
            if (count < 120) s.mRecyclerView.findViewById(R.id.show_more).performClick();
        }
        assertNull(s.mRecyclerView.findViewById(R.id.show_more));
    }

    static void write(String fileName, String json) throws Exception {
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(json.getBytes("UTF-8"));
        }
    }

    @Test
    public void sessionFilesRoundTrip() throws Exception {
        // Selects features 1 and 10, which the saved session must record.
        AppContainer.getInstance().getSelectionStore().select(Arrays.asList(1, 10));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class).putExtra("_title", "History");
        HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        // Hands the activity the input-dialog result for request 4 with a name containing
        // non-ASCII characters, which saves a session.
        h.onDialogResult(4, Activity.RESULT_OK, "Leaf / 50% – ü");
        write("session_main-1_7", "{\"timestamp\":7,\"name\":\"No version\",\"selected\":[2]}"); // never old
        write("session_main-1_8", "{\"timestamp\":8,\"name\":\"Old\",\"version\":0,\"selected\":[2]}");
        write("session_main-1_9", "{not json"); // skipped
        // A file whose name starts with another key's prefix is not loaded for this key.
        write("session_other-1_10", "{\"timestamp\":10,\"name\":\"Other key\"}"); // not this key's
        h.loadSessions();
        answer(DialogInterface.BUTTON_POSITIVE); // remove the old session
        // Two sessions remain: the new one and "No version". The malformed file and the other
        // key's file are skipped, and the old session is removed.
        assertEquals(2, h.sessions.size());
        Session saved = h.sessions.get(0);
        assertEquals("Leaf / 50% – ü", saved.name);
        assertEquals(Arrays.asList(1, 10), saved.selected);
        assertEquals(1, saved.version);
        assertEquals("No version", h.sessions.get(1).name);
        // Removing the old session deletes its file from storage.
        assertFalse(Arrays.asList(RuntimeEnvironment.getApplication().fileList()).contains("session_main-1_8"));
    }
}
