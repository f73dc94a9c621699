package z;

import java.util.concurrent.ScheduledExecutorService;

// Plain type for a library copy in app/util/AppHelpers (no app caller): holder of CameraX's main-thread scheduled executor g.
public final class e_2 {
    public static volatile ScheduledExecutorService g;
}
