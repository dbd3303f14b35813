package app.channel;

/**
 * A source of the install channel that is not a whole strategy, such as the referrer's
 * sub-channel.
 */
public abstract class AbstractChannel implements ChannelStrategyApi {
}
