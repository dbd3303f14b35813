// Stand-in for the mtop SDK's global settings (outside SDK): the error-code-to-message mappings.
package mtopext.sdk.global;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SdkGlobalConfig {
    public static final Map<String, String> errorMappings = new ConcurrentHashMap<>();
}
