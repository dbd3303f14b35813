package app.device.evaluator.feature;

import java.util.Collections;
import java.util.Set;

/**
 * Names of the device features that the evaluator service has delivered ("score" once a model
 * score arrived). None arrive offline.
 */
public final class DeviceFeatureStore {

    private DeviceFeatureStore() {
    }

    public static Set<String> getFeatures() {
        // Always an empty, immutable set, so callers never find "score" here.
        return Collections.emptySet();
    }
}
