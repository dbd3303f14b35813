package com.taobao.android.xsearchplugin.unidata.utverify.dto;

/**
 * One context record sent to the UT verify server.
 */
public class ContextDto {
    /**
     * This field starts as "context", the tag that sets these records apart from UtDto's "ut".
     */
    public String type = "context";
    public String scope;
    public String argName;
    public String content;

    public ContextDto(String scope, String argName, String content) {
        this.scope = scope;
        this.argName = argName;
        this.content = content;
    }
}
