package z;

import android.os.Handler;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// Plain type for a library copy in app/util/AppHelpers (no app caller): CameraX HandlerScheduledExecutorService;
// execute posts to the handler; scheduled tasks are timed on the pool's thread, then posted to the handler.
public final class b_2 extends ScheduledThreadPoolExecutor {
    private final Handler handler;

    public b_2(Handler handler) {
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
