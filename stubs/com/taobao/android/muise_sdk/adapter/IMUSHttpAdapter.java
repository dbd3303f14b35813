// Stand-in for the muise engine's HTTP adapter contract (com.taobao.android.muise_sdk.adapter.IMUSHttpAdapter):
// the host sends the engine's requests (templates, debug) and reports each response.
package com.taobao.android.muise_sdk.adapter;

import com.taobao.android.muise_sdk.common.MUSRequest;
import com.taobao.android.muise_sdk.common.MUSResponse;

import java.util.List;
import java.util.Map;

public interface IMUSHttpAdapter {
    void sendRequest(MUSRequest request, HttpRequestListener listener);

    interface HttpRequestListener {
        default void onHttpStart() {
        }

        default void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
        }

        default void onHttpUploadProgress(int uploadProgress) {
        }

        default void onHttpResponseProgress(int progress) {
        }

        void onHttpFinish(MUSResponse response);
    }
}
