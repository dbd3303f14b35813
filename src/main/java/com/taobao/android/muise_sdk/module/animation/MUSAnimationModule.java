/*
 * Bridges the commit call to MUSAnimationModuleSpec. The Factory builds one module per instance,
 * onDispatchMethod routes calls by name, and commit parses its raw arguments before handing them
 * on.
 */
package com.taobao.android.muise_sdk.module.animation;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.bridge.MUSInvokable;
import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.android.muise_sdk.module.ModuleFactory;
import com.taobao.android.muise_sdk.util.MUSUtils;
import com.taobao.android.muise_sdk.util.RunnableEx;

//If you edit this file, it may be overwritten by compiler.
public class MUSAnimationModule extends MUSModule {
    public static final class Factory implements ModuleFactory<MUSAnimationModule> {

        public MUSAnimationModule buildModule(String instanceId, MUSDKInstance instance) {
            return new MUSAnimationModule(instanceId, instance);
        }

        @Override
        public String getMethods() {
            // A JSON array string naming the one method this module exposes.
            return "[\"commit\"]";
        }

        @Override
        public MUSInvokable<MUSAnimationModule> getMethodInvoker(String m) {
            return null;
        }
    }

    public MUSAnimationModule(String instanceId, MUSDKInstance n) {
        super(instanceId, n);
    }

    public void commit(MUSModule module, MUSValue[] arguments, Object executeContext) {
        // Runs the spec call on the main thread, matching the spec's uiThread = true annotation,
        // since that call builds animators and changes the node.
        dispatchMethodToMain(new RunnableEx() {
            @Override
            public void safeRun() {
                // Argument 0 is parsed as the int node id and argument 1 as the JSONArray of
                // animation steps.
                MUSAnimationModuleSpec.commit(module, (Integer)MUSUtils.parseArgument(MUSAnimationModule.this.getInstance(), executeContext, int.class, getArgument(arguments,0)), (JSONArray)MUSUtils.parseArgument(MUSAnimationModule.this.getInstance(), executeContext, JSONArray.class, getArgument(arguments,1)));
            }
        });
    }

    @Override
    public boolean isGenerated() {
        return true;
    }

    @Override
    public Object onDispatchMethod(MUSModule module, String function, MUSValue[] args, Object executeContext) {
        // Unknown names fall through and are ignored; the result is always null because commit
        // returns nothing.
        switch(function) {
            case "commit":
                commit(module, args, executeContext);
                break;
            default:
                break;
        }
        return null;
    }
}
