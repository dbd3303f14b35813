/*
 * Serializable response wrapping a ShareInfoResult with a success flag, an error message and an
 * integer error code.
 */
package com.bralelix.module.share.service.pojo;

import java.io.Serializable;

public class SharePanelResp implements Serializable {
    public boolean success;

    public ShareInfoResult result;
    public String errorMsg;
    public int errorCode;
}
