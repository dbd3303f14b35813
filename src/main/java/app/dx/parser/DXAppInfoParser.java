package app.dx.parser;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import app.base.AppGlobals;

/**
 * Returns a fact about the app named by the first argument: "versionName", "versionCode",
 * "packageName" or "platform" ("android"); anything else gives null.
 */
public class DXAppInfoParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length == 0) {
            return null;
        }
        Context app = AppGlobals.getAppContext();
        String name = String.valueOf(args[0]);
        // platform and packageName need no package lookup, so they are answered before the try.
        if ("platform".equals(name)) {
            return "android";
        }
        if ("packageName".equals(name)) {
            return app.getPackageName();
        }
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            if ("versionName".equals(name)) {
                return info.versionName;
            }
            if ("versionCode".equals(name)) {
                // Returned as text, like the other answers.
                return String.valueOf(info.versionCode);
            }
        } catch (Exception e) {
            // A failed package lookup gives null, and so does an unknown name below.
            return null;
        }
        return null;
    }
}
