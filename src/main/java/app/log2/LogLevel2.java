package app.log2;

public class LogLevel2 {
    /**
     * The levels are distinct bits 1, 2 and 4; only these three values pass isValidLevel.
     */
    public static int LEVEL_BASIC = 1;
    public static int LEVEL_DETAILED = 2;
    public static int LEVEL_FULL = 4;
    /**
     * The level at which BaseCompatApplication logs failed Context calls instead of rethrowing them
     * (the full level, as BaseCompatFragment reads it).
     */
    public static int SWALLOW_ERRORS = LEVEL_FULL;
    /**
     * Starts at 4 (full); BusinessTask prints callback errors at this level instead of rethrowing
     * them.
     */
    public static int currentLevel = 4;

    public static int getCurrentLevel() {
        return currentLevel;
    }

    /**
     * Any other value, such as 3 or 0, is ignored silently, and the level stays as it was.
     */
    public static void setCurrentLevel(int level) {
        if (isValidLevel(level)) {
            currentLevel = level;
        }
    }

    public static boolean isValidLevel(int level) {
        if (level == LEVEL_BASIC ||
            level == LEVEL_DETAILED ||
            level == LEVEL_FULL) {
            return true;
        }

        return false;
    }
}
