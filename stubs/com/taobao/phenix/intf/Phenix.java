// Stand-in for the Phenix image loader (com.taobao.phenix.intf.Phenix): requests go to the app's
// image part (ImageManager).
package com.taobao.phenix.intf;

public class Phenix {
    private static final Phenix INSTANCE = new Phenix();

    public static Phenix instance() {
        return INSTANCE;
    }

    public PhenixCreator load(String url) {
        return new PhenixCreator(url);
    }
}
