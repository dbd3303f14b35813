// Stand-in for the muise SDK's image quality levels (com.taobao.android.muise_sdk.adapter).
package com.taobao.android.muise_sdk.adapter;

public enum MUSImageQuality {
    ORIGINAL, LOW, NORMAL, HIGH, AUTO
}
