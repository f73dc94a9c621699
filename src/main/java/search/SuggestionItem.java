package search;

/**
 * One search suggestion: a word of the search index.
 */
public class SuggestionItem {

    public final String word;

    public SuggestionItem(String word) {
        this.word = word;
    }

    @Override
    public String toString() {
        return word;
    }
}
