/*
 * Abstract base for channel sources that implement the channel lookup contract and add no members
 * of their own.
 */
package app.channel;

public abstract class BaseChannelStrategy implements ChannelStrategyApi {
}
