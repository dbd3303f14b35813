/*
 * Starts a FraudDetectorThread when startFraudDetect first finds the static flag unset, rechecking
 * it under a lock; after that, calls do nothing.
 */
package app.channel;

/**
 * 反作弊检测
 */
public class FraudDetector {

    public static boolean fraudDetectStarted;

    public void startFraudDetect() {
        if (!fraudDetectStarted) {
            synchronized (this) {
                if (!fraudDetectStarted) {
                    fraudDetectStarted = true;
                    ChannelLogger.info("PreInstalledFraudDetector", "start fraud detect thread");
                    new FraudDetectorThread().start();
                }
            }
        }
    }
}
