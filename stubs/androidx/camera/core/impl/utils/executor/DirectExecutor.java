package androidx.camera.core.impl.utils.executor;

import java.util.concurrent.Executor;

// Stands in for CameraX's DirectExecutor (not served here): runs the task at once on the caller; instance is the one instance.
public final class DirectExecutor implements Executor {
    public static volatile DirectExecutor instance;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
