/*
 * Serializable short-URL request result: a success flag, a target string and an error message, all
 * public fields.
 */
package com.bralelix.module.share.service.pojo;

import java.io.Serializable;

public class GetShortUrlResult implements Serializable {

    public boolean success;
    public String target;
    public String errorMessage;
}
