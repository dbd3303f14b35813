// Stand-in for the TLog SDK (com.taobao.tao.log.TLogInitializer): keeps the settings it is given;
// init moves the state to 2 (ready). Nothing is uploaded.
package com.taobao.tao.log;

import android.app.Application;
import android.content.Context;

public class TLogInitializer {
    private static final TLogInitializer INSTANCE = new TLogInitializer();

    public String accsServiceId;
    public String ossBucketName;
    public String rsaPublishKey;
    private volatile int initState;
    private Object logUploader;
    private Object messageSender;
    public Builder settings;

    public static TLogInitializer getInstance() {
        return INSTANCE;
    }

    public int getInitState() {
        return initState;
    }

    public void changeRsaPublishKey(String key) {
        rsaPublishKey = key;
    }

    public void setLogUploader(Object uploader) {
        logUploader = uploader;
    }

    public Object getLogUploader() {
        return logUploader;
    }

    public void setMessageSender(Object sender) {
        messageSender = sender;
    }

    public Object getMessageSender() {
        return messageSender;
    }

    public Builder builder(Context context, LogLevel level, String namePrefix, String processName, String appKey, String appVersion) {
        Builder b = new Builder();
        b.context = context;
        b.level = level;
        b.namePrefix = namePrefix;
        b.processName = processName;
        b.appKey = appKey;
        b.appVersion = appVersion;
        return b;
    }

    public class Builder {
        public Context context;
        public LogLevel level;
        public String namePrefix;
        public String processName;
        public String appKey;
        public String appVersion;
        public Application application;
        public String securityKey;
        public String userNick;
        public String utdid;

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setSecurityKey(String securityKey) {
            this.securityKey = securityKey;
            return this;
        }

        public Builder setUserNick(String userNick) {
            this.userNick = userNick;
            return this;
        }

        public Builder setUtdid(String utdid) {
            this.utdid = utdid;
            return this;
        }

        public void init() {
            settings = this;
            initState = 2;
        }
    }
}
