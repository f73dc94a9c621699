package callbacks;

import io.reactivex.functions.Consumer;
import submit.PostPresenter;

/**
 * Rx error consumer shared by several hosts; {@code kind} selects which host handles the error.
 */
public final class FailureConsumer implements Consumer<Throwable> {
    public final Object target;
    public final int kind;

    public FailureConsumer(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        switch (kind) {
            case 7:  // PostPresenter: attaching an image failed
            {
                PostPresenter presenter = (PostPresenter) target;
                presenter.view.onError(presenter.errorMessage(error), error);
            }
            break;
        }
    }
}
