package z;

import java.util.concurrent.Executor;

// Plain type for a library copy in app/util/AppHelpers (no app caller): CameraX DirectExecutor (runs the task at once); g is the instance.
public final class a_2 implements Executor {
    public static volatile a_2 g;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
