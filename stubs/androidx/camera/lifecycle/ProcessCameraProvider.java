// Stand-in for CameraX ProcessCameraProvider (CameraX is not served; the camera is a device): the lenses are
// the ones the device's package manager reports (back, front, flash); binding ties use cases to a lifecycle.
package androidx.camera.lifecycle;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ProcessCameraProvider {
    private static ResolvableFuture<ProcessCameraProvider> instance;

    private final PackageManager packageManager;
    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider(Context context) {
        packageManager = context.getPackageManager();
    }

    public static synchronized ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        if (instance == null) {
            instance = ResolvableFuture.create();
            // The future is already resolved when returned, whereas CameraX completes it only
            // after camera initialisation, possibly later.
            instance.set(new ProcessCameraProvider(context.getApplicationContext()));
        }
        return instance;
    }

    public boolean hasCamera(CameraSelector selector) {
        return packageManager.hasSystemFeature(selector.getLensFacing() == CameraSelector.LENS_FACING_FRONT
                ? PackageManager.FEATURE_CAMERA_FRONT : PackageManager.FEATURE_CAMERA);
    }

    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        if (!hasCamera(selector)) {
            throw new IllegalArgumentException("No available camera can be found");
        }
        int lensFacing = selector.getLensFacing();
        // Flash is reported only for the back lens and only from the device-wide flash feature,
        // unlike CameraX, which reads each camera's own characteristics.
        boolean flash = lensFacing == CameraSelector.LENS_FACING_BACK
                && packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        CameraInfo info = new CameraInfo() {
            @Override
            public boolean hasFlashUnit() {
                return flash;
            }

            @Override
            public int getLensFacing() {
                return lensFacing;
            }
        };
        Camera camera = () -> info;
        List<UseCase> cases = Arrays.asList(useCases);
        bound.addAll(cases);
        // Use cases get the camera at once, whatever the lifecycle's state, whereas in CameraX
        // they run only while the lifecycle is started.
        for (UseCase useCase : cases) {
            useCase.onBind(camera);
        }
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                unbind(cases);
            }
        });
        return camera;
    }

    public void unbindAll() {
        unbind(new ArrayList<>(bound));
    }

    private void unbind(List<UseCase> cases) {
        for (UseCase useCase : cases) {
            if (bound.remove(useCase)) {
                useCase.onBind(null);
            }
        }
    }
}
