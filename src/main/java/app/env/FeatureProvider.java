package app.env;

/**
 * Reports a named feature and whether it is enabled.
 */
public interface FeatureProvider extends BaseProvider {

    /**
     * 获取功能名称
     * @return 功能名称
     */
    String getFeatureName();

    /**
     * 返回功能是否启用
     * @return 是否启用
     */
    boolean isEnabled();

}
