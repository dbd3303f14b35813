/*
 * Answers launcher switch queries with fixed values from the shared INSTANCE: every stage is on
 * except "m-b-f", every named switch is on, DAG reporting is off, and the idle delay is 1000.
 */
package app.launch.runtime;

import com.taobao.android.launcher.common.api.switches.ILauncherSwitch;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public final class DefaultLauncherSwitch implements ILauncherSwitch {

    public static final DefaultLauncherSwitch INSTANCE = new DefaultLauncherSwitch();

    @Override
    public boolean isStageSwitchOn(@Nullable String stageName) {
        // The null check comes first, so a null stage name counts as on.
        if (stageName != null && stageName.equals("m-b-f")) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean isDAGReportEnable() {
        return false;
    }

    @Override
    public boolean isSwitchOn(@Nullable String switchName) {
        return true;
    }

    @Override
    public long getIdleDelay() {
        return 1000L;
    }
}
