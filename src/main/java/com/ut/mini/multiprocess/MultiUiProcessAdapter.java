/*
 * Configures tracking for UI sub-processes. It supplies the tracker and JS-bridge plugin classes
 * used there, registers a tracking extension with the process-interaction layer, installs the
 * cross-process proxy implementation, and hooks main-process activity lifecycle callbacks.
 * Subclasses decide whether the current process counts as a UI sub-process.
 */
package com.ut.mini.multiprocess;

import android.taobao.windvane.jsbridge.WVApiPlugin;

import com.taobao.process.interaction.BaseEntry;
import com.taobao.process.interaction.common.PRProxy;
import com.taobao.process.interaction.extension.registry.ExtensionMetaInfo;
import com.taobao.process.interaction.lifecycle.MainProcessLifeManager;
import com.ut.mini.UTTracker;
import com.ut.mini.module.process.AbsMultiProcessAdapter;
import com.ut.mini.multiprocess.tbadapter.IUTSubProcessProxy;
import com.ut.mini.multiprocess.tbadapter.UTSubProcessMethodExtension;
import com.ut.mini.multiprocess.tbadapter.UTSubProcessProxyImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class MultiUiProcessAdapter extends AbsMultiProcessAdapter {

	@Override
	public Class<? extends UTTracker> getSubProcessUTTrackerClass() {
		return SubProcessUTTracker.class;
	}
	
	@Override
	public Class<? extends WVApiPlugin> getSubProcessWVApiPluginClass() {
		return SubProcessWVUserTrack.class;
	}
	
	@Override
	public void initProxy() {
        List<ExtensionMetaInfo> utMetaDatas = new ArrayList<ExtensionMetaInfo>();
        // Builds a single extension entry named "UserTracker" that binds
        // UTSubProcessMethodExtension to the one method interface listed, then registers the
        // one-element list.
        ExtensionMetaInfo em = new ExtensionMetaInfo("UserTracker", 
                UTSubProcessMethodExtension.class.getName(),
                Collections.singletonList(IUTSubProcessProxy.UTSubProcessMethod.class.getName()));
        utMetaDatas.add(em);
        BaseEntry.registerExtension(utMetaDatas);
        // SubProcessUTTracker and SubProcessWVUserTrack look this proxy up with PRProxy.get in
        // their constructors, so initProxy has to run before either of them is constructed.
        PRProxy.set(IUTSubProcessProxy.class, new UTSubProcessProxyImpl());
	}

	@Override
	public void registerActivityLifecycleCallbacks() {
		// The callback maps lifecycle events that arrive without an Activity onto per-container
		// virtual activities before passing them to the app status monitor.
		MainProcessLifeManager.getInstance().registerActivityLifecycleCallbacks(new UTMultiProcessLifeCycleCallback());
	}
	
	/**
	 * 是否是自定义的UI 子进程
	 * @return
	 */
	@Override
	public abstract boolean isUiSubProcess();
}
