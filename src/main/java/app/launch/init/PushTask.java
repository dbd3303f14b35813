/*
 * Registers the device for push messages at launch with the app key of the config that
 * ConfigManager holds at that moment. The outcome is logged through Logger under the tag
 * "PushTask".
 */
package app.launch.init;

import android.app.Application;

import com.bralelix.module.launcher.task.AeTaggedTask;

import java.util.HashMap;

import com.taobao.agoo.IRegister;
import com.taobao.agoo.TaobaoRegister;

import app.config2.ConfigManager;
import app.util.Logger;

import org.jetbrains.annotations.Nullable;

public final class PushTask extends AeTaggedTask {
    public PushTask() {
        super("Push");
    }

    @Override
    public void execute2(@Nullable Application context, @Nullable HashMap<String, Object> params) {
        // Registers the device with the push channel; the token also reaches the app's push
        // service (TaobaoIntentService.onRegistered).
        TaobaoRegister.register(context, "default", ConfigManager.getInstance().getConfigInfo().getAppKey(), null, null,
                new IRegister() {
                    @Override
                    public void onSuccess(String deviceToken) {
                        // The device token is neither logged nor stored here; only the fact of
                        // success is recorded.
                        Logger.info("PushTask", "push registered");
                    }

                    @Override
                    public void onFailure(String errorCode, String errorDesc) {
                        // A failure is only logged, with the SDK's error code and description; the
                        // task neither retries nor throws.
                        Logger.info("PushTask", "push registration failed: " + errorCode + " " + errorDesc);
                    }
                });
    }
}
