package app.login.callback;

/**
 * Action 监听接口
 */
public interface ActionListener {


    /**
     * Action 回调
     *
     * @param action Action ID
     */
    public void onAction(Object object, int action, String params);
}
