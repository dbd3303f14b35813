package app.net.header;

import androidx.annotation.NonNull;

import app.network.engine.ExtraHeaders.HeaderBuilder;

// Adds the "f" header while a flow value is enabled
public class FlowHeader {
    public static long flowTimestamp;
    public static long flowEnabledTime;
    public static String flowValue = "";

    public static void addFlowHeader(@NonNull HeaderBuilder headerBuilder) {
        if (flowEnabledTime > 0) {
            headerBuilder.add("f", flowValue);
        }
    }
}
