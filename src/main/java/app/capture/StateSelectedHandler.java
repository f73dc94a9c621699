package app.capture;

import app.feature.FeaturesPresenter;
import app.feature.ReloadTaskLauncher;
import io.reactivex.functions.Consumer;

/**
 * onNext handlers; {@code kind} selects the host. Kind 3: FeaturesPresenter runs the
 * ReloadTask for the tapped state, which toggles it and refreshes the whole view.
 */
public final class StateSelectedHandler implements Consumer<Integer> {

    public final int kind;
    public final Object target;

    public StateSelectedHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Integer stateId) {
        new ReloadTaskLauncher((FeaturesPresenter) target, stateId).onResult(true);
    }
}
