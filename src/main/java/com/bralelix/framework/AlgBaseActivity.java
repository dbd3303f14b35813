package com.bralelix.framework;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.track.util.SpmPageTrackable;
import app.track.util.SpmTracker;
import app.track.util.TrackUtil;

/**
 * Base of the app's screens: an AppCompatActivity that is a tracked page. A screen names its page
 * and spm b part; one that answers needTrack() with true is recorded as the current page while it
 * is in front.
 */
public class AlgBaseActivity extends AppCompatActivity implements SpmPageTrackable {

    private String pageId;
    private SpmTracker spmTracker;

    @Override
    public String getPage() {
        // The simple class name, e.g. OrderActivity for a class of that name.
        return getClass().getSimpleName();
    }

    @Override
    public String getPageId() {
        if (pageId == null) {
            generateNewPageId();
        }
        return pageId;
    }

    @Override
    public void generateNewPageId() {
        pageId = UUID.randomUUID().toString();
    }

    @Override
    public boolean needTrack() {
        // False by default, so onResume records a screen only if it overrides this.
        return false;
    }

    @Override
    public Map<String, String> getKvMap() {
        // A fresh empty map on each call; entries put into it are lost.
        return new HashMap<>();
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public SpmTracker getSpmTracker() {
        if (spmTracker == null) {
            spmTracker = new SpmTracker(this);
        }
        return spmTracker;
    }

    @Override
    public String getSPM_A() {
        return "a1z65";
    }

    @Override
    public String getSPM_B() {
        // Follows getPage, so overriding getPage changes spm b as well.
        return getPage();
    }

    @Override
    public boolean needContainerAutoSpmTrack() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needTrack()) {
            // After super.onResume, so the screen is already resumed when it becomes the current
            // page.
            TrackUtil.setCurrentPage(this);
        }
    }
}
