/*
 * Implements INetworkDecider, mapping each requested URL to network code 0 or 2 as the class
 * comment describes.
 */
package network.decider;

import android.taobao.windvane.extra.uc.WVUCWebView;

import com.uc.webview.export.internal.interfaces.INetworkDecider;

/**
 * 网络选择：
 * <p>
 * - WebSocket 地址（ws:// / wss://）始终返回 0；
 * - 否则在 WVUCWebView 使用淘宝网络时返回 2，其余情况返回 0。
 */
public class TaobaoNetworkDecider implements INetworkDecider {

    @Override
    public int chooseNetwork(String url) {
        // A null url throws here, since nothing checks for null before startsWith.
        if (url.startsWith("ws://") || url.startsWith("wss://")) {
            return 0;
        }
        if (WVUCWebView.getUseTaobaoNetwork()) {
            return 2;
        }
        return 0;
    }
}
