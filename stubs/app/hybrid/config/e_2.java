// Stand-in for WindVane's WVAppParams (the UC web core's init parameters) under the shrunk name
// the code imports; the app key, version and ttid are all it carries here.
package app.hybrid.config;

public class e_2 {
    public String appKey;
    public String appVersion;
    public String ttid;
}
