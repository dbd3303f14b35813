/*
 * Supplies template bytes to a download manager. syncReadFile first looks up the URL in a static
 * name map filled by injectDxTemplate, and on a hit unzips the first entry of that asset archive.
 * Otherwise it reads the whole resource stream from ZCache. Every failure, including a directory
 * entry, an empty stream, a short read or an exception, yields null instead of throwing.
 * injectDxTemplate must run before the read for its asset to be used.
 */
package com.bralelix.module.common.init.cache;

import android.text.TextUtils;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.nx3.template.TemplateDownloadManager;

import app.base.AppGlobals;
import resource.cache.zcache.core.ZCache;
import resource.cache.zcache.core.model.ZCacheResourceResponse;

import app.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SFZCacheProvider implements TemplateDownloadManager.DownloadCacheProvider {

    /**
     * Keys are the strings later passed to syncReadFile as url, and values are asset paths of zip
     * archives; the map is static, so it is shared by all providers.
     */
    public static Map<String,String> preZenvozaMap = new HashMap<>();

    /**
     * Returns the decompressed bytes of the first zip entry only. It returns null when there is no
     * mapping, when that entry is a directory, or when any exception is caught and logged.
     */
    private byte[] getTemplateFromAsserts(String fileName) {
        String preLoadTemplateName = preZenvozaMap.get(fileName);
        if(preLoadTemplateName != null){
            InputStream in = null;
            ZipInputStream zipInputStream = null;
            try {
                in = AppGlobals.getAppContext().getAssets().open(preLoadTemplateName);
                zipInputStream = new ZipInputStream(in);
                ZipEntry zipEntry = zipInputStream.getNextEntry();
                if (zipEntry.isDirectory()) {
                    return null;
                }

                // The 1 MB initial capacity only avoids early regrowth; the stream still grows
                // past it when needed.
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024 * 1024);
                byte[] buffer = new byte[1024];

                int bytesRead;
                // read on a ZipInputStream stops at the end of the current entry, so this loop
                // copies only the first file in the archive.
                while ((bytesRead = zipInputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                return outputStream.toByteArray();
            } catch (Exception e) {
                Logger.debug("SFZCacheProvider", e + "");
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (zipInputStream != null) {
                    try {
                        zipInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }
        return null;
    }

    public static void injectDxTemplate(String name,String dxTemplateName){
        // Null or empty names are skipped. A repeated name replaces the earlier asset, and a null
        // dxTemplateName makes that name fall through to ZCache.
        if(!TextUtils.isEmpty(name)){
            preZenvozaMap.put(name,dxTemplateName);
        }
    }

    @Override
    public byte[] syncReadFile(SCore core, String url) {
        long start = System.currentTimeMillis();
        try {
            //ZCache优先从本地asserts下面获取
            byte[] dxCardByte = getTemplateFromAsserts(url);
            if(dxCardByte != null){
                return dxCardByte;
            }

            ZCacheResourceResponse resourceResponse = ZCache.getZCacheResourceResponse(url);
            if (resourceResponse == null || !resourceResponse.isSuccess || resourceResponse.inputStream == null) {
                return null;
            }
            // available() is taken as the full length, and one read must fill it. For example, if
            // available() reports 4096 but read returns 2048, the method returns null rather than
            // partial data.
            int len = resourceResponse.inputStream.available();
            if (len == 0) {
                return null;
            }
            byte[] bytes = new byte[len];
            int readLen = resourceResponse.inputStream.read(bytes);
            if (len != readLen) {
                return null;
            }
            // Timing is logged only on the ZCache path, because asset hits return earlier without
            // logging.
            long timeCost = System.currentTimeMillis() - start;
            core.log().df("SFZCacheProvider", "ReadTime %d, url: %s", timeCost, url);
            return bytes;
        } catch (Exception e) {
            core.log().e("SFZCacheProvider", "Exception", e);
            return null;
        }
    }
}
