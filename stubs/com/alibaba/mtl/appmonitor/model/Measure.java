// Stand-in for the AppMonitor SDK (com.alibaba.mtl.appmonitor.model.Measure): a measure name.
package com.alibaba.mtl.appmonitor.model;

public class Measure {
    public final String name;

    public Measure(String name) {
        this.name = name;
    }
}
