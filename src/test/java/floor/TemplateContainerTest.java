package floor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dxcontainer.DXContainerModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.floor.dx.loader.DxContainerModelBuilder;
import app.floor.dx.loader.FloorLoader;
import floor.pelrito.ext.FloorConfig;
import floor.pelrito.ext.FloorExtEngine;
import floor.source.JsonCallback;

/** The template container page: FloorLoader gives the cached answer, then the repository's; the builder makes the tree. */
@RunWith(RobolectricTestRunner.class)
public class TemplateContainerTest {

    @Test
    public void loadsFromCacheThenRepositoryAndBuildsTheContainerTree() {
        FloorConfig config = new FloorConfig.Builder("home").build();
        List<JsonCallback> requests = new ArrayList<>();
        config.setCacheStrategy(requests::add);
        FloorExtEngine engine = new FloorExtEngine(config);
        engine.updateDbCache(FloorTestData.page("Cached"));

        List<JSONObject> loaded = new ArrayList<>();
        new FloorLoader(engine).loadData(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                loaded.add(json);
            }

            @Override
            public void onError(Throwable e) {
            }
        }, true);
        assertEquals(1, loaded.size());
        assertEquals(1, requests.size());
        requests.get(0).onSuccess(FloorTestData.page("Fresh"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, loaded.size());
        // the loader adds the root node the hierarchy names
        assertNotNull(loaded.get(1).getJSONObject("data").getJSONObject("data").getJSONObject("root_1"));

        DXContainerModel root = DxContainerModelBuilder.INSTANCE.buildModel(loaded.get(1), 0);
        assertEquals("root_1", root.getId());
        assertEquals(4, root.getChildren().size());
        DXContainerModel grid = root.getChildren().get(1);
        assertEquals("grid", grid.getTemplateItem().name);
        assertEquals(1L, grid.getTemplateItem().version);
        assertEquals("0", grid.getFields().getString("tabIndex"));
        assertEquals("Fresh", grid.getFields().getJSONArray("items").getJSONObject(0).getString("title"));
    }

    @Test
    public void aResponseWithoutItsHierarchyReachesTheCallbackAsAnError() {
        FloorConfig config = new FloorConfig.Builder("home").build();
        List<JsonCallback> requests = new ArrayList<>();
        config.setCacheStrategy(requests::add);
        List<Throwable> errors = new ArrayList<>();
        new FloorLoader(new FloorExtEngine(config)).loadData(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
            }

            @Override
            public void onError(Throwable e) {
                errors.add(e);
            }
        }, false);
        JSONObject page = FloorTestData.page("Fresh");
        page.getJSONObject("data").remove("hierarchy");
        requests.get(0).onSuccess(page);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, errors.size());
    }
}
