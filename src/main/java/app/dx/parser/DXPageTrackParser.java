package app.dx.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import app.dx.util.DXContextUtil;
import app.track.util.SpmPageTrackable;

/**
 * Returns the tracked name of the page showing the template ("spm" as first argument gives its
 * spm a.b instead); null when the template is not on a tracked page.
 */
public class DXPageTrackParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        // The page is found through the runtime context's host; no tracked host gives null.
        SpmPageTrackable page = context == null ? null : DXContextUtil.getPageHost(context);
        if (page == null) {
            return null;
        }
        if (args != null && args.length > 0 && "spm".equals(args[0])) {
            // Joined with a dot: a "a1" and b "b2" give "a1.b2".
            return page.getSPM_A() + "." + page.getSPM_B();
        }
        return page.getPage();
    }
}
