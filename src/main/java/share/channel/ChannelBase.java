/*
 * Empty abstract base that share channel managers extend; it adds no state or behavior.
 */
package share.channel;

public abstract class ChannelBase {

    public ChannelBase() {
    }
}
