/*
 * Dialog-capable base fragment with the same tracking and presenter wiring as SpmFragment, but
 * with its state kept private. onCreate hooks the fragment into a lazily created visibility proxy
 * and binds it to PageSpmTrackerManager. Visibility changes, menu clicks and started intents are
 * reported, and pause, resume and destroy are forwarded to a lazily created PresenterManager. It
 * adds isAlive, a liveness check on the fragment and its activity, and unregisterPresenter, which
 * releases presenters before destruction.
 */
package app.track;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import app.mvp.MvpView;
import app.mvp.Presenter;
import app.mvp.PresenterHost;
import app.track.info.PageTracker;
import app.track.info.SpmInfoUtils;
import app.track.info.SpmPageInfoProvider;
import app.track.presenter.PresenterManager;
import app.track.util.SpmTracker;
import app.track.util.TrackFilter;

import com.bralelix.common.track.PageSpmTrackerManager;
import com.bralelix.framework.impl.VisibilityObservableProxy;

import java.util.Map;

public class TrackedFragment extends androidx.fragment.app.DialogFragment implements PresenterHost, MvpView, SpmPageInfoProvider {
    /**
     * Private, so subclasses reach presenters only through registerPresenter and
     * unregisterPresenter. It stays null until the first presenter call or lifecycle callback.
     */
    private PresenterManager presenterManager;

    /**
     * Holds the page id that generateNewPageId renews and getPageId reads; getSpmTracker also goes
     * through it.
     */
    private final PageTracker mTrackerHelper = new PageTracker();

    private PresenterManager getPresenterManager() {
        if (presenterManager == null) {
            presenterManager = new PresenterManager();
        }
        return presenterManager;
    }

    /**
     * Created on first use by onCreate, onHiddenChanged or setUserVisibleHint, whichever runs
     * first.
     */
    private VisibilityObservableProxy visibilityObservable;

    private VisibilityObservableProxy getVisibleObservable() {
        if (visibilityObservable == null) {
            visibilityObservable = new VisibilityObservableProxy();
        }
        return visibilityObservable;
    }

    @Override
    public void generateNewPageId() {
        mTrackerHelper.generate();
    }

    @Override
    public Activity getHostActivity() {
        return this.getActivity();
    }

    @Override
    public String getPageId() {
        return mTrackerHelper.currentPageId();
    }

    @Override
    public SpmTracker getSpmTracker() {
        return mTrackerHelper.spmTracker(this);
    }

    /**
     * {@link #isDetached} 确保fragment处于顶层context
     *
     * {@link #isRemoving}确保fragment处于存活状态
     *
     * {@link android.app.Activity#isFinishing}确保activity未处于destroy/finish
     */
    public boolean isAlive() {
        // Any one condition gives false: no activity, a finishing activity, removal in progress,
        // or detached. For example, a fragment still attached to a finishing activity returns
        // false.
        final Activity activity = getActivity();
        return !(activity == null || activity.isFinishing()) && !isRemoving() && !isDetached();
    }


    /** call-back from lifecycle */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Observation starts only after super.onCreate has run, and PageSpmTrackerManager binding
        // follows it.
        getVisibleObservable().observeFragment(this);
        PageSpmTrackerManager.bindFragment(this);

    }

    /** call-back from lifecycle */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // If no presenter was ever registered, this creates an empty manager only to destroy it.
        getPresenterManager().destroy();
    }

    /** call-back from lifecycle */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Android passes hidden as true when the fragment becomes hidden, so the proxy is told the
        // inverse of visibility.
        getVisibleObservable().onVisibleHintChanged(this, hidden);
    }

    /** call-back from lifecycle */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The click is tracked before the superclass handles it, regardless of its result.
        PageSpmTrackerManager.trackMenuItem(item, this);
        return super.onOptionsItemSelected(item);
    }

    /** call-back from lifecycle */
    @Override
    public void onPause() {
        super.onPause();
        getPresenterManager().onPause();
    }

    /** call-back from lifecycle */
    @Override
    public void onResume() {
        super.onResume();
        getPresenterManager().onResume();
    }

    @Override
    public void registerPresenter(Presenter presenter) {
        getPresenterManager().registerPresenter(presenter);
    }

    @Override
    public void setUserVisibleHint(boolean isUserVisibleHint) {
        super.setUserVisibleHint(isUserVisibleHint);
        // The proxy is told after the superclass has stored the hint.
        getVisibleObservable().onFragmentVisibilityChanged(this, isUserVisibleHint);
    }

    @Override
    public void startActivity(Intent intent) {
        // The intent is tracked before the activity is launched.
        PageSpmTrackerManager.trackIntent(intent, this);
        super.startActivity(intent);
    }

    /**
     * Calls releasePresenters, a different PresenterManager operation from the destroy that
     * onDestroy uses. onDestroy still runs destroy later.
     */
    public void unregisterPresenter() {
        getPresenterManager().releasePresenters();
    }

    @Override
    public Map getKvMap() {
        // The SPM getters delegate to SpmInfoUtils with this fragment, so per-page values are
        // computed there, not stored here.
        return SpmInfoUtils.kvMap(this);
    }

    @Override
    public String getPage() {
        return SpmInfoUtils.page(this);
    }

    @Override
    public String getSPM_A() {
        return SpmInfoUtils.spmA(this);
    }

    @Override
    public String getSPM_B() {
        return SpmInfoUtils.spmB(this);
    }

    @Override
    public boolean needContainerAutoSpmTrack() {
        // Decided by TrackFilter, not by SpmInfoUtils like the other flags.
        return TrackFilter.accept(this);
    }

    @Override
    public boolean needTrack() {
        return SpmInfoUtils.needTrack(this);
    }
}
