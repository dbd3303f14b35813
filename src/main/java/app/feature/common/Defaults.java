/*
 * Holds one shared constant, which ItemBinding passes as the changed-property id.
 */
package app.feature.common;

public class Defaults {
    public static final int maxLevel = 15;
}
