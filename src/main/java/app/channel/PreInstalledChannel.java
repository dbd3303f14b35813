/*
 * Template for preinstalled channel sources: subclasses answer whether the app is preinstalled,
 * record that answer, and supply their channel id.
 */
package app.channel;

import com.bralelix.common.channel.ChannelIdNotValidException;

public abstract class PreInstalledChannel extends BaseChannelStrategy {

    public abstract boolean isPreInstalled(String packageName);

    abstract public String getChannelId();

    abstract public void recordPreInstalledState(boolean isPreInstallApp);

    /**
     * Returns null when the app is not preinstalled. A preinstalled app whose id is null or empty
     * throws ChannelIdNotValidException.
     */
    @Override
    public String getChannel() {
        boolean isPreInstalled = false;
        try {
            // Catches Throwable, so even Errors from the check fall back to false. The recording
            // step below catches only Exception.
            isPreInstalled = isPreInstalled(ContextHolder.getInstance().getContext().getPackageName());
        } catch (Throwable ignore) {
        }
        // 记录预装状态用于上报监控
        try {
            recordPreInstalledState(isPreInstalled);
        } catch (Exception ignore) {
        }
        String channel = null;
        if (isPreInstalled) {
            channel = getChannelId();
            if (channel == null || channel.isEmpty()) {
                throw new ChannelIdNotValidException("Invalid channel id, you need to provide a unique channel id");
            }
        }
        return channel;
    }

}
