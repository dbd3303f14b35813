package app.channel;

import app.util.Logger;

/**
 * Marker type so the channel code depends on its own name for the logger printer contract.
 */
public interface LogDelegate extends Logger.LogPrinter {
}
