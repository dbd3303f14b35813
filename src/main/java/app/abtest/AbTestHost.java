/*
 * Host hooks: AbTestInit reads the flag and the environment, and DefaultAbTest.reportError sends
 * its failures through trackEvent.
 */
package app.abtest;

import app.env.BaseProvider;

import com.alibaba.ut.abtest.UTABEnvironment;

import java.util.Map;

public interface AbTestHost extends BaseProvider {
    boolean isRuntimeEnvEnabled();

    void trackEvent(String pageName, Map<String, String> kvMap);

    UTABEnvironment getEnvironment();
}
