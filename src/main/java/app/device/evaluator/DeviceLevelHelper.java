package app.device.evaluator;

/**
 * The device evaluator's answers. With no model score from the evaluator service the score is the
 * neutral 80 (DeviceEvaluateManager then computes its own native score); the level is the
 * hardware rating.
 */
public final class DeviceLevelHelper {

    public static final float DEFAULT_SCORE = 80f;

    private DeviceLevelHelper() {
    }

    public static float getDeviceScore() {
        // Always 80, so callers fall back to their own score, as the class comment says.
        return DEFAULT_SCORE;
    }

    public static int getDeviceLevel() {
        // Rates the device again on every call; gives -1 when memory info is unavailable.
        return AliHAHardware.getInstance().getDeviceLevelInfo().level;
    }
}
