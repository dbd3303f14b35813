/*
 * Named worker thread that asks PreInstalledUtil for the channel in its fraud-detector mode and
 * discards the result.
 */
package app.channel;

import com.bralelix.common.channel.PreInstalledUtil;

public class FraudDetectorThread extends Thread {

    public FraudDetectorThread() {
        super("thread_fraud_detector");
    }

    @Override
    public void run() {
        // No Runnable is passed to the constructor, so this super call does nothing.
        super.run();
        ChannelLogger.info("FraudDetectorThread", "doing fraud detect process ...");
        PreInstalledUtil.getChannel(PreInstalledUtil.GetChannelType.FRAUD_DETECTOR);
    }

}
