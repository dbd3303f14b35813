/*
 * Fallback channel source that always answers play.
 */
package app.channel;

public class DefaultChannelStrategy extends BaseChannelStrategy {

    @Override
    public String getChannel() {
        return "play";
    }

}
