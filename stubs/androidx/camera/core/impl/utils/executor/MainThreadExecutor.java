package androidx.camera.core.impl.utils.executor;

import java.util.concurrent.ScheduledExecutorService;

// Stands in for CameraX's MainThreadExecutor (not served here): holds the main-thread scheduled executor instance.
public final class MainThreadExecutor {
    public static volatile ScheduledExecutorService instance;
}
