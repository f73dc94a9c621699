package z;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Plain type for a library copy in app/util/AppHelpers (no app caller): CameraX IoExecutor (a thread pool); h is the instance.
public final class d implements Executor {
    public static volatile d h;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }
}
