/*
 * Serializable wrapper holding a single public string result.
 */
package com.bralelix.module.share.service.pojo;

import java.io.Serializable;

public class GetLandingPageResult implements Serializable {

    public String result;
}
