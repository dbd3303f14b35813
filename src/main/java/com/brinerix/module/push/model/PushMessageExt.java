package com.brinerix.module.push.model;

import java.util.Map;

/**
 * A push message as the push channel delivers it: the message plus its id and the extra fields
 * ("exts", e.g. "priority") the server adds.
 */
public class PushMessageExt extends PushMessage {
    public String messageId;
    /**
     * Values are plain strings, and the map is null until set.
     */
    public Map<String, String> exts;
}
