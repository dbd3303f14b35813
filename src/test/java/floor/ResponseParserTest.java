package floor;

import static org.junit.Assert.assertEquals;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import floor.parse.ResponseParser;
import floor.parse.UltronData;
import floor.parse.UltronFloorViewModel;

/** The ultron response to floors job: ResponseParser splits the components by position through its parsers. */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    @Test
    public void splitsHeaderBodyFooterWithTheFallbackForNativeAndTemplates() {
        // Components are placed in header, body or footer by their position in the response.
        UltronData data = new ResponseParser(new DMContext(true)).parseResponse(FloorTestData.page("Dress"));

        assertEquals(1, data.getHeaderList().size());
        // A pelrito container's floor name joins the type and the component name with "$".
        assertEquals("pelrito$notice", data.getHeaderList().get(0).getFloorName());
        assertEquals(1, data.getBodyList().size());
        UltronFloorViewModel grid = data.getBodyList().get(0);
        assertEquals("pelrito", grid.getFloorType());
        assertEquals("1", grid.getFloorVersion());
        // native floors fall back too; the weex divider has no parser and is dropped
        assertEquals(1, data.getFooterList().size());
        assertEquals("native", data.getFooterList().get(0).getFloorType());

        // only pelrito containers become templates to download
        List<DXTemplateItem> templates = data.toDxTemplateItems();
        // Two templates here against three kept floors: the native footer adds no template.
        assertEquals(2, templates.size());
        assertEquals(3L, templates.get(0).version);
        assertEquals("http://127.0.0.1/t/grid.zip", templates.get(1).templateUrl);
    }

    @Test
    public void aParserAddedLaterWinsAndAnEmptyResultDropsTheComponent() {
        ResponseParser parser = new ResponseParser(new DMContext(true));
        // Added first, this parser gives the weex divider a floor, which the default parsers drop.
        parser.addParser(component -> "weex".equals(component.getContainerType())
                ? new UltronFloorViewModel(component, "native", "divider", "1") : null);
        parser.addParser(new ResponseParser.BaseParser() {
            @Override
            public List<UltronFloorViewModel> parseList(IDMComponent component) {
                // Returning null leaves the component to the other parsers, as the weex component
                // still shows; returning an empty list keeps it out entirely.
                return "native".equals(component.getContainerType()) ? Collections.emptyList() : null;
            }
        });
        UltronData data = parser.parseResponse(FloorTestData.page("Dress"));

        // The body now holds the grid and the divider, in response order.
        assertEquals(2, data.getBodyList().size());
        assertEquals("divider", data.getBodyList().get(1).getFloorName());
        // The native footer is dropped by the empty list, although the fallback would have kept
        // it.
        assertEquals(0, data.getFooterList().size());
    }

    @Test
    public void aResponseWithoutHierarchyGivesNoFloors() {
        // With no hierarchy the parser has nothing to place, and gives empty lists rather than
        // failing.
        UltronData data = new ResponseParser(new DMContext(true))
                .parseResponse(com.alibaba.fastjson.JSON.parseObject("{\"data\":{\"data\":{}}}"));
        assertEquals(0, data.getBodyList().size());
    }
}
