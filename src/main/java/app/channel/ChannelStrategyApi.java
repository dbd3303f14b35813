/*
 * Contract shared by the channel sources, the strategy and the manager: one method that returns a
 * channel string.
 */
package app.channel;

public interface ChannelStrategyApi {

    String getChannel();

}
