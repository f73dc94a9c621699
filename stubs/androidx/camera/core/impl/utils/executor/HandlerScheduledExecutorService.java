package androidx.camera.core.impl.utils.executor;

import android.os.Handler;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// Stands in for CameraX's HandlerScheduledExecutorService (not served here): execute posts to the handler; scheduled tasks are timed on the pool's thread, then posted to the handler.
public final class HandlerScheduledExecutorService extends ScheduledThreadPoolExecutor {
    private final Handler handler;

    public HandlerScheduledExecutorService(Handler handler) {
        super(1);
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }

    @Override
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        return super.schedule(() -> handler.post(command), delay, unit);
    }
}
