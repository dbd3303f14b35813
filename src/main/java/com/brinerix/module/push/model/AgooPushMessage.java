/*
 * Holds one incoming push message as a plain serializable bean with a body object, command, id,
 * source, type and target URL. Each value is read and written through a getter and setter pair,
 * with no validation, defaults or copying.
 */
package com.brinerix.module.push.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class AgooPushMessage implements Serializable{
    private AgooPushMessageBody body;
    private String command;
    /**
     * The annotation only signals intent to callers: nothing here enforces it, and the field stays
     * null until setMessageId is called.
     */
    @NonNull
    private String messageId;
    private String messageSource;
    private String messageType;
    private String notifyContentTargetUrl;

    public AgooPushMessageBody getBody() {
        return body;
    }

    public String getCommand() {
        return command;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageSource() {
        return messageSource;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getNotifyContentTargetUrl() {
        return notifyContentTargetUrl;
    }

    public void setBody(AgooPushMessageBody body) {
        this.body = body;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setMessageId(@NonNull String messageId) {
        this.messageId = messageId;
    }

    public void setMessageSource(String messageSource) {
        this.messageSource = messageSource;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setNotifyContentTargetUrl(String notifyContentTargetUrl) {
        this.notifyContentTargetUrl = notifyContentTargetUrl;
    }

}
