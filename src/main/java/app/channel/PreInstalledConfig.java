/*
 * Registry of the preinstalled channel sources, built once when the class loads, plus the check
 * that a channel string matches one of their ids.
 */
package app.channel;

import com.bralelix.common.channel.ChannelNotValidException;

import java.util.ArrayList;
import java.util.List;

public class PreInstalledConfig {

    /**
     * Holds three sources in a fixed order. validateChannel calls getChannelId on each in that
     * order until one equals the input.
     */
    public static final List<PreInstalledChannel> preInstalledStrategies = new ArrayList<>();
    static {
        preInstalledStrategies.add(new HuaWeiPreInstalledChannel());
        preInstalledStrategies.add(new XiaoMiPreInstalledChannel());
        preInstalledStrategies.add(new HwGmsPreInstalledChannel());
    }

    /**
     * 通过检测 channelId 是否存在于 List 中来确定所提供的渠道号是否被支持。
     */
    public static void validateChannel(String channelId) throws ChannelNotValidException {
        boolean channelVerified = false;
        // A null id skips the loop and is rejected like an unknown one. Matching uses equals, so
        // case and whitespace must match exactly.
        if (channelId != null) {
            for (PreInstalledChannel preInstalledStrategy : preInstalledStrategies) {
                if (channelId.equals(preInstalledStrategy.getChannelId())) {
                    channelVerified = true;
                    break;
                }
            }
        }
        if (!channelVerified) {
            ChannelLogger.info("PreInstalledConfig", "Invalid preinstalled channel");
            throw new ChannelNotValidException("Invalid preinstalled channel");
        } else {
            ChannelLogger.info("PreInstalledConfig", "valid preinstalled channel");
        }
    }

    /**
     * Returns the shared list itself rather than a copy, so changes made through it also change
     * what validateChannel accepts.
     */
    public static final List<PreInstalledChannel> getPreInstalledStrategies() {
        return preInstalledStrategies;
    }

}
