// Stand-in for the UC web core's com.uc.webview.export.internal.interfaces.INetworkDecider: picks the
// network stack for a URL. The WebView-based UC stand-in never asks one.
package com.uc.webview.export.internal.interfaces;

public interface INetworkDecider {
    int chooseNetwork(String url);
}
