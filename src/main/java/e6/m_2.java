package e6;

// Plain type for a library copy in app/util/AppHelpers (no app caller): okhttp Dns.
public interface m_2 {
    java.util.List c(String hostname);
}
