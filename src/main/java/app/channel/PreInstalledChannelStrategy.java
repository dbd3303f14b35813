/*
 * Resolves the preinstalled channel reported by PreInstalledUtil. It reads from that source only
 * on the first launch and from PreferenceStore afterwards. The result is checked against the ids
 * registered in PreInstalledConfig and cached in a static field for the process. A blank or
 * unregistered channel becomes the empty string, and an unregistered one is also reported as a
 * tracking event. Launches after the first also start the fraud detector.
 */
package app.channel;

import com.bralelix.common.channel.ChannelNotValidException;
import com.bralelix.common.channel.PreInstalledUtil;

import app.device.DeviceIdProvider;

import java.util.HashMap;
import java.util.Map;

public class PreInstalledChannelStrategy implements ChannelStrategyApi {

    public static String cachedChannel;

    public FraudDetector fraudDetector = new FraudDetector();

    @Override
    public String getChannel() {
        // Double-checked so that only one thread per process runs the lookup. cachedChannel ends
        // up as a channel or the empty string, unless the lookup throws something other than
        // ChannelNotValidException.
        if (cachedChannel == null) {
            synchronized (this) {
                if (cachedChannel == null) {
                    String channel;
                    boolean isAlreadyRead = PreferenceStore.getInstance(ContextHolder.getInstance().getContext()).getBoolean("csp_already_read_preinstalled_flag", false);
                    ChannelLogger.info("PreInstalledChannelStrategy", "already read third party's preinstalled flag: " + isAlreadyRead);
                    if (!isAlreadyRead) {
                        // The flag is written before PreInstalledUtil is called. If that call
                        // throws, later launches take the stored branch, find no stored channel
                        // and read the empty default.
                        PreferenceStore.getInstance(ContextHolder.getInstance().getContext()).putBoolean("csp_already_read_preinstalled_flag", true);
                        channel = PreInstalledUtil.getChannel();
                        ChannelLogger.info("PreInstalledChannelStrategy", "first read third party's preinstalled flag, channel: " + channel);
                        // A blank result is stored as the empty string, so the key exists after
                        // the first read whatever the outcome.
                        if (channel != null && !channel.trim().isEmpty()) {
                            PreferenceStore.getInstance().putString("csp_channel_preinstalled_channel", channel);
                        } else {
                            PreferenceStore.getInstance().putString("csp_channel_preinstalled_channel", "");
                        }
                    } else {
                        channel = PreferenceStore.getInstance().getString("csp_channel_preinstalled_channel", "");
                        ChannelLogger.info("PreInstalledChannelStrategy", "already read third party's preinstalled flag, read cached preinstalled channel: " + channel);
                        ChannelLogger.info("PreInstalledChannelStrategy", "already read preinstalled flag, just start fraud detector");
                        // Runs only when the flag was already set, alongside reuse of the stored
                        // channel.
                        fraudDetector.startFraudDetect();
                    }
                    ChannelLogger.info("PreInstalledChannelStrategy", "third party's channel: " + channel);
                    try {
                        if (channel == null || channel.trim().isEmpty()) {
                            // empty不进行fraud detect
                            cachedChannel = "";
                            ChannelLogger.info("PreInstalledChannelStrategy", "channel may be null, set empty string instead");
                        } else {
                            // Throws ChannelNotValidException unless the text equals a registered
                            // id. Example: play_out_pre_hwgms passes and is cached, while xyz is
                            // caught below.
                            PreInstalledConfig.validateChannel(channel);
                            cachedChannel = channel;
                            ChannelLogger.info("PreInstalledChannelStrategy", "valid channel");
                        }
                    } catch (ChannelNotValidException e) {
                        // A rejected channel is not cached, but the stored preference is kept, so
                        // the same value is checked again in the next process.
                        cachedChannel = "";
                        ChannelLogger.warning("PreInstalledChannelStrategy", "channel not valid, may be malicious user fraud");
                        String utDid = DeviceIdProvider.getUtdid(ContextHolder.getInstance().getContext());
                        Map<String, String> trackParams = new HashMap<>();
                        trackParams.put("utDid", utDid);
                        trackParams.put("channel", channel);
                        TrackProxyHolder.track("PreInstalled_Malicious_User_Fraud", trackParams);
                    }
                }
            }
        }
        ChannelLogger.info("PreInstalledChannelStrategy", "final returned channel: " + cachedChannel);
        return cachedChannel;
    }

}
