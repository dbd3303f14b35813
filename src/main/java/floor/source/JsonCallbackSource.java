/*
 * Contract for starting a data request that answers through a possibly null JsonCallback.
 */
package floor.source;

import org.jetbrains.annotations.Nullable;

public interface JsonCallbackSource {

    /**
     * 请求数据
     */
    public void requestData(@Nullable JsonCallback jsonCallback);
}
