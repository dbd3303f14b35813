/*
 * Exposes two monitoring calls, commitCustomError and commitCustomPerf, to the bridge. The Factory
 * creates one module per instance, onDispatchMethod routes calls by method name, and each method
 * parses its raw arguments into typed values before calling MUSAppMonitorModuleSpec.
 */
package com.taobao.android.muise_sdk.module.builtin;

import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.bridge.MUSInvokable;
import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.android.muise_sdk.module.ModuleFactory;
import com.taobao.android.muise_sdk.util.MUSUtils;

//If you edit this file, it may be overwritten by compiler.
public class MUSAppMonitorModule extends MUSModule {
    public static final class Factory implements ModuleFactory<MUSAppMonitorModule> {

        public MUSAppMonitorModule buildModule(String instanceId, MUSDKInstance instance) {
            return new MUSAppMonitorModule(instanceId, instance);
        }

        @Override
        public String getMethods() {
            // A JSON array string listing the method names that onDispatchMethod accepts.
            return "[\"commitCustomError\",\"commitCustomPerf\"]";
        }

        @Override
        public MUSInvokable<MUSAppMonitorModule> getMethodInvoker(String m) {
            return null;
        }
    }

    public MUSAppMonitorModule(String instanceId, MUSDKInstance n) {
        super(instanceId, n);
    }

    public void commitCustomError(MUSModule module, MUSValue[] arguments, Object executeContext) {
                // Runs directly on the calling thread with no main-thread dispatch, matching the
                // spec's uiThread = false; both arguments are parsed as Strings, the error code
                // first and then the message.
                MUSAppMonitorModuleSpec.commitCustomError(module, (String)MUSUtils.parseArgument(MUSAppMonitorModule.this.getInstance(), executeContext, String.class, getArgument(arguments,0)), (String)MUSUtils.parseArgument(MUSAppMonitorModule.this.getInstance(), executeContext, String.class, getArgument(arguments,1)));
            }

    public void commitCustomPerf(MUSModule module, MUSValue[] arguments, Object executeContext) {
                // Argument 0 is the metric key; argument 1 is parsed as a float and then unboxed
                // for the spec call.
                MUSAppMonitorModuleSpec.commitCustomPerf(module, (String)MUSUtils.parseArgument(MUSAppMonitorModule.this.getInstance(), executeContext, String.class, getArgument(arguments,0)), (Float)MUSUtils.parseArgument(MUSAppMonitorModule.this.getInstance(), executeContext, float.class, getArgument(arguments,1)));
            }

    @Override
    public boolean isGenerated() {
        return true;
    }

    @Override
    public Object onDispatchMethod(MUSModule module, String function, MUSValue[] args, Object executeContext) {
        // Names other than the two listed are ignored, and the return value is always null.
        switch(function) {
            case "commitCustomError":
                commitCustomError(module, args, executeContext);
                break;
            case "commitCustomPerf":
                commitCustomPerf(module, args, executeContext);
                break;
            default:
                break;
        }
        return null;
    }
}
