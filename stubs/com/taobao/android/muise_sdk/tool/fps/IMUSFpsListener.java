// Stand-in for the muise engine's FPS listener contract (com.taobao.android.muise_sdk.tool.fps.IMUSFpsListener).
package com.taobao.android.muise_sdk.tool.fps;

public interface IMUSFpsListener {
    void sendFps(double fps);

    void heartBeat();
}
