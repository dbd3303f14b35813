/*
 * Serves canned responses from device storage: execute looks for mock/<request simple class
 * name>.json under the external storage directory, reads it whole and hands non-empty text to the
 * request's own parseResponse. A missing file, empty text or any exception gives null.
 */
package com.alibaba.aliexpress.gundam.ocean.net.mock;

import android.os.Environment;

import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException;

import app.network.api.NetApi;
import app.network.request.NetRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GdmMockNetImpl implements NetApi {
    /**
     * Reads one byte at a time until read returns -1 and decodes with the platform default
     * charset; a null stream gives null rather than an empty string.
     */
    public static String readStream(InputStream is) throws IOException {
        if (is == null) {
            return null;
        }
        int s;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        s = is.read();
        while (s != -1) {
            baos.write(s);
            s = is.read();
        }
        return baos.toString();
    }

    @Override
    public Object execute(NetRequest request) throws GdmBaseException {
        try {
            String mockPath = "mock/" + request.getClass().getSimpleName() + ".json";
            File file = new File(Environment.getExternalStorageDirectory() + "/" + mockPath);
            InputStream is = file.exists() ? new FileInputStream(file) : null ;
            String response = null;
            if (is != null) {
                response = readStream(is);
                is.close();
            }
            if (null != response && response.length() > 0) {
                return request.parseResponse(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean accept(NetRequest<?> request) {
        // Always false, so this implementation accepts no request through accept.
        return false;
    }
}
