/*
 * Declares a provider's version code and name, registered by ProviderRegistry at init.
 */
package app.env;

public interface VersionProvider extends BaseProvider {

    public int getVersionCode();

    public String getVersionName();
}
