package com.taobao.android.launcher.statistics;

public final class R {
    private R() {
    }

    public final static class string {
        private string() {
        }

        public static final int app_name = 2131886278;
    }

}
