/*
 * Plain data holder for a disk statistics rule. It has the same path, filter lists and recursion
 * flag as the operation rule, but no operation.
 */
package com.bralelix.framework.crashreporter.pojo;

import java.util.List;

public class DiskStatStrategy extends Switch {
    public String type;
    public String path;
    public String rootPath;
    public List<String> fileNames;
    public List<String> fileSuffixs;
    public List<String> appVersions;
    public List<String> sdkVersions;
    public boolean isRecursive;
}
