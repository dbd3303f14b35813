/*
 * Drives a lazily created visibility lifecycle from Android lifecycle events and fragment
 * visibility signals: it starts the lifecycle when the host counts as visible and stops it
 * otherwise. observeLifecycle maps resume, pause and destroy straight to start, stop and release.
 * observeFragment sends resume and pause through the fragment visibility checks and sets
 * observerRegistered, which onFragmentVisibilityChanged needs before it dispatches anything.
 * hasBeenVisible latches once the fragment is reported visible and changes how the checks read the
 * user visible hint.
 */
package com.bralelix.framework.impl;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.aliexpress.masonry.track.visibility.VisibilityLifecycle;

import app.track.util.visibility.SpmVisibilityLifecycle;
import app.visibility.SpmLifecycleHost;
import app.spm.SpmPage;
import app.util.Logger;

import java.util.List;

public class VisibilityObservableProxy implements SpmLifecycleHost {

    /**
     * Created by the first getVisibilityLifecycle call. Resume, pause and destroy only act on it
     * once it exists, so before that they do nothing.
     */
    public VisibilityLifecycle lifecycle;

    /**
     * Maps owner resume to lifecycle start and pause to lifecycle stop, through resumeLifecycle
     * and pauseLifecycle.
     */
    public final LifecycleObserver lifecycleObserver = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume(LifecycleOwner owner) {
            handleResume(VisibilityObservableProxy.this);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause(LifecycleOwner owner) {
            handlePause(VisibilityObservableProxy.this);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy(LifecycleOwner owner) {
            handleDestroy(VisibilityObservableProxy.this);
        }
    };

    /**
     * Latched to true by a visible change and never cleared in this class.
     */
    public boolean hasBeenVisible = false;

    /**
     * Only observeFragment sets this. Until then, onFragmentVisibilityChanged records visibility
     * but dispatches nothing.
     */
    public boolean observerRegistered = false;

    /**
     * Unlike observeFragment, this path bypasses the visibility checks and leaves
     * observerRegistered false.
     */
    public void observeLifecycle(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(lifecycleObserver);
    }

    /**
     * Each call adds a new anonymous observer to the fragment, so calling it twice doubles every
     * dispatch.
     */
    public void observeFragment(final Fragment fragment) {
        this.observerRegistered = true;
        fragment.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public void onResume(LifecycleOwner owner) {
                updateVisibility(VisibilityObservableProxy.this, true, fragment);
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            public void onPause(LifecycleOwner owner) {
                updateVisibility(VisibilityObservableProxy.this, false, fragment);
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy(LifecycleOwner owner) {
                handleDestroy(VisibilityObservableProxy.this);
            }
        });

        // Dispatch right away if the fragment is already visible when observation starts
        if(isNotUserVisible(fragment) && isFragmentVisible(fragment, fragment.getUserVisibleHint())) {
            // Tracing isFragmentVisible with the hint as its argument, this is reached only when
            // hasBeenVisible is true, the hint is on and the parent is visible, so a fragment that
            // was never visible is not dispatched here.
            safeDispatchVisibility(true, fragment);
        }
    }

    /**
     * Static bridges from lifecycleObserver to the instance methods; the resume and pause ones
     * swallow and log exceptions, destroy does not.
     */
    public static void handleResume(VisibilityObservableProxy proxy) {
        proxy.resumeLifecycle();
    }

    public static void handlePause(VisibilityObservableProxy proxy) {
        proxy.pauseLifecycle();
    }

    public static void handleDestroy(VisibilityObservableProxy proxy) {
        proxy.destroyLifecycle();
    }

    /**
     * The flag is recorded even when no observer is registered, so later checks still see the
     * fragment as already seen.
     */
    public void onFragmentVisibilityChanged(Fragment fragment, boolean visible) {
        if(visible && !hasBeenVisible) {
            hasBeenVisible = true;
        }

        if(observerRegistered) {
            safeDispatchVisibility(visible, fragment);
        }
    }

    public void onVisibleHintChanged(Fragment fragment, boolean isVisibleToUser) {
        // The fragments pass their hidden flag here, so it is inverted before dispatching.
        safeDispatchVisibility(!isVisibleToUser, fragment);
    }

    /**
     * Used by the fragment observer: resume dispatches true and pause dispatches false.
     */
    public static void updateVisibility(VisibilityObservableProxy proxy, boolean visible, Fragment fragment) {
        proxy.safeDispatchVisibility(visible, fragment);
    }

    /**
     * Whether the fragment counts as visible, taking the user visible hint, the hidden state
     * and the parent fragment into account.
     */
    public final boolean isFragmentVisible(Fragment fragment, boolean visible) {
        if(isNotUserVisible(fragment)) {
            // With the hint off, or once already seen, a false argument after first visibility
            // returns false immediately.
            if(hasBeenVisible && !visible) {
                return false;
            }

            // In this branch isHidden is not consulted. The result needs hasBeenVisible, the hint
            // on and a visible parent; for example, hint off and never seen gives false.
            return !(!hasBeenVisible || !fragment.getUserVisibleHint() || !isParentVisible(fragment));
        }

        // Hint on and never seen: for example, hidden=false, visible=true and no parent give true;
        // hidden=true gives false.
        return !(fragment.isHidden() || !visible || !isParentVisible(fragment));
    }

    /**
     * If parent Fragment is not visible, this is not visible
     */
    public final boolean isParentVisible(Fragment fragment) {
        Fragment parentFragment = fragment.getParentFragment();
        if(parentFragment == null) {
            return true;
        }

        // A parent that is not an SpmLifecycleHost is judged by Fragment.isVisible alone. A host
        // parent must also report VISIBLE from its own visibility lifecycle.
        if(!(parentFragment instanceof SpmLifecycleHost)) {
            return parentFragment.isVisible();
        } else {
            return VisibilityLifecycle.VisibleState.VISIBLE.equals(
                    ((SpmLifecycleHost) parentFragment).getVisibilityLifecycle().getVisibleState()) && parentFragment.isVisible();
        }
    }

    /**
     * True if the user visible hint is off or the fragment has already been visible
     *
     * @see Fragment#getUserVisibleHint()
     * @see Fragment#setUserVisibleHint(boolean)
     */
    public final boolean isNotUserVisible(Fragment fragment) {
        return (!fragment.getUserVisibleHint() || hasBeenVisible);
    }

    /**
     * The visible argument is passed straight into isFragmentVisible, so its meaning depends on
     * the hint and latch state described there.
     */
    public final void dispatchVisibility(boolean visible, Fragment fragment) {
        // A visible result starts the lifecycle and a non-visible one stops it; a fragment never
        // yet visible with its hint off is left untouched.
        if(isFragmentVisible(fragment, visible)) {
            getVisibilityLifecycle().start();
        } else if(!isNotUserVisible(fragment) || hasBeenVisible) {
            getVisibilityLifecycle().stop();
        }

        if(fragment == null || fragment.getChildFragmentManager() == null) {
            return;
        }

        List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
        if(fragments != null && fragments.size() > 0) {
            for(Fragment childFragment : fragments) {
                if((childFragment instanceof SpmPage) && childFragment.isAdded()) {
                    if(childFragment instanceof SpmLifecycleHost) {
                    }
                }
            }
        }
    }

    /**
     * Exceptions from stop are logged so they do not propagate into the owner's pause callback.
     */
    public final void pauseLifecycle() {
        try {
            if(this.lifecycle != null) {
                this.lifecycle.stop();
            }
        } catch (Exception e) {
            Logger.error("VisibilityObservableProxy", e);
        }
    }

    /**
     * Exceptions from start are logged so they do not propagate into the owner's resume callback.
     */
    public final void resumeLifecycle() {
        try {
            if(this.lifecycle != null) {
                this.lifecycle.start();
            }
        } catch (Exception e) {
            Logger.error("VisibilityObservableProxy", e);
        }
    }

    /**
     * Unlike pause and resume, an exception from release is not caught here.
     */
    public final void destroyLifecycle() {
        if(this.lifecycle != null) {
            this.lifecycle.release();
        }
    }

    /**
     * Every fragment visibility path in this class goes through here, so exceptions from the
     * checks or the lifecycle are logged instead of reaching the fragment callbacks.
     */
    public final void safeDispatchVisibility(boolean visible, Fragment fragment) {
        try {
            dispatchVisibility(visible, fragment);
        } catch (Exception e) {
            Logger.error("VisibilityObservableProxy", e);
        }
    }

    @Override
    public VisibilityLifecycle getVisibilityLifecycle() {
        // Returns the same SpmVisibilityLifecycle, bound to this proxy, on every later call.
        if(this.lifecycle != null) {
            return this.lifecycle;
        } else {
            this.lifecycle = new SpmVisibilityLifecycle(this);
            return this.lifecycle;
        }
    }
}
