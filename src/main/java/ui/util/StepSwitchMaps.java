/*
 * Declares an empty final class with no fields or methods.
 */
package ui.util;

public final class StepSwitchMaps {
}
