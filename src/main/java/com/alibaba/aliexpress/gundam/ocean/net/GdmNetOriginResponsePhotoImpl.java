/*
 * Packs the request's non-null params and a fresh nonce into form pairs and uploads them, with the
 * extra map and extra headers, through HttpUploadEngine.
 */
package com.alibaba.aliexpress.gundam.ocean.net;

import com.alibaba.aliexpress.gundam.netengine.NameValuePair;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException;

import app.network.engine.NetResponse;
import app.network.engine.HttpUploadEngine;
import app.wua.TokenGenerator;
import app.network.api.NetApi;
import app.network.request.NetRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Uploads the request and returns the raw NetResponse without checking status or parsing, so
 * callers must inspect success themselves.
 */
public class GdmNetOriginResponsePhotoImpl implements NetApi {

    /**
     * Returns false unconditionally, so accept never claims a request for this implementation.
     */
    @Override
    public boolean accept(NetRequest scene) {
        return false;
    }

    @Override
    public Object execute(NetRequest scene) throws GdmBaseException {
        ArrayList<NameValuePair> nameValues = new ArrayList();
        // The extra map must be a HashMap or null; it is passed to the upload as is.
        HashMap params = (HashMap)scene.rr.params.getExtra();

        if(scene.rr.params.getParams()!=null&&scene.rr.params.getParams().size()>0){
            Iterator<Map.Entry<String, String>> iterator =scene.rr.params.getParams().entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String, String> entry=iterator.next();
                if (entry.getValue() != null) {
                    nameValues.add(new NameValuePair(entry.getKey(), entry.getValue()));
                }
            }
        }
        // The nonce is appended after the params, so it is sent even when there are no params.
        nameValues.add(new NameValuePair("_aop_nonce", TokenGenerator.generateToken()));
        return HttpUploadEngine.getInstance().upload(scene.getUrl(),nameValues,params,scene.getExtraHeaders());
    }
}
