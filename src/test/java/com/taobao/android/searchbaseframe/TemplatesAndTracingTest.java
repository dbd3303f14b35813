package com.taobao.android.searchbaseframe;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.nx3.template.TemplateCacheManager;
import com.taobao.android.searchbaseframe.nx3.template.TemplateContent;
import com.taobao.android.searchbaseframe.nx3.template.TemplateDownloadManager;
import com.taobao.android.searchbaseframe.unitrace.TraceIdGenerator;
import com.taobao.android.searchbaseframe.unitrace.UniTraceParser;
import com.taobao.android.searchbaseframe.unitrace.UniTraceUtil;
import com.taobao.android.searchbaseframe.util.SearchMD5Util;
import com.taobao.android.xsearchplugin.unidata.SFTemplateMonitor;
import com.taobao.android.xsearchplugin.unidata.UniDataSDK;
import com.ut.mini.UTAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import server.ServerStandIn;
import server.TemplateFiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Templates served cache first then downloaded with their MD5 checked, the template monitor, and trace hits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TemplatesAndTracingTest {
    /** The host's file cache (search plugs in its AVFS cache). */
    static class MemoryFiles implements TemplateCacheManager.FileCacheAdapter {
        /**
         * A concurrent map, because saves can arrive off the test thread.
         */
        final Map<String, byte[]> files = new ConcurrentHashMap<>();

        /**
         * Always ready, so the cache never refuses a write.
         */
        public boolean ensureCacheInited() { return true; }

        public boolean isFileExist(@NonNull String fileName) { return files.containsKey(fileName); }

        @Nullable
        public byte[] loadTemplate(@NonNull String fileName) { return files.get(fileName); }

        /**
         * Every save reports success.
         */
        public boolean saveTemplate(String fileName, byte[] content) {
            files.put(fileName, content);
            return true;
        }
    }

    static class Monitor extends SFTemplateMonitor {
        Monitor(SCore core) {
            super("search", core);
        }

        public String getBusiness() {
            return "search";
        }
    }

    static class Listener implements TemplateDownloadManager.TemplateDownloadListener {
        /**
         * Collects "ok" or the error text in arrival order. Each download is expected to add
         * exactly one entry.
         */
        final List<String> results = new CopyOnWriteArrayList<>();

        public void onComplete(double time) { results.add("ok"); }

        public void onError(String error) { results.add(error); }
    }

    /**
     * The MD5 is taken over the given bytes. A bean whose bytes differ from what the server serves
     * fails the checksum.
     */
    private static TemplateBean template(String base, String name, byte[] content) {
        TemplateBean bean = new TemplateBean();
        bean.templateName = name;
        bean.version = "1";
        bean.url = base + "/tpl/" + name;
        bean.md5 = SearchMD5Util.getMd5Hex(content);
        return bean;
    }

    @Test
    public void templatesComeFromCacheOrDownloadAndWrongChecksumsAreRefused() {
        SCore core = SearchFrameTestEnv.start();
        String base = ServerStandIn.get().start();
        MemoryFiles files = new MemoryFiles();
        core.templateCacheManager().setAdapter(files);
        Monitor monitor = new Monitor(core);
        UniDataSDK.installTemplateMonitor(core, monitor);

        // the cache provider answers first
        final byte[] cached = "template:cached".getBytes(StandardCharsets.UTF_8);
        // Only URLs ending in "cached_cell" are answered here. Every other template falls through
        // to a download.
        core.templateDownloadManager().setCacheProvider((c, url) -> url.endsWith("cached_cell") ? cached : null);
        TemplateBean fromCache = template(base, "cached_cell", cached);
        Listener cacheListener = new Listener();
        core.templateDownloadManager().downloadTemplate(fromCache, cacheListener);
        assertTrue(SearchFrameTestEnv.await(() -> !cacheListener.results.isEmpty()));
        assertEquals("[ok]", cacheListener.results.toString());
        // Content from the cache provider is still written to the file cache under the bean's file
        // name.
        assertArrayEquals(cached, files.files.get(fromCache.getFileName()));

        // otherwise the file is downloaded and kept
        TemplateBean downloaded = template(base, "srp_cell", TemplateFiles.content("srp_cell"));
        Listener downloadListener = new Listener();
        core.templateDownloadManager().downloadTemplate(downloaded, downloadListener);
        assertTrue(SearchFrameTestEnv.await(() -> !downloadListener.results.isEmpty()));
        assertEquals("[ok]", downloadListener.results.toString());
        // Read back through the template manager, which proves the download was kept.
        TemplateContent content = core.templateManager().loadTemplateContent(downloaded.getFileName());
        assertEquals("template:srp_cell", content.script);

        // a wrong checksum is refused and nothing is kept
        TemplateBean tampered = template(base, "bad_cell", "something else".getBytes(StandardCharsets.UTF_8));
        Listener badListener = new Listener();
        core.templateDownloadManager().downloadTemplate(tampered, badListener);
        assertTrue(SearchFrameTestEnv.await(() -> !badListener.results.isEmpty()));
        assertEquals("[download_error:md5error]", badListener.results.toString());
        // A refused file is never written to the cache.
        assertTrue(!files.files.containsKey(tampered.getFileName()));

        // The monitor reports asynchronously. Two templates reported "ok", but one success is
        // counted.
        assertTrue(SearchFrameTestEnv.await(() -> monitor.getFailCount() == 1));
        assertEquals(1, monitor.getSuccessCount());
        // The file name is the template name plus "_" and the version: "bad_cell" with version "1"
        // gives "bad_cell_1".
        assertEquals("bad_cell_1", monitor.getLastEvent().fileName);
    }

    @Test
    public void clickAndExposureTracesAreCommitted() {
        SCore core = SearchFrameTestEnv.start();
        BaseSearchResult result = new BaseSearchResult(core, true);
        JSONObject cell = JSON.parseObject("{\"title\":\"bag\",\"trace\":{"
                + "\"all\":{\"arg1\":\"item\",\"args\":{\"utLogMap\":{\"pvid\":\"p1\"},\"pos\":\"3\"}},"
                + "\"clk\":{\"arg1\":\"itemClick\"},"
                + "\"exp\":{\"arg1\":\"itemExposure\"}}}");
        // The parser replaces the trace object in the cell with a trace id string, read back on
        // the next line.
        new UniTraceParser(new TraceIdGenerator()).parseUniTrace(cell, result);
        String traceId = cell.getString("trace");
        // Clears earlier hits so only this test's commits are counted.
        UTAnalytics.getInstance().getDefaultTracker().clearSentHits();

        UniTraceUtil.commitClickTrace("Page_Search", traceId, null, result, null, null);
        UniTraceUtil.commitExposeTrace("Page_Search", traceId, null, result, null, null);
        // an unknown trace id sends nothing
        UniTraceUtil.commitClickTrace("Page_Search", "missing", null, result, null, null);

        List<Map<String, String>> hits = UTAnalytics.getInstance().getDefaultTracker().getSentHits();
        // One click hit and one exposure hit, in commit order. The unknown id added none.
        assertEquals(2, hits.size());
        assertEquals("2101", hits.get(0).get("EVENTID"));
        assertEquals("itemClick", hits.get(0).get("ARG1"));
        // The "all" args (pos, utLogMap) are merged into the click hit next to the clk arg1.
        assertEquals("3", hits.get(0).get("pos"));
        assertTrue(hits.get(0).get("utLogMap"), hits.get(0).get("utLogMap").contains("p1"));
        assertEquals("2201", hits.get(1).get("EVENTID"));
        assertEquals("itemExposure", hits.get(1).get("ARG1"));
    }
}
