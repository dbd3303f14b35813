package app.network;

import android.os.Environment;

import com.bralelix.common.api.pojo.TraceRouteReportResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import app.api.traceroute.TraceRouteReportRequest;
import app.share.request.UploadPhotoRequest;
import app.share.request.UploadPhotoResult;
import server.ApiRequest;
import server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Multipart upload, canned (mock) answers, and the response cache. */
@RunWith(RobolectricTestRunner.class)
public class UploadMockCacheTest {
    private String url;

    @Before
    public void setUp() {
        url = NetTestEnv.setUp();
    }

    private static int received() {
        return ServerStandIn.get().received().size();
    }

    @Test
    public void uploadSendsTheFileMultipartAndReadsTheAnswer() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4, 5});
        UploadPhotoRequest upload = new UploadPhotoRequest();
        upload.customUrl = url + "/fileupload/mupload";
        upload.setName("review");
        HashMap<String, File> files = new HashMap<>();
        files.put("a.jpg", photo);
        upload.uploadFiles(files);
        UploadPhotoResult result = upload.request();
        assertTrue(result.imageUrl, result.imageUrl.startsWith(url + "/img/up-"));
        List<ApiRequest> all = ServerStandIn.get().received();
        ApiRequest sent = all.get(all.size() - 1);
        assertEquals("a.jpg|image/jpeg;charset=UTF-8|5", sent.param("file"));
        assertEquals("review", sent.param("name"));
        // Only the nonce's presence is checked, since its value differs on each upload.
        assertTrue(sent.param("_aop_nonce") != null);
    }

    @Test
    public void mockModeReadsTheScenesFileInsteadOfTheNetwork() throws Exception {
        // The mock file is named after the request class and sits under mock/ on external storage.
        File mock = new File(Environment.getExternalStorageDirectory(), "mock/TraceRouteReportRequest.json");
        mock.getParentFile().mkdirs();
        Files.write(mock.toPath(), "{\"head\":{\"code\":\"200\"},\"body\":{\"result\":\"from mock\"}}".getBytes(StandardCharsets.UTF_8));
        // setUp turned mock mode off, so it is switched on here; the config reads it on every
        // call.
        NetTestEnv.mock = true;
        int before = received();
        TraceRouteReportResult result = new TraceRouteReportRequest("[]").request();
        assertEquals("from mock", result.result);
        assertEquals(before, received());
        mock.delete();
    }

    @Test
    public void cachedScenesAreAnsweredFromTheCacheWithinTheirTtl() throws Exception {
        TraceRouteReportRequest first = new TraceRouteReportRequest("[1,2]");
        // A 60 s TTL, which the identical call below falls well within.
        first.setCacheTTL(60000);
        assertEquals("2 records", first.request().result);
        int after = received();
        TraceRouteReportRequest again = new TraceRouteReportRequest("[1,2]");
        again.setCacheTTL(60000);
        assertEquals("2 records", again.request().result);
        assertEquals(after, received());
        // other parameters are another entry, not the first one's answer
        TraceRouteReportRequest other = new TraceRouteReportRequest("[1,2,3]");
        other.setCacheTTL(60000);
        assertEquals("3 records", other.request().result);
        assertEquals(after + 1, received());
    }
}
