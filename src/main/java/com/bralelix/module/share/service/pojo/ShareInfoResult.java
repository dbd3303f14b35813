/*
 * Serializable share-panel data grouped into basic share info, benefit texts and display images,
 * plus a long channelUpdateCircle value. The three groups are non-static inner classes, so each
 * needs an enclosing ShareInfoResult, and serializing one also writes that enclosing object. Their
 * strings start as "", while every list field starts null.
 */
package com.bralelix.module.share.service.pojo;

import java.io.Serializable;
import java.util.List;

public class ShareInfoResult implements Serializable {

    public long channelUpdateCircle;

    public BasicInfo basicInfo;
    public Benefits benefits;
    public DisplayInfo displayInfo;

    public class DisplayInfo implements Serializable {
        public List<String> bgrImgs;
        public String numBgr = "";
    }
    public class Benefits implements Serializable {
        public String benefitsTitle = "";
        public String benefitsSubTitle = "";
        public List<String> benefits;
    }
    public class BasicInfo implements Serializable {
        public String shareHashtag = "";
        public String shareTitle = "";
        public String shareContent = "";
        public List<String> shareImageList;
        public String targetUrl = "";
        public String spreadCode = "";
        public String inviteCode = "";
        public String scene = "";
    }


}
