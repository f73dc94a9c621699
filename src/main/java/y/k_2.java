package y;

// Plain type for a library copy in app/util/AppHelpers (no app caller): Material CornerTreatment.
public class k_2 {
}
