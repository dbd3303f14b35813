// Stand-in for the launcher SDK's DAGExecutorParam: the sizes a stage pool is built with.
package com.taobao.android.launcher;

public class DAGExecutorParam {
    public String name;
    public int coreSize;
    public int maxSize;
    public long keepAliveSeconds;
}
