package com.bralelix.common.channel;

/**
 * A pre-installed channel that reports no channel id of its own.
 */
public class ChannelIdNotValidException extends RuntimeException {
    /**
     * Unchecked, so the RuntimeException catch in PreInstalledUtil.getChannel covers it.
     */
    public ChannelIdNotValidException(String message) {
        super(message);
    }
}
