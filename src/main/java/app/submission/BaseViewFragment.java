/*
 * Base fragment that sets up Hilt injection for ViewFragment. It lazily creates a
 * FragmentComponentManager, wraps the fragment's context so lookups go through that component, and
 * injects the fragment on attach. getContext and the layout inflater both expose the wrapped
 * context. Injection depends on onAttach having run, and a flag keeps it to a single call.
 */
package app.submission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.belbeza.lucid.mobile.app.views.submissions.ui.view.ViewFragment;

import base.BaseFragment;
import app.viewmodel.HiltViewModelFactory;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class BaseViewFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    /**
     * Wrapped context created on the first attach and kept afterwards; null until then.
     */
    public ContextWrapper contextWrapper;

    /**
     * Created on first use; volatile so that, under the double-checked locking in
     * generatedComponent, other threads see a fully constructed manager.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object lock = new Object();

    /**
     * Lets injectIfNeeded inject members only once, even though both onAttach overloads call it.
     */
    public boolean injected;

    public BaseViewFragment() {
        injected = false;
    }

    private void injectContextWrapper() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the fragment is reattached to a different activity while still holding a wrapper
        // bound to the old one, this check fails with the quoted message.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Views inflated here receive a context wrapped for this fragment, so view-level injection
        // can find the fragment's component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // The first, unsynchronized check avoids locking once the manager exists; the second
        // check, under the lock, stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectContextWrapper();
        injectIfNeeded();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactory.createFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public Context getContext() {
        // Before attach there is neither a base context nor a wrapper, so null is returned;
        // otherwise the wrapper is created if needed and returned in place of the base context.
        if (super.getContext() == null && contextWrapper == null) {
            return null;
        }
        injectContextWrapper();
        return contextWrapper;
    }

    public void injectIfNeeded() {
        // The flag is set before injecting. The cast means any subclass other than ViewFragment
        // throws ClassCastException here.
        if (!injected) {
            injected = true;
            ((ViewFragmentComponent) generatedComponent()).inject((ViewFragment) this);
        }
    }
}
