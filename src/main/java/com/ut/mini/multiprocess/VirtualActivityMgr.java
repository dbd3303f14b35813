/*
 * Keeps one VirtualActivity per process id and virtual container id in a static two-level
 * SparseArray shared by every caller. All three methods synchronize on the class, so lookups and
 * removals from different threads do not interleave.
 */
package com.ut.mini.multiprocess;

import android.util.SparseArray;

import com.ut.mini.multiprocess.model.VirtualActivity;

public class VirtualActivityMgr {
	private static SparseArray<SparseArray<VirtualActivity>> mPidVirtualActivityArray;
	static{
		mPidVirtualActivityArray = new SparseArray<SparseArray<VirtualActivity>>();
	}
	
	/**
	 * Creates the inner array and the VirtualActivity on demand and never returns null; a first
	 * call with (1234, 2) creates both, and a second call with (1234, 2) returns that same object.
	 */
	public synchronized static VirtualActivity getVirtualActivity(int pid, int vitualId){
		SparseArray<VirtualActivity> virtualActivityArray = mPidVirtualActivityArray.get(pid);
		if(virtualActivityArray == null){
			virtualActivityArray = new SparseArray<VirtualActivity>();
			mPidVirtualActivityArray.put(pid, virtualActivityArray);
		}
		VirtualActivity virtualActivity = virtualActivityArray.get(vitualId);
		if(virtualActivity == null){
			virtualActivity = new VirtualActivity();
			virtualActivityArray.put(vitualId, virtualActivity);
		}
		return virtualActivity;
	}

	public synchronized static void onDestroyContainer(int pid, int virtualContainerId) {
		SparseArray<VirtualActivity> virtualActivityArray = mPidVirtualActivityArray.get(pid);
		if(virtualActivityArray != null){
			 // Unknown ids are a no-op, and the pid's inner array stays in place even when it
			 // becomes empty.
			 virtualActivityArray.remove(virtualContainerId);
		}
	}
	
	public synchronized static void onDestroyProcess(int pid) {
		SparseArray<VirtualActivity> virtualActivityArray = mPidVirtualActivityArray.get(pid);
		if(virtualActivityArray != null){
			virtualActivityArray.clear();
			mPidVirtualActivityArray.remove(pid);
		}
	}
}
