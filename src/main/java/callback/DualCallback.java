package callback;

/**
 * 双重监听器
 */
public interface DualCallback {
    /**
     * 主监听
     */
    void onPrimary();

    /**
     * 副监听
     */
    void onSecondary();
}
