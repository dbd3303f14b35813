// Stand-in for Security Guard's emulator detection (outside SDK).
package com.taobao.wireless.security.sdk.simulatordetect;

public interface ISimulatorDetectComponent {
    boolean isSimulator();
}
