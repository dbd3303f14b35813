/*
 * Serializable data holder for a generated image: a merged image name and URL, a member hash id
 * and a template id. Each field is a plain string read and written through its own getter and
 * setter. None of them is validated, so null or empty values pass through unchanged.
 */
package com.bralelix.module.share.service.pojo;

import java.io.Serializable;

public class GenImagePojo implements Serializable {
    private String mergeImgName;
    private String mergeImgUrl;
    private String snsMemberSeqHashId;
    private String templateId;

    public String getMergeImgName() {
        return mergeImgName;
    }

    public String getMergeImgUrl() {
        return mergeImgUrl;
    }

    public String getSnsMemberSeqHashId() {
        return snsMemberSeqHashId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setMergeImgName(String mergeImgName) {
        this.mergeImgName = mergeImgName;
    }

    public void setMergeImgUrl(String mergeImgUrl) {
        this.mergeImgUrl = mergeImgUrl;
    }

    public void setSnsMemberSeqHashId(String snsMemberSeqHashId) {
        this.snsMemberSeqHashId = snsMemberSeqHashId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
