package com.bralelix.common.channel;

/**
 * A pre-installed channel id that is not one of the known partners' ids.
 */
public class ChannelNotValidException extends Exception {
    /**
     * Checked, unlike ChannelIdNotValidException, so callers must catch or declare it.
     */
    public ChannelNotValidException(String message) {
        super(message);
    }
}
