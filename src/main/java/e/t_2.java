package e;

// Plain type for a library copy in app/util/AppHelpers (no app caller): kotlinx Symbol.
public final class t_2 {
    public final String symbol;

    public t_2(String symbol, int unused) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return symbol;
    }
}
