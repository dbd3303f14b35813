/*
 * Base fragment that feeds page tracking and presenter lifecycles from the fragment lifecycle.
 * onCreate registers the fragment with a visibility proxy and with PageSpmTrackerManager. Hidden
 * and user-visible changes go to the proxy. Menu clicks and started intents are tracked before the
 * normal handling. Pause, resume and destroy are forwarded to a lazily created PresenterManager.
 * Page id, SPM values, kv map and track flags come from PageTracker, SpmInfoUtils and TrackFilter,
 * each given this fragment.
 */
package app.track;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import app.base.LifecycleFragment;
import app.mvp.MvpView;
import app.mvp.Presenter;
import app.mvp.PresenterHost;
import app.track.info.PageTracker;
import app.track.info.SpmInfoUtils;
import app.track.info.SpmPageInfoProvider;
import app.track.presenter.PresenterManager;
import app.track.util.SpmTracker;
import app.track.util.TrackFilter;
import app.visibility.SpmLifecycleHost;

import com.alibaba.aliexpress.masonry.track.visibility.VisibilityLifecycle;
import com.bralelix.common.track.PageSpmTrackerManager;
import com.bralelix.framework.impl.VisibilityObservableProxy;

import java.util.Map;

public class SpmFragment extends LifecycleFragment implements PresenterHost, SpmLifecycleHost, MvpView, SpmPageInfoProvider {

    /**
     * Public but null until the first getPresenterManager call, so read it through that getter.
     */
    public PresenterManager presenterManager;
    /**
     * Created by whichever of onCreate, onHiddenChanged, setUserVisibleHint or
     * getVisibilityLifecycle reaches getVisibleObservable first; all of them then share this
     * proxy.
     */
    public VisibilityObservableProxy visibleObservable;
    /**
     * Owns the page id that generateNewPageId renews and getPageId reads; getSpmTracker also goes
     * through it.
     */
    public final PageTracker trackerHelper = new PageTracker();

    @Override
    public void generateNewPageId() {
        trackerHelper.generate();
    }

    @Override
    public Activity getHostActivity() {
        return this.getActivity();
    }

    @Override
    public String getPageId() {
        return trackerHelper.currentPageId();
    }

    public final PresenterManager getPresenterManager() {
        if (presenterManager == null) {
            presenterManager = new PresenterManager();
        }
        return presenterManager;
    }

    @Override
    public SpmTracker getSpmTracker() {
        return trackerHelper.spmTracker(this);
    }

    public final VisibilityObservableProxy getVisibleObservable() {
        if (visibleObservable == null) {
            visibleObservable = new VisibilityObservableProxy();
        }
        return visibleObservable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getVisibleObservable().observeFragment(this);
        PageSpmTrackerManager.bindFragment(this);
    }

    /**
     * Presenters are destroyed after the superclass teardown. If no manager existed yet, the
     * getter creates an empty one here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenterManager().destroy();
    }

    /**
     * Android passes hidden as true when the fragment becomes hidden, so the proxy receives the
     * inverse of visibility.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        getVisibleObservable().onVisibleHintChanged(this, hidden);
    }

    /**
     * The click is tracked before the superclass handles it, whatever the superclass then returns.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        PageSpmTrackerManager.trackMenuItem(item, this);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPresenterManager().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenterManager().onResume();
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public VisibilityLifecycle getVisibilityLifecycle() {
        return getVisibleObservable().getVisibilityLifecycle();
    }

    @Override
    public void registerPresenter(Presenter presenter) {
        getPresenterManager().registerPresenter(presenter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getVisibleObservable().onFragmentVisibilityChanged(this, isVisibleToUser);
    }

    /**
     * The intent is tracked before the activity is launched.
     */
    @Override
    public void startActivity(Intent intent) {
        PageSpmTrackerManager.trackIntent(intent, this);
        super.startActivity(intent);
    }

    /**
     * The SPM getters all delegate to SpmInfoUtils with this fragment, so the per-page values are
     * computed there and not stored here.
     */
    @Override
    public Map getKvMap() {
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

    /**
     * Decided by TrackFilter on this fragment, not by SpmInfoUtils like the other flags.
     */
    @Override
    public boolean needContainerAutoSpmTrack() {
        return TrackFilter.accept(this);
    }

    @Override
    public boolean needTrack() {
        return SpmInfoUtils.needTrack(this);
    }
}
