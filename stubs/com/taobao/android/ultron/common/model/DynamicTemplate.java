// Stand-in for the Ultron data model SDK (com.taobao.android.ultron.common.model.DynamicTemplate): a
// template named in the response's "container" section.
package com.taobao.android.ultron.common.model;

import java.util.List;

public class DynamicTemplate {
    public String containerType;
    public String name;
    public String version;
    public String url;
    public List<String> type;

    public String getContainerType() {
        return containerType;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getType() {
        return type;
    }
}
