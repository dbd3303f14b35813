package com.taobao.android.searchbaseframe.nx3.bean;

/**
 * A cell or module rendered by a muise template.
 */
public class MuiseBean extends WeexBean {
}
