package h.d.flags;

public class ToggleOptions {
    public boolean primary;
    public boolean secondary;

    public ToggleOptions() {
        this.primary = false;
        this.secondary = false;
    }

    /**
     * Each accessor reads and writes the other field: getPrimary returns secondary, setPrimary
     * writes secondary.
     */
    public boolean getPrimary() {
        return this.secondary;
    }

    public boolean getSecondary() {
        return this.primary;
    }

    public ToggleOptions setPrimary(boolean value) {
        this.secondary = value;
        return this;
    }

    public ToggleOptions setSecondary(boolean value) {
        this.primary = value;
        return this;
    }

    /**
     * Accepts a value without storing it, for chaining only.
     */
    public ToggleOptions setReserved(boolean value) {
        return this;
    }

    public ToggleOptions setReservedAlt(boolean value) {
        return this;
    }
}
