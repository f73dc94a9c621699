package u5;

// Plain type for a library copy in app/util/AppHelpers (no app caller): Material CutCornerTreatment.
public class d extends y.k_2 {
}
