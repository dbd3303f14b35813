/*
 * Runs the task's run method with the application from the launch runtime and the launch params
 * looked up by task id. Both providers are fetched on every execute.
 */
package com.taobao.android.launcher.biz.task;

import com.taobao.android.job.core.task.Task;
import com.taobao.android.launcher.common.api.params.ILauncherParamFactory;
import com.taobao.android.launcher.common.api.params.LaunchParamProvider;
import com.taobao.android.launcher.common.api.runtime.ILaunchRuntime;
import com.taobao.android.launcher.common.api.runtime.LaunchRuntimeProvider;

import java.util.HashMap;

public abstract class TaggedTask extends Task<String, Void> implements TaggedRunnable {
    /**
     * Being private, it forces subclasses to supply an id.
     */
    private TaggedTask(){}

    public TaggedTask(String id){
        setId(id);
    }

    @Override
    public Void execute(){
        ILaunchRuntime launchRuntime = LaunchRuntimeProvider.getInstance().getLaunchRuntime();
        ILauncherParamFactory paramFactory = LaunchParamProvider.getInstance().getParamFactory();

        boolean needParam = needParam();
        if(needParam){
            HashMap<String,Object> param = paramFactory.getParams(getId());
            run(launchRuntime.getApplication(),param);
        }else{
            // When needParam is overridden to return false, run receives null instead of a map and
            // must handle it.
            run(launchRuntime.getApplication(),null);
        }
        return null;
    }

    /**
     * Default true makes execute look up params by the task id.
     */
    public boolean needParam(){
        return true;
    }
}
