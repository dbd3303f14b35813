/*
 * Exposes a script-callable storage module with six methods, each turning its raw MUSValue
 * arguments into typed values and handing them to the matching static method of
 * MUSStorageModuleSpec. The module holds one piece of state, the storage adapter field, which
 * starts null. Each spec call may fill an Output holder with an adapter it looked up, and the
 * wrapper copies that back into the field so later calls reuse it. onDispatchMethod routes by
 * method name, onModuleDestroy passes the cached adapter to the spec, and the nested Factory
 * builds instances and lists the method names.
 */
package com.taobao.android.muise_sdk.module.builtin.storage;

import com.taobao.android.muise_annotations.MUSVariable;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.bridge.MUSCallback;
import com.taobao.android.muise_sdk.bridge.MUSInvokable;
import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.android.muise_sdk.module.ModuleFactory;
import com.taobao.android.muise_sdk.util.MUSUtils;
import com.taobao.android.muise_sdk.util.Output;

public class MUSStorageModule extends MUSModule {
    
    /**
     * Adapter cached per module instance; it stays null until a call reaches the spec's lookup,
     * and it is passed to the spec on every call and on destroy.
     */
    @MUSVariable
    public IMUSStorageAdapter storageAdapter;
    
    public void getAllKeys(MUSModule thisObject, MUSValue[] args_, Object options) {
        // Argument 0 is the callback; the spec treats a null callback as nothing to notify, so the
        // cast value is passed on unchecked.
        MUSCallback callback = (MUSCallback) MUSUtils.parseArgument(getInstance(), options, MUSCallback.class, getArgument(args_,0));
        
        // A fresh holder for each call; it is set only when the spec had to look up an adapter, so
        // an unset holder leaves the cached field as it is.
        Output<IMUSStorageAdapter> __output2 = new Output<>();
        MUSStorageModuleSpec.getAllKeys(thisObject, callback, storageAdapter, __output2);
        // Copy-back of the looked-up adapter; if the lookup returned null the field stays null and
        // the next call looks again.
        if (__output2.isSet()) { storageAdapter = __output2.get(); }
    }
    
    public void getItem(MUSModule thisObject, MUSValue[] args_, Object options) {
        // Arguments are positional: 0 is the key and 1 is the callback.
        String key = (String) MUSUtils.parseArgument(getInstance(), options, String.class, getArgument(args_,0));
        MUSCallback callback = (MUSCallback) MUSUtils.parseArgument(getInstance(), options, MUSCallback.class, getArgument(args_,1));
        
        Output<IMUSStorageAdapter> __output6 = new Output<>();
        MUSStorageModuleSpec.getItem(thisObject, key, callback, storageAdapter, __output6);
        if (__output6.isSet()) { storageAdapter = __output6.get(); }
    }
    
    public void length(MUSModule thisObject, MUSValue[] args_, Object options) {
        MUSCallback callback = (MUSCallback) MUSUtils.parseArgument(getInstance(), options, MUSCallback.class, getArgument(args_,0));
        
        Output<IMUSStorageAdapter> __output8 = new Output<>();
        MUSStorageModuleSpec.length(thisObject, callback, storageAdapter, __output8);
        if (__output8.isSet()) { storageAdapter = __output8.get(); }
    }
    
    @Override
    public Object onDispatchMethod(MUSModule module, String methodName, MUSValue[] args, Object options) {
            // Cases must match the names in Factory.getMethods. An unknown name matches no case,
            // and the method returns null in every case, so callers never get a value back from
            // dispatch.
            switch (methodName) {
            case "length":
                length(module, args, options);
            break;
            case "getItem":
                getItem(module, args, options);
            break;
            case "getAllKeys":
                getAllKeys(module, args, options);
            break;
            case "removeItem":
                removeItem(module, args, options);
            break;
            case "setItemPersistent":
                setItemPersistent(module, args, options);
            break;
            case "setItem":
                setItem(module, args, options);
            break;
        
        }
        
        return null;
    }
    
    @Override
    public void onModuleDestroy(MUSModule module) {
        
        // Only the cached adapter is passed; if no call ever looked one up, it is null and the
        // spec closes nothing.
        MUSStorageModuleSpec.onDestroy(module, storageAdapter);
        
    }
    
    public void removeItem(MUSModule thisObject, MUSValue[] args_, Object options) {
        String key = (String) MUSUtils.parseArgument(getInstance(), options, String.class, getArgument(args_,0));
        MUSCallback callback = (MUSCallback) MUSUtils.parseArgument(getInstance(), options, MUSCallback.class, getArgument(args_,1));
        
        Output<IMUSStorageAdapter> __output4 = new Output<>();
        MUSStorageModuleSpec.removeItem(thisObject, key, callback, storageAdapter, __output4);
        if (__output4.isSet()) { storageAdapter = __output4.get(); }
    }
    
    public void setItem(MUSModule thisObject, MUSValue[] args_, Object options) {
        String key = (String) MUSUtils.parseArgument(getInstance(), options, String.class, getArgument(args_,0));
        // Positional layout shared with setItemPersistent: 0 is the key, 1 the value and 2 the
        // callback.
        String value = (String) MUSUtils.parseArgument(getInstance(), options, String.class, getArgument(args_,1));
        MUSCallback callback = (MUSCallback) MUSUtils.parseArgument(getInstance(), options, MUSCallback.class, getArgument(args_,2));
        
        Output<IMUSStorageAdapter> __output0 = new Output<>();
        MUSStorageModuleSpec.setItem(thisObject, key, value, callback, storageAdapter, __output0);
        if (__output0.isSet()) { storageAdapter = __output0.get(); }
    }
    
    public void setItemPersistent(MUSModule thisObject, MUSValue[] args_, Object options) {
        String key = (String) MUSUtils.parseArgument(getInstance(), options, String.class, getArgument(args_,0));
        String value = (String) MUSUtils.parseArgument(getInstance(), options, String.class, getArgument(args_,1));
        MUSCallback callback = (MUSCallback) MUSUtils.parseArgument(getInstance(), options, MUSCallback.class, getArgument(args_,2));
        
        Output<IMUSStorageAdapter> __output10 = new Output<>();
        MUSStorageModuleSpec.setItemPersistent(thisObject, key, value, callback, storageAdapter, __output10);
        if (__output10.isSet()) { storageAdapter = __output10.get(); }
    }
    
    @Override
    public boolean isGenerated() {
        return true;
    }
    
    public MUSStorageModule(String instanceId, MUSDKInstance instance) {
        super(instanceId,instance);
        
    }
    
    /**
     * Creates module instances and reports their method names; getMethodInvoker returns null for
     * every name.
     */
    public static final class Factory implements ModuleFactory<MUSStorageModule> {
        @Override
        public MUSStorageModule buildModule(String instanceId, MUSDKInstance instance) {
            return new MUSStorageModule(instanceId, instance);
        }
        
        @Override
        public MUSInvokable<MUSStorageModule> getMethodInvoker(String method) {
            return null;
        }
        
        @Override
        public String getMethods() {
            // JSON array of the six names handled by onDispatchMethod; the order differs from the
            // switch, but each name appears in both.
            return "[\"setItem\",\"getItem\",\"removeItem\",\"length\",\"getAllKeys\",\"setItemPersistent\"]";
        }
    }
}
