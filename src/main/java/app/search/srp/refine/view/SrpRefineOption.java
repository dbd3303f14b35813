package app.search.srp.refine.view;

/**
 * A single order choice inside a sort group.
 */
public class SrpRefineOption {

    public SrpRefineGroup group;//所属排序按钮类型
    public String sortOrder;//排序选项
    public boolean selected;//是否被选中
    public String multiCopy;//显示的文字
}
