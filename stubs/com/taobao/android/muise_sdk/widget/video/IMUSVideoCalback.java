// Stand-in for the muise engine's video callback contract (com.taobao.android.muise_sdk.widget.video.IMUSVideoCalback).
package com.taobao.android.muise_sdk.widget.video;

public interface IMUSVideoCalback {
    void onVideoStart();

    void onVideoPause();

    void onVideoStop();

    void onVideoFinish();
}
