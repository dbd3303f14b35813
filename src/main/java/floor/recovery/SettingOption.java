/*
 * Mutable holder for a setting: an enabled flag plus a name and value, which stay null when only
 * the flag is given.
 */
package floor.recovery;

public class SettingOption {
    public boolean enabled;
    public String name;
    public String value;

    public SettingOption(boolean enabled) {
        this.enabled = enabled;
    }

    public SettingOption(boolean enabled, String name, String value) {
        this.enabled = enabled;
        this.name = name;
        this.value = value;
    }
}
