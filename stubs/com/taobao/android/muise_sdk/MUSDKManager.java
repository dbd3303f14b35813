// Stand-in for the muise engine's manager (com.taobao.android.muise_sdk.MUSDKManager): the live
// instances and the adapters the host gives the engine (HTTP, images, video, storage,
// navigation).
package com.taobao.android.muise_sdk;

import com.taobao.android.muise_sdk.adapter.IMUSHttpAdapter;
import com.taobao.android.muise_sdk.adapter.IMUSImageAdapter;
import com.taobao.android.muise_sdk.adapter.IMUSVideoCreator;
import com.taobao.android.muise_sdk.module.builtin.storage.DefaultStorageAdapter;
import com.taobao.android.muise_sdk.module.builtin.storage.IMUSStorageAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MUSDKManager {
    private static final MUSDKManager INSTANCE = new MUSDKManager();

    private final Map<Integer, MUSInstance> mInstances = new ConcurrentHashMap<>();
    private IMUSHttpAdapter mHttpAdapter;
    private IMUSImageAdapter mImageAdapter;
    private IMUSVideoCreator mVideoCreator;
    private IMUSStorageAdapter mStorageAdapter;
    private IMUSActivityNav mActivityNav;

    public static MUSDKManager getInstance() {
        return INSTANCE;
    }

    public void registerInstance(MUSInstance instance) {
        mInstances.put(instance.getInstanceId(), instance);
    }

    public void unregisterInstance(int instanceId) {
        mInstances.remove(instanceId);
    }

    public MUSInstance queryInstance(int instanceId) {
        return mInstances.get(instanceId);
    }

    public List<MUSInstance> getAllInstance() {
        return new ArrayList<>(mInstances.values());
    }

    public IMUSHttpAdapter getHttpAdapter() {
        return mHttpAdapter;
    }

    public void setHttpAdapter(IMUSHttpAdapter httpAdapter) {
        mHttpAdapter = httpAdapter;
    }

    public IMUSImageAdapter getImgLoadAdapter() {
        return mImageAdapter;
    }

    public void setImgLoadAdapter(IMUSImageAdapter imageAdapter) {
        mImageAdapter = imageAdapter;
    }

    public IMUSVideoCreator getVideoCreator() {
        return mVideoCreator;
    }

    public void setVideoCreator(IMUSVideoCreator videoCreator) {
        mVideoCreator = videoCreator;
    }

    /**
     * The host's storage, or the engine's default one once the engine knows the app.
     */
    public synchronized IMUSStorageAdapter getStorageAdapter() {
        if (mStorageAdapter == null && MUSEnvironment.getApplication() != null) {
            mStorageAdapter = new DefaultStorageAdapter(MUSEnvironment.getApplication());
        }
        return mStorageAdapter;
    }

    public synchronized void setStorageAdapter(IMUSStorageAdapter storageAdapter) {
        mStorageAdapter = storageAdapter;
    }

    public IMUSActivityNav getActivityNav() {
        return mActivityNav;
    }

    public void setActivityNav(IMUSActivityNav activityNav) {
        mActivityNav = activityNav;
    }
}
