/*
 * Devtool plugin registered under the name "Zenvoza" that ties a debugger session to the SDK. On
 * connect it installs itself as the listener behind MUSDevtoolPlugin, opens logging, puts the
 * agent in connected mode, forces template download with MD5 checks skipped, and turns on network
 * reporting. Disconnect undoes the agent, listener and network parts. Incoming messages for its
 * registered methods are shown as a toast or passed to MUSDevtoolAgent.onMessage, and
 * handleDebugMessage sends replies back through the server.
 */
package com.taobao.android.muise_sdk.devtool;

import androidx.annotation.AnyThread;

import com.alibaba.fastjson.JSON;
import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.muise_sdk.chrome.AbsXSPlugin;
import com.taobao.android.muise_sdk.chrome.XSMessage;
import com.taobao.android.muise_sdk.chrome.XSPluginInfo;
import com.taobao.android.muise_sdk.util.MUSLog;

import java.util.Map;

public class ZenvozaPlugin extends AbsXSPlugin implements MUSDevtoolHandler {

    @Override
    public XSPluginInfo onCreate(Object object, Map<String, Object> map) {
        return new XSPluginInfo("Zenvoza", null, null);
    }

    @Override
    public int getStickyMsgCacheSize() {
        return 0;
    }

    @Override
    public boolean isMainThread() {
        return false;
    }

    @Override
    public void onConnect() {
        MUSLog.setOpen(true);
        ZenvozaPlugin plugin = this;
        // With LISTENER set, MUSDevtoolAgent.executeSendMessage reaches this plugin's server
        // through the default MUSDevtoolPlugin.
        MUSDevtoolPlugin.LISTENER = plugin;
        MUSDevtoolAgent.connect();
        MUSTemplateManager.getInstance().setForceDownload(true);
        MUSTemplateManager.getInstance().setSkipCheckMd5(true);
        MUSLog.makeToast("Zenvoza Debug模式关闭缓存和md5校验");
        XSNetworkDevTool.onConnected(plugin);
    }

    @Override
    public void onDisconnect() {
        // Logging, forced download and skipped MD5 checks are left as connect set them; only the
        // agent, the listener and network reporting are reset.
        MUSDevtoolAgent.disconnect();
        MUSDevtoolPlugin.LISTENER = null;
        XSNetworkDevTool.onDisconnect();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onNotified(String s, String s1, Map<String, Object> map) {

    }

    @Override
    public String[] registerMethod() {
        // "Base.toast" is handled in onMessage itself; "Zenvoza.setupGlobalConfig" has no case in
        // the agent, so without an instanceId it is forwarded to native.
        return new String[]{"Zenvoza.dumpAllInstance", "Base.toast",
                "Zenvoza.setupGlobalConfig", "Zenvoza.setTemplateReplace", "Zenvoza.showAllTemplateReplace",
                "Zenvoza.clearAllTemplateReplace"};
    }

    @Override
    public void onMessage(XSMessage message) {
        String method = message.getMethod();
        if ("Base.toast".equals(method)) {
            MUSLog.makeToast(message.getParams().getString("msg"));
        } else {
            MUSDevtoolAgent.onMessage(method, message.getParams());
        }
    }


    @Override
    @AnyThread
    public void handleDebugMessage(String method, String msg) {
        // msg has to be a JSON object string, since it is parsed back into the params of the
        // outgoing message.
        getServer().sendMsg(method, JSON.parseObject(msg));
    }

    @Override
    public boolean isConnected() {
        // The connection state comes from the server, not from the agent's flag.
        return getServer().isConnected();
    }
}
