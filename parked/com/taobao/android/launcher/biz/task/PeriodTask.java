/*
 * Schedules a task as unique periodic WorkManager work and rebuilds it by reflection each time the
 * work fires. execute stores the concrete class name and the task id in the request's input Data,
 * then enqueues a request for InnerWorker under that id. InnerWorker reads both strings back,
 * waits, fetches launch params for the id and calls run on a fresh instance. Subclasses therefore
 * need a public constructor taking only the id string.
 */
package com.taobao.android.launcher.biz.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taobao.android.job.core.base.Log;
import com.taobao.android.job.core.task.Task;
import com.taobao.android.launcher.common.api.params.ILauncherParamFactory;
import com.taobao.android.launcher.common.api.params.LaunchParamProvider;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public abstract class PeriodTask extends Task<String, Void> implements PeriodRunnable {
    private static final String KEY_CLASS_NAME = "key_class_name";
    private static final String KEY_TAG = "key_tag";

    /**
     * Being private, it forces subclasses to call the id constructor.
     */
    private PeriodTask(){}

    public PeriodTask(String id){
        setId(id);
    }

    @Override
    public Void execute() {
        Data.Builder builder = new Data.Builder();
        builder.putString(KEY_CLASS_NAME,getClass().getName());
        builder.putString(KEY_TAG,getId());
        Data data = builder.build();

        // The request names InnerWorker rather than this class because WorkManager creates the
        // worker itself, and the subclass is recovered later from KEY_CLASS_NAME.
        PeriodicWorkRequest.Builder workerBuilder = new PeriodicWorkRequest.Builder(InnerWorker.class,getRepeatInterval(),getRepeatIntervalTimeUnit());
        workerBuilder.setInputData(data);
        Constraints constraints = buildConstraints();
        if(constraints != null){
            workerBuilder.setConstraints(ConstraintsAdapter.toWorkx(constraints));
        }

        // KEEP with the id as unique name means a repeat call while that work exists keeps the old
        // schedule, so a changed interval or constraints is ignored.
        WorkManager.getInstance().enqueueUniquePeriodicWork(getId(),
                ExistingPeriodicWorkPolicy.KEEP,workerBuilder.build());
        return null;
    }

    /**
     * Override to add constraints; returning null leaves the request without them.
     */
    public Constraints buildConstraints(){
        return null;
    }

    public abstract long getRepeatInterval();
    public abstract TimeUnit getRepeatIntervalTimeUnit();

    public static class InnerWorker extends Worker {

        public InnerWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
            super(context, workerParams);
        }

        @NonNull
        @Override
        public Result doWork() {
            Data data = getInputData();
            String className = data.getString(KEY_CLASS_NAME);
            String tag = data.getString(KEY_TAG);
            // Missing data ends the run as failure before any waiting or reflection.
            if(className == null || tag == null){
                return Result.FAILURE;
            }

            Log.e(Constants.TAG_WORKMANAGER,"%s#doWork#start",tag);
            // Waits DELAY_JOB_INTERVAL (300000 ms) on the worker thread; an interrupt only ends
            // the wait early.
            Helpers.sleep(Constants.DELAY_JOB_INTERVAL);
            Log.e(Constants.TAG_WORKMANAGER,"%s#doWork#do",tag);

            ILauncherParamFactory paramFactory = LaunchParamProvider.getInstance().getParamFactory();
            HashMap<String,Object> param = paramFactory.getParams(tag);

            try {
                Class<?> thClass = Class.forName(className);
                // A missing (String) constructor, a class that is not a PeriodRunnable, or any
                // throwable from run all end as failure.
                Constructor<?> constructor = thClass.getConstructor(String.class);
                Object obj = constructor.newInstance(tag);
                if(obj instanceof PeriodRunnable){
                    PeriodRunnable runnable = (PeriodRunnable) obj;
                    runnable.run(getApplicationContext(), param);
                    return Result.SUCCESS;
                }
            }catch (Throwable t){
                //ignore
            }

            return Result.FAILURE;
        }


    }



}
