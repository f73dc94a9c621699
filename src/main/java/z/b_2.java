package z;

import android.os.Handler;

import java.util.concurrent.ScheduledThreadPoolExecutor;

// Plain type for a library copy in app/util/AppHelpers (no app caller): CameraX HandlerScheduledExecutorService;
// execute posts to the handler, scheduled tasks run on the pool's thread.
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
}
