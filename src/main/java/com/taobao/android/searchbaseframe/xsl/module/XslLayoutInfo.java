package com.taobao.android.searchbaseframe.xsl.module;

import java.util.ArrayList;
import java.util.List;

/**
 * Where an XSL page places its modules: names of the modules above the tabs, in the tab bar, folded
 * or sticky over the list, and at the list's head and foot.
 */
public class XslLayoutInfo {
    /**
     * Every list starts empty rather than null. The fields are public, so a caller can still
     * replace one.
     */
    public List<String> topHeaders = new ArrayList<>();
    public List<String> tabHeaders = new ArrayList<>();
    public List<String> foldHeaders = new ArrayList<>();
    public List<String> stickyHeaders = new ArrayList<>();
    public List<String> listHeaders = new ArrayList<>();
    public List<String> listFooters = new ArrayList<>();
}
