// Stand-in for the orange remote-config SDK (com.taobao.orange.OConstant).
package com.taobao.orange;

public class OConstant {
    public enum ENV {
        ONLINE(0), PREPARE(1), TEST(2);

        private final int envMode;

        ENV(int envMode) {
            this.envMode = envMode;
        }

        public int getEnvMode() {
            return envMode;
        }
    }
}
