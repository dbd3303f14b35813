/*
 * Serializable holder for a single integer icon type.
 */
package com.bralelix.module.share.service.pojo;

import java.io.Serializable;

public class ShareIconResult implements Serializable {

    public int iconType;
}
