/*
 * Reports each lifecycle step of the fragment to the owning BaseApplication through its notify
 * methods, always after the superclass step has run. The application reference is captured in
 * onAttach(Activity), and only when the activity's application is a BaseApplication; while it is
 * null, every notification is skipped. onDestroy, onPause and onStop pass through
 * BaseCompatFragment's guard, so their notifications can fire even when the framework call threw
 * and was swallowed.
 */
package app.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bralelix.service.app.BaseApplication;

/**
 *
 * This class provides transparent hook in all android Fragment lifecycle methods.
 *
 * When initialize subclass please always call super class lifecycle method implementations first.
 */
public class LifecycleFragment extends BaseCompatFragment {

    /**
     * Null before the first attach and never cleared afterwards, which is why onDetach can still
     * notify after the fragment leaves its activity.
     */
    public BaseApplication baseApplication;

    public LifecycleFragment() {
        new Handler(Looper.getMainLooper());
    }

    /**
     * androidx's onAttach(Context), reached through BaseCompatFragment.onAttach, invokes this
     * overload only when the host has an activity; otherwise baseApplication stays null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Application app=activity.getApplication();
        // The instanceof check means an application of any other type leaves the field null
        // instead of causing a ClassCastException.
        if(app instanceof BaseApplication) {
            baseApplication = (BaseApplication) app;
        }
        if (baseApplication != null) {
            baseApplication.notifyFragmentAttached(this,activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (baseApplication != null) {
            baseApplication.notifyFragmentCreated(this,savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (baseApplication != null) {
            baseApplication.notifyFragmentDestroyed(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (baseApplication != null) {
            baseApplication.notifyFragmentDetached(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (baseApplication != null) {
            baseApplication.notifyFragmentPaused(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (baseApplication != null) {
            baseApplication.notifyFragmentResumed(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (baseApplication != null) {
            baseApplication.notifyFragmentSaveInstanceState(this,outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (baseApplication != null) {
            baseApplication.notifyFragmentStarted(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (baseApplication != null) {
            baseApplication.notifyFragmentStopped(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (baseApplication != null) {
            baseApplication.notifyFragmentViewCreated(this,view,savedInstanceState);
        }
    }
}
