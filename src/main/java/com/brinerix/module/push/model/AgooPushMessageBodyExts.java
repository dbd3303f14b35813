/*
 * Wraps a key/value map as a fastjson JSONObject and adds typed reads of its from, messageId,
 * priority and type keys; the string getters return null when a key is absent.
 */
package com.brinerix.module.push.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Map;

public class AgooPushMessageBodyExts extends JSONObject implements Serializable{
    public AgooPushMessageBodyExts(Map<String, Object> map) {
        super(map);
    }

    public String getFrom() {
        return this.getString("from");
    }

    public String getMessageId() {
        return this.getString("messageId");
    }

    /**
     * Returns the "priority" value, or 0 if it can't be read as an int.
     */
    public int getPriority() {
        try {
            // getIntValue converts numeric or numeric-string values; a value it cannot convert
            // throws, which the catch logs before the method falls back to 0.
            return this.getIntValue("priority");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getType() {
        return this.getString("type");
    }

}
