/*
 * Deprecated SpmFragment subclass. It owns a lazily created TaskManager, cancels all its tasks in
 * onDestroy, and reports getActivity as its host activity.
 */
package app.track;

import android.app.Activity;

import app.task2.manager.TaskManager;
import app.task2.manager.TaskManagerOwner;
@Deprecated
public class LegacyTaskFragment extends SpmFragment implements TaskManagerOwner {
    /**
     * Public, and created on the first getTaskManager call. It stays null until then, which
     * onDestroy checks before cancelling.
     */
    public TaskManager taskManager;

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public TaskManager getTaskManager() {
        if (taskManager == null) {
            taskManager = new TaskManager();
        }
        return taskManager;
    }

    /** call-back from lifecycle */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (taskManager != null) {
            taskManager.cancelAll();
        }
    }
}
