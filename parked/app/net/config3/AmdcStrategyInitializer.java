/*
 * Replaces the process-wide connection strategy table with a wrapper that returns one fixed
 * strategy for two kinds of host and forwards everything else to the table that was installed
 * before it. initialize2 turns on library log printing for debuggable builds, pushes the
 * configured API hosts into the host config, initializes the existing registry instance and
 * captures it, then installs the wrapper and registers the DNS listener. The pinned strategies
 * read their IP from the DNS dispatcher on every getIp call, so they follow whatever address the
 * dispatcher holds at that moment. A second call to initialize2 would capture the first wrapper as
 * its delegate.
 */
package app.net.config3;

import android.content.Context;

import anet.channel.status.NetworkStatusHelper;
import anet.channel.strategy.ConnProtocol;
import anet.channel.util.ALog;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.alibaba.aliexpress.gundam.ocean.GdmDnsDispatcher;

import app.net.SpmUtil;
import app.net.strategy.ConnEvent;
import app.net.strategy.ConnStrategy;
import app.net.strategy.StrategyListener;
import app.net.strategy.StrategyTable;
import app.net.strategy.StrategyTableRegistry;
import app.net.strategy.config.StrategyHostConfig;

import app.util.Logger;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * amdc初始化
 */
public class AmdcStrategyInitializer {
    /**
     * Log tag for the host lookup message written by the wrapper's getStrategies.
     */
    public static String tag = "AmdcStrategyConfig";
    /**
     * Listener with no overridden members, registered with the DNS dispatcher as the last step of
     * initialize2.
     */
    public static GdmDnsDispatcher.Listener dnsListener = new GdmDnsDispatcher.Listener() {
    };

    public AmdcStrategyInitializer() {
    }

    public static void initialize2(Context context) {
        // Only debuggable builds switch on the library's own log printing, with its tlog routing
        // turned off.
        if (GdmNetConfig.getInstance().isDebuggable()) {
            ALog.setPrintLog(true);
            ALog.setUseTlog(false);
        }

        StrategyHostConfig.setHosts(GdmNetConfig.getInstance().getApiHosts());
        // 初始化StrategyTable
        StrategyTableRegistry.getInstance().initialize(context);

        // Captured before setInstance so the wrapper delegates to the real table. If it were read
        // after the swap, it would be the wrapper itself and every forwarded call would recurse
        // into itself.
        final StrategyTable table = StrategyTableRegistry.getInstance();
        // From here on every getInstance caller receives the wrapper instead of the table
        // initialized above.
        StrategyTableRegistry.setInstance(new StrategyTable() {
            @Override
            public void initialize(Context context) {
                NetworkStatusHelper.startListener(SpmUtil.getContext());
            }

            @Override
            public List<ConnStrategy> getStrategies(String host) {
                List<ConnStrategy> infoList;

                // Two routes get a pinned strategy: the literal API host when sessions are
                // enabled, and the mtop host once the DNS dispatcher has an mtop IP. Any other
                // host, or a route whose condition fails, falls through to the delegate. For
                // example, the mtop host with getMtopIp() returning null goes to
                // table.getStrategies.
                if (host == null || !host.equals("api.shop.example")) {
                    if (!StringUtils.matchesHost(host, GdmNetConfig.getInstance().getMtopHost()) ||
                            GdmDnsDispatcher.getInstance().getMtopIp() == null) {
                        return table.getStrategies(host);
                    }
                    // A new list and a new strategy object are built on each call, so no two
                    // callers share one instance.
                    infoList = new ArrayList<>();
                    infoList.add(new ConnStrategy() {
                        @Override
                        public String getIp() {
                            return GdmDnsDispatcher.getInstance().getMtopIp();
                        }

                        @Override
                        public int getIpSource() {
                            return 0;
                        }

                        @Override
                        public int getIpType() {
                            return 0;
                        }

                        @Override
                        public int getPort() {
                            // Port 443 with the library's http2/0rtt protocol descriptor. The
                            // heartbeat, both timeouts and the retry count are constants in
                            // whatever units the strategy interface expects.
                            return 443;
                        }

                        @Override
                        public ConnProtocol getProtocol() {
                            return ConnProtocol.valueOf("http2", "0rtt", "acs", false);
                        }

                        @Override
                        public int getHeartbeat() {
                            return 45000;
                        }

                        @Override
                        public int getConnectionTimeout() {
                            return 8000;
                        }

                        @Override
                        public int getReadTimeout() {
                            return 8000;
                        }

                        @Override
                        public int getRetryTimes() {
                            return 3;
                        }
                    });
                    return infoList;
                }
                Logger.info(tag, "getConnStrategyListByHost " + host);
                // The API host is pinned only while session support is on in the shared network
                // config.
                if (GdmNetConfig.getInstance().isSessionEnabled()) {
                    infoList = new ArrayList<>();
                    infoList.add(new ConnStrategy() {
                        @Override
                        public String getIp() {
                            // Same as the mtop strategy except that the IP comes from the
                            // dispatcher's API address.
                            return GdmDnsDispatcher.getInstance().getApiIp();
                        }

                        @Override
                        public int getIpSource() {
                            return 0;
                        }

                        @Override
                        public int getIpType() {
                            return 0;
                        }

                        @Override
                        public int getPort() {
                            return 443;
                        }

                        @Override
                        public ConnProtocol getProtocol() {
                            return ConnProtocol.valueOf("http2", "0rtt", "acs", false);
                        }

                        @Override
                        public int getHeartbeat() {
                            return 45000;
                        }

                        @Override
                        public int getConnectionTimeout() {
                            return 8000;
                        }

                        @Override
                        public int getReadTimeout() {
                            return 8000;
                        }

                        @Override
                        public int getRetryTimes() {
                            return 3;
                        }
                    });
                    return infoList;
                }
                // With sessions off, the API host gets the delegate's normal strategies.
                return table.getStrategies(host);
            }

            @Override
            public String getCachedProtocol(String host) {
                // This and all later methods forward unchanged to the captured table, so only
                // strategy lookup differs from it.
                return table.getCachedProtocol(host);
            }

            @Override
            public String getProtocol(String host) {
                return table.getProtocol(host);
            }

            @Override
            public void invalidate(String host) {
                table.invalidate(host);
            }

            @Override
            public void clear() {
                table.clear();
            }

            @Override
            public void addListener(StrategyListener listener) {
                table.addListener(listener);
            }

            @Override
            public void removeListener(StrategyListener listener) {
                table.removeListener(listener);
            }

            @Override
            public void removeStrategy(String host, ConnStrategy strategy, ConnEvent event) {
                table.removeStrategy(host, strategy, event);
            }

            @Override
            public String rewriteUrl(String url, String host) {
                return table.rewriteUrl(url, host);
            }

            @Override
            public void refresh() {
                table.refresh();
            }
        });
        // Registered after the table swap, as the final setup step.
        GdmDnsDispatcher.getInstance().setListener(dnsListener);
    }
}
