package u5;

// Plain type for a library copy in app/util/AppHelpers (no app caller): Material RoundedCornerTreatment.
public class h_2 extends y.k_2 {
}
