/*
 * Resource ID constants for the content container view and the toolbar view.
 */
package ui.res.ids;

public final class PageIds {

    /**
     * 内容容器
     */
    public final static int contentContainer = R.id.ll;

    /**
     * 附加容器
     * 通常我们用于放置顶部栏
     */
    public final static int toolbarView = R.id.toolbar_view;
}
