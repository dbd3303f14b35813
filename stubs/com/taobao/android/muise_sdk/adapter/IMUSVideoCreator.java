// Stand-in for the muise engine's video player factory contract (com.taobao.android.muise_sdk.adapter.IMUSVideoCreator).
package com.taobao.android.muise_sdk.adapter;

import android.content.Context;
import android.view.View;

public interface IMUSVideoCreator {
    View createVideoView(Context context);
}
