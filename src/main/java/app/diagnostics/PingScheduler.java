/*
 * Runs network ping tasks described by a server-sent JSON rule and hands each finished ping to
 * TraceRouteCallback, which uploads its URL with a background TraceRouteReportRequest.
 * startPingRules first cancels every repeating ping stored in pendingPings, then parses the rule.
 * A rule whose enable flag reads false stops there. Type "amdc" sends one ping per accepted host
 * or destination at once and a second one 15 seconds later through the main looper. Any other type
 * schedules each host at a fixed rate on the shared executor and stores its future by host, so the
 * next call can cancel it.
 */
package app.diagnostics;

import android.os.Handler;
import android.os.Looper;

import com.bralelix.common.api.pojo.TraceRouteReportResult;
import com.bralelix.common.io.net.akita.net.PingFinishCallback;
import com.bralelix.common.io.net.akita.net.PingRule;
import com.bralelix.common.io.net.akita.net.PingTask;

import app.api.traceroute.TraceRouteReportRequest;
import app.core.service.task.executor.AsyncTasks;
import app.core.service.task.executor.SchedulerFactory;
import h.c.a.f.json.JsonUtil;
import app.util.BooleanParser;
import app.util.Logger;
import app.util.StringUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PingScheduler {
    public static final String TAG = "h.d.d.n.c";

    /**
     * Six core threads are shared by all repeating pings; tasks scheduled here keep running until
     * cancelPendingPings cancels them.
     */
    public static ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(6);
    /**
     * The same callback instance is passed to every PingTask, so all results go through one report
     * path.
     */
    public static PingFinishCallback pingCallback = new TraceRouteCallback();
    /**
     * Keyed by host and filled only on the fixed-rate path; the one-shot amdc pings are not stored
     * here.
     */
    public static Map<String, ScheduledFuture> pendingPings = new ConcurrentHashMap<>();

    public static String getTag() {
        return TAG;
    }

    public static PingFinishCallback getPingCallback() {
        return pingCallback;
    }

    public static class TraceRouteCallback implements PingFinishCallback {
        @Override
        public void callback(final String url) {
            SchedulerFactory.getInstance().submit(new AsyncTasks.Task2<Object>() {
                @Override
                public Object run(AsyncTasks.TaskContext context) {
                    try {
                        TraceRouteReportRequest request = new TraceRouteReportRequest(url);
                        TraceRouteReportResult result = request.request();
                        Logger.trace(getTag(), (result == null ? "result null" : result.result));
                    } catch (Exception e) {
                        Logger.error(getTag(), e);
                    }
                    return null;
                }
            });
        }
    };

    /**
     * Cancels every stored future with interruption, then empties the map.
     */
    public static void cancelPendingPings() {
        if (!pendingPings.isEmpty()) {
            for (ScheduledFuture future : pendingPings.values()) {
                future.cancel(true);
            }
            pendingPings.clear();
        }
    }

    /**
     * Any failure while parsing or starting pings is caught and logged by the outer catch. That
     * covers malformed JSON and a null host list on the fixed-rate path.
     */
    public static void startPingRules(String jsonData) {
        cancelPendingPings();
        // Cancelling happens before this check, so an empty or null rule stops all running
        // repeating pings.
        if (StringUtils.isEmpty(jsonData)) {
            return;
        }

        try {
            final PingRule rule = JsonUtil.parseObject(jsonData, PingRule.class);
            Logger.trace(TAG, "start new rule " + jsonData);
            if (BooleanParser.isFalseString(rule.getEnable())) {
                Logger.info(TAG, "Ping stopped by server");
                return;
            }
            if (StringUtils.isEqual(rule.getType(), "amdc")) {
                if (rule.getHosts() != null) {
                    for (String host : rule.getHosts()) {
                        final String finalHost = host;
                        // 针对过滤主机名做强制过滤
                        if (host != null && !host.contains("shop.example") && !host.contains("shopcdn.example")) {
                            continue;
                        }
                        Logger.verbose(getTag(), "pingRule host " + host);
                        PingTask task = new PingTask(rule.getTimeoutSec(),
                                rule.getTtlMax(), host, rule.getUri(), rule.getType(), pingCallback);
                        task.sendNetworkRequest();
                        // Looper.prepare runs only when the current thread has no looper. The
                        // Handler is bound to the main looper, so the delayed retry runs on the
                        // main thread either way.
                        if (Looper.myLooper() == null) {
                            Looper.prepare();
                        }

                        Handler handler = new Handler(Looper.getMainLooper());
                        // Sends a second ping 15000 ms later with the same rule values; an Error
                        // thrown while building or sending it is ignored.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger.verbose(getTag(), "request second time host " + finalHost);
                                try {
                                    PingTask task = new PingTask(rule.getTimeoutSec(),
                                            rule.getTtlMax(), finalHost, rule.getUri(), rule.getType(), pingCallback);
                                    task.sendNetworkRequest();
                                } catch (Error e) {

                                }
                            }
                        }, 15 * 1000);
                    }
                }

                if (rule.getDests() != null) {
                    // Each destination map supplies its own host and uri. Entries missing either
                    // are skipped, and the host must pass the same name filter as above.
                    for (Map<String, String> dest : rule.getDests()) {
                        String host = dest.get("host");
                        String uri = dest.get("uri");
                        final String finalUri = uri;
                        final String finalHost = host;
                        if (StringUtils.isNotEmpty(host) && StringUtils.isNotEmpty(uri)) {
                            // 针对过滤主机名做强制过滤
                            if (!host.contains("shop.example") && !host.contains("shopcdn.example")) {
                                continue;
                            }
                            Logger.verbose(getTag(), "pingRule host " + finalHost);
                            PingTask task = new PingTask(rule.getTimeoutSec(),
                                    rule.getTtlMax(), finalHost, uri, rule.getType(), pingCallback);
                            task.sendNetworkRequest();
                            if (Looper.myLooper() == null) {
                                Looper.prepare();
                            }

                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.verbose(getTag(), "request second time host " + finalHost);
                                    try {
                                        PingTask task = new PingTask(rule.getTimeoutSec(),
                                                rule.getTtlMax(), finalHost, finalUri, rule.getType(), pingCallback);
                                        task.sendNetworkRequest();
                                    } catch (Error e) {

                                    }
                                }
                            }, 15 * 1000);
                        }
                    }
                }

            } else {
                // The first run starts 5 seconds after scheduling, then repeats every
                // getIntervalSec seconds. A zero or negative interval makes scheduleAtFixedRate
                // throw IllegalArgumentException; the outer catch logs it, and hosts already
                // scheduled by this rule keep running.
                Logger.verbose(TAG, "pingRule host " +  rule.getHosts());
                for (String host : rule.getHosts()) {
                    Logger.verbose(getTag(), "pingRule host " + host);
                    PingTask task = new PingTask(rule.getTimeoutSec(),
                            rule.getTtlMax(), host, rule.getUri(), rule.getType(), pingCallback);
                    ScheduledFuture future =
                            executor.scheduleAtFixedRate(task, 5, rule.getIntervalSec(), TimeUnit.SECONDS);
                    pendingPings.put(host, future);
                }
            }
        } catch (Throwable e) {
            Logger.error(TAG, e);
        }
    }

}
