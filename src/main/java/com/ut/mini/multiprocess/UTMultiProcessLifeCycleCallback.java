/*
 * Relays activity lifecycle events reported per process id and virtual container id to
 * UTAppStatusMonitor. When an event comes without a real Activity, a VirtualActivity from
 * VirtualActivityMgr is used for that pid and container instead. Destroying a container drops its
 * virtual activity after the monitor has seen the destroy, and destroying a process drops all of
 * that process's entries.
 */
package com.ut.mini.multiprocess;

import android.app.Activity;
import android.os.Bundle;

import com.taobao.process.interaction.lifecycle.MultiProcessLifeCycleCallback;
import com.ut.mini.module.appstatus.UTAppStatusMonitor;

public class UTMultiProcessLifeCycleCallback implements
		MultiProcessLifeCycleCallback {

	@Override
	public void onActivityCreated(int pid, int virtualContainerId, Activity activity, Bundle savedInstanceState) {
		if(activity == null){
			// VirtualActivityMgr returns the same object for the same pid and container id, so the
			// monitor sees one consistent activity from create to destroy.
			activity = VirtualActivityMgr.getVirtualActivity(pid, virtualContainerId);
		}
		UTAppStatusMonitor.getInstance().onActivityCreated(activity, savedInstanceState);
	}

	@Override
	public void onActivityDestroyed(int pid, int virtualContainerId, Activity activity) {
		if(activity == null){
			activity = VirtualActivityMgr.getVirtualActivity(pid, virtualContainerId);
		}
		UTAppStatusMonitor.getInstance().onActivityDestroyed(activity);
		// Removed only after the monitor is notified, so the destroy event carries the same object
		// as earlier events; a later lookup for this pair creates a new one.
		VirtualActivityMgr.onDestroyContainer(pid, virtualContainerId);
	}

	@Override
	public void onActivityPaused(int pid, int virtualContainerId, Activity activity) {
		if(activity == null){
			activity = VirtualActivityMgr.getVirtualActivity(pid, virtualContainerId);
		}
		UTAppStatusMonitor.getInstance().onActivityPaused(activity);
	}

	@Override
	public void onActivityResumed(int pid, int virtualContainerId, Activity activity) {
		if(activity == null){
			activity = VirtualActivityMgr.getVirtualActivity(pid, virtualContainerId);
		}
		UTAppStatusMonitor.getInstance().onActivityResumed(activity);
	}

	@Override
	public void onActivitySaveInstanceState(int pid, int virtualContainerId, Activity activity, Bundle outState) {
		if(activity == null){
			activity = VirtualActivityMgr.getVirtualActivity(pid, virtualContainerId);
		}
		UTAppStatusMonitor.getInstance().onActivitySaveInstanceState(activity, outState);
	}

	@Override
	public void onActivityStarted(int pid, int virtualContainerId, Activity activity) {
		if(activity == null){
			activity = VirtualActivityMgr.getVirtualActivity(pid, virtualContainerId);
		}
		UTAppStatusMonitor.getInstance().onActivityStarted(activity);
	}

	@Override
	public void onActivityStopped(int pid, int virtualContainerId, Activity activity) {
		if(activity == null){
			activity = VirtualActivityMgr.getVirtualActivity(pid, virtualContainerId);
		}
		UTAppStatusMonitor.getInstance().onActivityStopped(activity);
	}

	@Override
	public void onProcessDestroyed(int pid) {
		// Only clears virtual activities; the monitor gets no event for a process ending.
		VirtualActivityMgr.onDestroyProcess(pid);
	}

}
