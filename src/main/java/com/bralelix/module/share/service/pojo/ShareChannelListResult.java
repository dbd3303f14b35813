/*
 * Serializable wrapper holding a public list of strings as its result.
 */
package com.bralelix.module.share.service.pojo;

import java.io.Serializable;
import java.util.List;

public class ShareChannelListResult implements Serializable {
    public List<String> result;
}
