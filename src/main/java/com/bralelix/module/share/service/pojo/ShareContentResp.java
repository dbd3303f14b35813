/*
 * Serializable response: a success flag, an error message and code, and a ShareInfo payload with a
 * url, title, content, hashtag and image list.
 */
package com.bralelix.module.share.service.pojo;

import java.io.Serializable;
import java.util.List;

public class ShareContentResp implements Serializable {
    public boolean success;

    public ShareInfo result;
    public String errorMsg;
    public String errorCode;


    /**
     * Non-static inner class, so each instance needs an enclosing ShareContentResp. Its strings
     * start as "", but imageList starts null.
     */
    public class ShareInfo{
        public String url="";
        public String title="";
        public String content="";
        public List<String> imageList;
        public String shareHashtag = "";
    }

}
