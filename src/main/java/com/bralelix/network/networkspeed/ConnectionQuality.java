package com.bralelix.network.networkspeed;

/**
 * Download bandwidth class of the current connection.
 */
public enum ConnectionQuality {
    /** Under 150 kbps. */
    POOR,
    /** 150 to 550 kbps. */
    MODERATE,
    /** 550 to 2000 kbps. */
    GOOD,
    /** Over 2000 kbps. */
    EXCELLENT,
    /** Not measured yet. */
    UNKNOWN
}
