// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.template.download.DXTemplateItem):
// a template's name, version and download URL.
package com.taobao.android.dinamicx.template.download;

public class DXTemplateItem {
    public String name;
    public long version = -1;
    public String templateUrl;

    public DXTemplateItem() {
    }

    public String getName() {
        return name;
    }

    public long getVersion() {
        return version;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public String getIdentifier() {
        return name + "_" + version;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DXTemplateItem)) return false;
        DXTemplateItem other = (DXTemplateItem) o;
        return version == other.version && java.util.Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(name, version);
    }

    @Override
    public String toString() {
        return "DXTemplateItem{" + name + ", " + version + "}";
    }
}
