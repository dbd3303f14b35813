/*
 * Holds two public boolean flags, both false after construction, whose setters return the same
 * instance for chaining, e.g. new ToggleOptions().setPrimary(true).setSecondary(true). The two
 * reserved setters store nothing and only return this.
 */
package h.d.flags;

public class ToggleOptions {
    public boolean primary;
    public boolean secondary;

    public ToggleOptions() {
        this.primary = false;
        this.secondary = false;
    }

    public boolean getPrimary() {
        return this.primary;
    }

    public boolean getSecondary() {
        return this.secondary;
    }

    public ToggleOptions setPrimary(boolean value) {
        this.primary = value;
        return this;
    }

    public ToggleOptions setSecondary(boolean value) {
        this.secondary = value;
        return this;
    }

    public ToggleOptions setReserved(boolean value) {
        return this;
    }

    public ToggleOptions setReservedAlt(boolean value) {
        return this;
    }
}
