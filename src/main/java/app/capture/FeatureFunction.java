/*
 * Supplies shared function objects for feature streams and camera preview. apply(Object) either
 * maps any input to TRUE or turns a list into an Observable of its items; apply(Object, Object)
 * sets a list of states on a FeatureItem and returns that same item, which FeatureHandler uses to
 * merge loaded states through Single.zip; onSurfaceRequested backs a preview request with a new
 * Surface.
 */
package app.capture;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import com.belbeza.lucid.mobile.app.views.features.model.FeatureItem;
import surfaces.SurfaceCleanup;
import app.util.AppHelpers;

import java.util.List;

/**
 * One instance type serves four roles. Only apply(Object) reads kind; onSurfaceRequested and
 * apply(Object, Object) behave the same for every instance.
 */
public final class FeatureFunction implements androidx.arch.core.util.Function, Preview.SurfaceProvider, Function, BiFunction {
    public static final FeatureFunction ALWAYS_TRUE;
    public static final FeatureFunction LIST_MAPPER;
    /**
     * Kinds 1, 2 and 3 all take the list branch of apply(Object), so SURFACE_SETUP and
     * MERGE_STATES behave there exactly like LIST_MAPPER.
     */
    public static final FeatureFunction SURFACE_SETUP;
    public static final FeatureFunction MERGE_STATES;
    static {
        ALWAYS_TRUE = new FeatureFunction(0);
        LIST_MAPPER = new FeatureFunction(1);
        SURFACE_SETUP = new FeatureFunction(2);
        MERGE_STATES = new FeatureFunction(3);
    }

    // Selects what apply(Object) does: 0 maps to TRUE, anything else streams a list
    public final int kind;

    public FeatureFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onSurfaceRequested(SurfaceRequest request) {
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        // The buffer is sized to the requested resolution before the Surface is created over the
        // texture.
        surfaceTexture.setDefaultBufferSize(request.getResolution().getWidth(), request.getResolution().getHeight());
        surfaceTexture.detachFromGLContext();
        Surface surface = new Surface(surfaceTexture);
        // SurfaceCleanup gets both the surface and its texture and serves as the result listener,
        // called on the AppHelpers default executor.
        request.provideSurface(surface, AppHelpers.getDefaultExecutor(), new SurfaceCleanup(surface, surfaceTexture));
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        FeatureItem featureItem = (FeatureItem) obj;
        featureItem.setStates((List) obj2);
        return featureItem;
    }

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                Void ignored = (Void) obj;
                return Boolean.TRUE;
            default:
                return Observable.fromIterable((List) obj);
        }
    }
}
