/*
 * Plain data holder for one disk operation rule, switchable through Switch: where to look, which
 * lists to filter files and versions by, whether to recurse, which operation to run, and a numeric
 * threshold.
 */
package com.bralelix.framework.crashreporter.pojo;

import java.util.List;

public class DiskOpStrategy extends Switch {
    public String type;
    public String path;
    public String rootPath;
    public List<String> fileNames;
    public List<String> fileSuffixs;
    public List<String> utdids;
    public List<String> appVersions;
    public List<String> sdkVersions;
    public boolean isRecursive;

    public String opCode;  // delete, upload
    public long threshold;

    public static final String OP_CODE_DELETE = "delete";
    public static final String OP_CODE_UPLOAD = "upload";
}
