package qb;

// Plain type for a library copy in app/util/AppHelpers (no app caller): okhttp ErrorCode.
public class b_2 {
}
