// Stand-in for the muise engine's activity navigation hook (com.taobao.android.muise_sdk): how a
// template opens (push) and closes (pop) pages.
package com.taobao.android.muise_sdk;

import android.content.Context;

public interface IMUSActivityNav {
    boolean push(Context context, MUSInstance instance, String params);

    boolean pop(Context context, MUSInstance instance, String params);
}
