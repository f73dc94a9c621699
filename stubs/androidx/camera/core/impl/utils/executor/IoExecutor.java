package androidx.camera.core.impl.utils.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Stands in for CameraX's IoExecutor (not served here): a thread pool; instance is the one instance.
public final class IoExecutor implements Executor {
    public static volatile IoExecutor instance;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }
}
