/*
 * Applies the page filtering strategy that Tshell holds for the current app version name, adding
 * its non-empty white-listed and black-listed page names to PageList. Three gates are checked in
 * order: the overall EMAS statistics strategy, its version strategy info, and the entry for this
 * version. If any of them is null or disabled, the method returns and PageList is not touched.
 * Pages are only added here; nothing is removed from either list.
 */
package app.monitor.stats;

import android.text.TextUtils;

import com.bralelix.turtle.Tshell;
import com.bralelix.turtle.base.pojo.EmasStatStrategy;
import com.bralelix.turtle.base.pojo.VersionStrategy;
import com.bralelix.turtle.base.pojo.VersionStrategyInfo;
import com.taobao.monitor.impl.processor.launcher.PageList;

import java.util.List;

import app.info.AppVersion;

public class PageStrategyLoader {
    public static void applyPageStrategy() {
        // Online monitoring: by app versionName.
        Tshell tshell = Tshell.getInstance();
        EmasStatStrategy emasStatStrategy = tshell.getEmasStatStrategy();
        if (emasStatStrategy == null || !emasStatStrategy.isEnabled()) {
            return;
        }

        VersionStrategyInfo versionStrategyInfo = emasStatStrategy.versionStrategy;
        if (versionStrategyInfo == null || !versionStrategyInfo.isEnabled()) {
            return;
        }

        // The entry is looked up by version name. If there is no entry for this name, the method
        // ends with no pages added.
        VersionStrategy vs = versionStrategyInfo.getVersionStrategy(AppVersion.getVersionName());
        if (vs == null || !vs.isEnabled()) {
            return;
        }

        List<String> whitePageList = vs.getWhitePageList();
        if (whitePageList != null && whitePageList.size() > 0) {
            for (String page : whitePageList) {
                if (!TextUtils.isEmpty(page)) {
                    PageList.addWhitePage(page);
                }
            }
        }

        List<String> blackPageList = vs.getBlackPageList();
        if (blackPageList != null && blackPageList.size() > 0) {
            for (int i = 0; i < blackPageList.size(); i++) {
                String page = blackPageList.get(i);
                if (!TextUtils.isEmpty(page)) {
                    PageList.addBlackPage(page);
                }
            }
        }
    }
}
