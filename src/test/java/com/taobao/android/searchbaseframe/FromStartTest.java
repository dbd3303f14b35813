package com.taobao.android.searchbaseframe;

import android.app.Activity;

import com.bralelix.module.common.init.core.SearchCore;
import com.bralelix.module.common.init.monitor.SearchTemplateMonitor;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.nx3.template.TemplateContent;
import com.taobao.android.searchbaseframe.nx3.template.TemplateDownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.search.SearchTestSupport;
import server.ServerStandIn;
import server.TemplateFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The framework's jobs as the app's own search results page (a keyword from the search door) runs them. */
@RunWith(RobolectricTestRunner.class)
public class FromStartTest {
    @Test
    public void resultsPageDownloadsItsCellTemplateCheckedAndAWrongChecksumIsRefused() {
        // "dress" typed in the search door (Category tab's search bar)
        Activity page = SearchTestSupport.open(SearchTestSupport.submit(SearchTestSupport.door(), "dress"));
        // the page's search names its cell template; the page is told of the result once it is kept
        assertTrue(SearchFrameTestEnv.await(() -> SearchCore.CORE != null
                && SearchCore.CORE.templateManager().loadTemplateContent("nt_srp_product_1") != null));
        SCore core = SearchCore.CORE;
        TemplateContent content = core.templateManager().loadTemplateContent("nt_srp_product_1");
        // The stored script is the served file decoded as UTF-8.
        assertEquals(new String(TemplateFiles.content("nt_srp_product.js"), java.nio.charset.StandardCharsets.UTF_8), content.script);
        // the template monitor the start installs counted the download
        SearchTemplateMonitor monitor = SearchTemplateMonitor.getInstance(core, null);
        assertTrue(SearchFrameTestEnv.await(() -> monitor.getSuccessCount() >= 1));

        // a file whose checksum is not the one named is refused by the same core
        TemplateBean tampered = new TemplateBean();
        tampered.templateName = "nt_srp_shop";
        tampered.version = "2";
        tampered.url = ServerStandIn.get().url(TemplateFiles.PREFIX + "nt_srp_shop.js");
        // The checksum of other content, so the download cannot match it.
        tampered.md5 = TemplateFiles.md5("something else");
        List<String> results = new CopyOnWriteArrayList<>();
        core.templateDownloadManager().downloadTemplate(tampered, new TemplateDownloadManager.TemplateDownloadListener() {
            public void onComplete(double time) { results.add("ok"); }

            public void onError(String error) { results.add(error); }
        });
        assertTrue(SearchFrameTestEnv.await(() -> !results.isEmpty()));
        // A checksum mismatch reports exactly "download_error:md5error", and onComplete never
        // runs.
        assertEquals("[download_error:md5error]", results.toString());
        // A refused file is not stored under its name and version.
        assertNull(core.templateManager().loadTemplateContent("nt_srp_shop_2"));
        assertTrue(SearchFrameTestEnv.await(() -> monitor.getFailCount() >= 1));
        // The monitor records the failed file as name and version: "nt_srp_shop" with "2".
        assertEquals("nt_srp_shop_2", monitor.getLastEvent().fileName);
        page.finish();
    }
}
