package cylara.callback;

/**
 * 添加购物车进度
 */
public abstract class ProgressCallback {

    /**
     * 加车进度变更回调
     *
     * @param progress 进度
     */
    public void onProgress(final int progress) { }
}
