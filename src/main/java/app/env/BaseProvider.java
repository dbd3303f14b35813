package app.env;

import android.content.Context;

/**
 * Provider基类
 */
public interface BaseProvider {

    /**
     * 是否为调试模式
     * @return 是否调试模式
     */
    public boolean isDebugMode();

    /**
     * 获取该context
     * @return context
     */
    Context getContext();
}
