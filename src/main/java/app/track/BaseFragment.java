/*
 * Deprecated TrackedFragment subclass. It lazily creates one TaskManager per fragment and cancels
 * all of its tasks when the fragment is destroyed.
 */
package app.track;

import app.task2.manager.TaskManager;
import app.task2.manager.TaskManagerOwner;
@Deprecated
public class BaseFragment extends TrackedFragment implements TaskManagerOwner {
    private TaskManager mTaskManager;

    @Override
    public TaskManager getTaskManager() {
        if (mTaskManager == null) {
            mTaskManager = new TaskManager();
        }
        return mTaskManager;
    }

    /** call-back from lifecycle */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The field is null when getTaskManager was never called, so there is nothing to cancel.
        if (mTaskManager != null) {
            mTaskManager.cancelAll();
        }
    }

}
