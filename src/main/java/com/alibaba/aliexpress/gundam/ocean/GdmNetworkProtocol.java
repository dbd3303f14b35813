package com.alibaba.aliexpress.gundam.ocean;

/**
 * Transport a request goes over, written into the version header.
 */
public enum GdmNetworkProtocol {
    https("0"),
    accs("1"),
    mtop("2");

    private final String flag;

    /**
     * The flag is what the header carries, so changing one changes what the server receives.
     */
    GdmNetworkProtocol(String flag) {
        this.flag = flag;
    }

    /** The protocol's one-character code in the version header. */
    public String getFlag() {
        return flag;
    }
}
