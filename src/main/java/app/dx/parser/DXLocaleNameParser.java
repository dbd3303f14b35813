package app.dx.parser;

import com.bralelix.common.apibase.util.LanguageUtil;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * Returns the app's language (its locale name, e.g. "en_US").
 */
public class DXLocaleNameParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        // Arguments are ignored; the language is read on each call, so a change shows at once.
        return LanguageUtil.getAppLanguage();
    }
}
