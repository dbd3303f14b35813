// Stand-in for WindVane's UC web chrome client (the base of the app's chrome clients): the JS
// bridge's side of a page's prompt(). A page calls a plug-in of the app with
//     prompt('{"class":"AddressPlugin","method":"notifySelectResult","data":{...}}')
// (the call format of the app's own bridge module, MUSZenlaRexModule.call: class, method and data,
// data as JSON text or an object). While the bridge is on (the web page turns it on only for the
// app's hosts) such a prompt goes to WVJsBridge with this web view's plug-ins, and the prompt
// returns the plug-in's answer: the JSON of its success or error, "" when it gives none during the
// call. Any other prompt is left to the page.
package network.decider;

import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;

import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.WeakHashMap;

import app.router.NavRequest;

public class m_2 extends WebChromeClient {
    private final Map<WebView, WVPluginEntryManager> entries = new WeakHashMap<>();

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        JSONObject call;
        try {
            call = message == null ? null : new JSONObject(message);
        } catch (JSONException e) {
            call = null;
        }
        if (call == null || !call.has("class") || !call.has("method") || !(view instanceof NavRequest)
                || !WVJsBridge.getInstance().isEnabled()) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        WVCallMethodContext context = new WVCallMethodContext();
        context.webview = (NavRequest) view;
        context.objectName = call.optString("class");
        context.methodName = call.optString("method");
        context.params = call.has("data") ? call.optString("data") : null;
        WVPluginEntryManager manager = entries.computeIfAbsent(view, v -> new WVPluginEntryManager(v.getContext(), (NavRequest) v));
        String[] answer = {null};
        WVJsBridge.getInstance().exCallMethod(manager, context,
                failed -> answer[0] = answer[0] == null ? failed : answer[0],
                succeeded -> answer[0] = answer[0] == null ? succeeded : answer[0]);
        if (result != null) {
            result.confirm(answer[0] == null ? "" : answer[0]);
        }
        return true;
    }
}
