/*
 * Runs a text query over an in-memory list of search index entries, groups hits per entity into
 * SearchResult counts, then filters and sorts them; as an Rx function, kind 6 takes its index list
 * from a SearchPresenter target.
 */
package search;

import com.belbeza.lucid.mobile.app.views.search.model.SearchQuery;
import com.belbeza.lucid.mobile.app.views.search.model.SearchResult;
import com.belbeza.lucid.mobile.app.views.search.model.SearchResults;
import com.belbeza.lucid.mobile.core.model.SearchIndex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import core.AppContainer;

import io.reactivex.functions.Function;

/**
 * Rx function; {@code kind} selects which host's mapping runs.
 */
public final class SearchFunction implements Function {

    public final int kind;

    public final Object target;

    public SearchFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object value) {
        switch (this.kind) {
            case 6:  // SearchPresenter: runs the query over the loaded search index
            {
                return search(((SearchPresenter) this.target).searchIndices, (SearchQuery) value);
            }
        }
        return null;
    }

    /**
     * A query word matches an index entry when it equals the entry's word or stem, or starts with
     * the stem. Words that match nothing are skipped and reported; "match all words" asks for every
     * other word.
     */
    public static SearchResults search(List<SearchIndex> searchIndices, SearchQuery query) {
        Set<String> words = new LinkedHashSet<>();
        // Lowercased, trimmed and split on whitespace, with the set dropping repeats: "Leaf  spot
        // leaf" gives leaf, spot.
        Collections.addAll(words, query.text.toLowerCase().trim().split("\\s+"));
        List<String> skippedWords = new ArrayList<>();
        Map<Integer, SearchResult> found = new LinkedHashMap<>();
        for (String word : words) {
            // Entities this word has hit, so termCount rises once per word per entity while count
            // rises for every matching entry.
            Set<Integer> matched = new HashSet<>();
            for (SearchIndex index : searchIndices) {
                // Entries without a stem match only on their word.
                String stem = index.getStem() != null ? index.getStem().toLowerCase() : null;
                // The word test ignores case and the stem is lowercased, so "spots" matches an
                // entry stemmed "spot".
                if (word.equalsIgnoreCase(index.getWord()) || (stem != null && word.startsWith(stem))) {
                    SearchResult result = found.get(index.getEntityId());
                    if (result == null) {
                        result = new SearchResult(index.getEntityId());
                        found.put(index.getEntityId(), result);
                    }
                    result.count++;
                    if (matched.add(index.getEntityId())) {
                        result.termCount++;
                    }
                }
            }
            if (matched.isEmpty()) {
                skippedWords.add(word);
            }
        }
        // Only words with some hit count: for leaf, spot, xyz with xyz unmatched, wordCount is 2
        // and match-all keeps entities with termCount 2.
        int wordCount = words.size() - skippedWords.size();
        Set<Integer> remaining = null;
        // searchRemainingItems limits results to entity ids held by the selection store.
        if (query.options.searchRemainingItems) {
            remaining = new HashSet<>(AppContainer.getInstance().getSelectionStore().getEntityIds());
        }
        List<SearchResult> results = new ArrayList<>();
        for (SearchResult result : found.values()) {
            if ((!query.options.matchAllWords || result.termCount == wordCount)
                    && (remaining == null || remaining.contains(result.entityId))) {
                results.add(result);
            }
        }
        // Collections.sort is stable, so ties keep the order in which entities were first hit.
        Collections.sort(results, query.options.sortResultCount ? new TermCountComparator() : new SearchResultComparator());
        return new SearchResults(query.text, skippedWords, results);
    }
}
