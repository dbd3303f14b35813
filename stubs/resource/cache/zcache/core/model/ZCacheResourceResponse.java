// Stand-in for the ZCache offline-resource SDK: one looked-up resource.
package resource.cache.zcache.core.model;

import java.io.InputStream;

public class ZCacheResourceResponse {
    public boolean isSuccess;
    public InputStream inputStream;
}
