package base.common.net.core.config;

import java.util.HashMap;

/**
 * Adds app-wide values (e.g. the current page) to every gateway call's headers.
 */
public interface ExtraParamsProvider {
    void addExtraParams(HashMap<String, String> params);
}
