/*
 * Uploads a request's non-null params, a fresh nonce, the extra map and the extra headers through
 * HttpUploadEngine. On success it parses the body with the scene's parser; otherwise it throws. A
 * server status that is not a transport failure raises GdmServerStatusException, and anything else
 * raises GdmRequestException. Both exceptions use the response body as message and the URL as
 * name.
 */
package com.alibaba.aliexpress.gundam.ocean.net;

import com.alibaba.aliexpress.gundam.netengine.NameValuePair;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmRequestException;
import com.alibaba.aliexpress.gundam.ocean.exception.GdmServerStatusException;

import app.network.engine.NetResponse;
import app.network.engine.HttpUploadEngine;
import app.wua.TokenGenerator;
import app.network.api.NetApi;
import app.network.request.NetRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GdmNetPhotoImpl implements NetApi {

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
        // The extra map must be a HashMap or null; it is passed to the upload unchanged.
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
        // The nonce is added after the params, so it is present even when there are none.
        nameValues.add(new NameValuePair("_aop_nonce", TokenGenerator.generateToken()));
        NetResponse response= HttpUploadEngine.getInstance().upload(scene.getUrl(),nameValues,params,scene.getExtraHeaders());
        if (!response.isSuccess()) {
            // Unlike the ocean gateway path, the exception message here is the response body
            // rather than the engine's error message.
            if (response.hasServerStatus() && !response.isRequestFailure()) {
                throw new GdmServerStatusException(
                    response.statusCode, response.body, scene.getUrl());
            } else {
                throw new GdmRequestException(
                    response.errorCode, response.body, scene.getUrl());
            }
        } else {
            return scene.parseResponse(response.body);
        }
    }
}
