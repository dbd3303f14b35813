package com.bralelix.framework;

import android.app.Activity;

import com.bralelix.framework.crashreporter.BaseSupervisorActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.task2.manager.TaskManager;
import app.track.util.SpmPageTrackable;
import app.track.util.SpmTracker;

/**
 * Base of the app's pages: a supervised activity that is a UT page (page name and spm b from the
 * subclass) and owns the task manager its requests run under.
 */
public abstract class AEBasicActivity extends BaseSupervisorActivity implements SpmPageTrackable {

    /**
     * One manager per page, made together with the page.
     */
    public final TaskManager taskManager = new TaskManager();
    private SpmTracker spmTracker;
    private String pageId;

    public TaskManager getTaskManager() {
        return taskManager;
    }

    @Override
    public abstract String getPage();

    @Override
    public String getSPM_A() {
        // The same spm a as AlgBaseActivity.
        return "a1z65";
    }

    @Override
    public String getSPM_B() {
        // Null unless a page overrides it.
        return null;
    }

    @Override
    public SpmTracker getSpmTracker() {
        if (spmTracker == null) {
            spmTracker = new SpmTracker(this);
        }
        return spmTracker;
    }

    @Override
    public boolean needContainerAutoSpmTrack() {
        return false;
    }

    @Override
    public String getPageId() {
        // Made on first use; generateNewPageId replaces it, and later calls return the new id.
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
        // True for every page here, unlike the false of AlgBaseActivity.
        return true;
    }

    @Override
    public Map<String, String> getKvMap() {
        // A new empty map on each call, so adding to it changes nothing.
        return new HashMap<>();
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }
}
