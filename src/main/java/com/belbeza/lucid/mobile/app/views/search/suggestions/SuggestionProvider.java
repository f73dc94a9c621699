/*
 * Serves search suggestions to the Android search framework as a read-only content provider. A
 * suggestion request URI is matched against a shared static UriMatcher, and the typed text is
 * taken from its last path segment and lowercased. That text is run as a prefix LIKE search over
 * the word and stem columns of the search index through ORMLite, giving distinct words up to a
 * configured limit. Each word becomes one row of an in-memory cursor whose columns follow
 * suggestionColumns.
 */
package com.belbeza.lucid.mobile.app.views.search.suggestions;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.belbeza.lucid.mobile.app.database.dao.SearchIndexDao;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import checks.InputChecks;

import search.SuggestionItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import core.AppContainer;

import logging.AppLog;

import text.LocalizedText;

import app.util.AppHelpers;

public class SuggestionProvider extends ContentProvider {
    /**
     * Column order here fixes the order of the values in each row added in query: id, display
     * text, secondary text, intent data.
     */
    public static final String[] suggestionColumns = {
            BaseColumns._ID,
            SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_TEXT_2,
            SearchManager.SUGGEST_COLUMN_INTENT_DATA,
    };

    /**
     * Static, so it is built once per process by the first onCreate and shared by every instance;
     * query and getType rely on onCreate having run first.
     */
    public static UriMatcher uriMatcher;

    @Override
    public boolean onCreate() {
        String authority = getContext().getResources().getString(R.string.search_authority);
        if (uriMatcher == null) {
            UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
            // The bare suggestion path and the path with one extra segment (the typed text) both
            // map to code 0, the only code the provider accepts.
            matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY, 0);
            matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", 0);
            uriMatcher = matcher;
        }
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        AppLog.debug("query, uri: %s", uri);
        switch (uriMatcher.match(uri)) {
            case 0:
                break;
            default:
                throw new IllegalArgumentException("unknown uri: " + uri);
        }
        String query = null;
        // For ".../search_suggest_query/rice" there are two segments and query becomes "rice";
        // with only the bare path query stays null and an empty cursor is returned.
        if (uri.getPathSegments().size() > 1) {
            query = uri.getLastPathSegment();
        }
        if (InputChecks.isNotEmpty(query)) {
            query = query.toLowerCase().trim();
        }

        final MatrixCursor cursor = new MatrixCursor(suggestionColumns);
        if (InputChecks.isNotEmpty(query)) {
            List<SuggestionItem> suggestions = getSuggestionsForQuery(query);
            for (SuggestionItem suggestion : suggestions) {
                // skip a single suggestion that only repeats the typed query
                if (!suggestion.word.equalsIgnoreCase(query) || suggestions.size() > 1) {
                    // The row id is the word's hash code, the displayed text is the word with its
                    // first letter capitalized, the secondary text is empty, and the raw word is
                    // passed as intent data.
                    cursor.addRow(new Object[]{
                            suggestion.word.hashCode(),
                            AppHelpers.capitalizeFirst(suggestion.word),
                            "",
                            suggestion.word,
                    });
                }
            }
        }
        return cursor;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        // The provider is read-only, so every write operation throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(@NonNull Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 0:
                return SearchManager.SUGGEST_MIME_TYPE;
            default:
                throw new IllegalArgumentException("unknown uri: " + uri);
        }
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    private List<SuggestionItem> getSuggestionsForQuery(String query) {
        query = query.toLowerCase().toLowerCase().trim();
        // Appending "%" turns the input into a prefix pattern for LIKE, so "rice" matches "rice"
        // and "ricefield" in either the word or the stem column.
        if (!query.endsWith("%")) {
            query += "%";
        }
        int limit = LocalizedText.getInteger(R.integer.search_suggestion_limit);
        AppLog.debug("getSuggestionsForQuery: %s, limit: %d", query, limit);

        if (InputChecks.isEmpty(query)) {
            return new ArrayList<>();
        }

        List<SuggestionItem> suggestions = new ArrayList<>();
        try {
            SearchIndexDao dao = AppContainer.getInstance().getDatabaseHelper().getSearchIndexDao();
            QueryBuilder builder = dao.queryBuilder();
            builder.selectColumns("word");
            SelectArg queryArg = new SelectArg(query);
            // Each SelectArg becomes a "?" placeholder in the prepared SQL; the two query
            // arguments passed to queryRaw below fill them in order.
            builder.where().like("word", queryArg).or().like("stem", new SelectArg(query));
            builder.distinct();
            builder.limit((long) limit);

            String sql = builder.prepareStatementString();
            GenericRawResults<String> wordResults = dao.queryRaw(sql, new RawRowMapper<String>() {

                @Override
                public String mapRow(String[] columnNames, String[] resultColumns) {
                    // Only the word column is selected, so the first value is the word itself.
                    return resultColumns[0];
                }

            }, query, query);

            for (String word : wordResults.getResults()) {
                suggestions.add(new SuggestionItem(word));
                // A limit of -1 means no cap here; otherwise the loop stops once the list holds
                // limit items, e.g. 10 words for a limit of 10.
                if (limit != -1 && suggestions.size() == limit) {
                    AppLog.verbose("reached limit");
                    break;
                }
            }
        } catch (SQLException ex) {
            // A database error is only logged; the words collected before it, possibly none, are
            // still returned.
            AppLog.error(ex, "Exception: %s", ex.getMessage());
        }
        AppLog.verbose("suggestions: %s", suggestions);
        return suggestions;
    }
}
