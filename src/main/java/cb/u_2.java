package cb;

// Plain type for a library copy in app/util/AppHelpers (no app caller): kotlinx CoroutineScope (its context).
public interface u_2 {
    na.f_2 a();
}
