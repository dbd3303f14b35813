/*
 * A String-to-String HashMap seeded with every entry of the map given to the constructor.
 */
package com.alibaba.global.payment.sdk.pojo;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点固定参数 Model类
 */
public class TrackParams extends HashMap<String,String> {

    public TrackParams(Map<String,String> mTrackParams){
        this.putAll(mTrackParams);
    }
}
