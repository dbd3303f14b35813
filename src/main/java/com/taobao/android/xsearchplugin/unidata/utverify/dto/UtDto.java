package com.taobao.android.xsearchplugin.unidata.utverify.dto;

/**
 * One UT hit sent to the UT verify server.
 */
public class UtDto {
    /**
     * This field starts as "ut", the tag that sets these records apart from ContextDto's
     * "context".
     */
    public String type = "ut";
    public String pageName;
    public String arg1;
    public String args;
    public int eventId;

    public UtDto(String pageName, String arg1, String args, int eventId) {
        this.pageName = pageName;
        this.arg1 = arg1;
        this.args = args;
        this.eventId = eventId;
    }
}
