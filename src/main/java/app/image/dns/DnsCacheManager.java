/*
 * Resolves host names for image loading, keeping separate cached results for system lookup and for
 * an HTTP-DNS resolver. getAddresses is the entry point: other hosts use lookup only, while the
 * image host can switch to HTTP-DNS. It uses the cached HTTP-DNS result when an earlier lookup
 * failed, and falls back to HTTP-DNS when lookup returns nothing. Three volatile flags on the
 * singleton drive that choice; two of them are also saved to default SharedPreferences. Flag
 * changes schedule a task that re-resolves the image host and refreshes the call factory's data
 * source. Every successful resolution is timed and reported through ImageManager.
 */
package app.image.dns;

import android.content.SharedPreferences;
import android.os.NetworkOnMainThreadException;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.aliexpress.painter.cache.dns.AddressCache;
import com.alibaba.aliexpress.painter.util.ImageRateUtil;
import com.alibaba.aliexpress.painter.util.NetWorkUtil;

import app.image.base.DataSource2;
import app.image.base.ImageManager;
import app.image.decode.ThreadUtil;
import app.util.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DnsCacheManager {
    private final static String TAG = "DnsCacheManager";
    /**
     * Eagerly created singleton; all static methods read and write this instance's flags.
     */
    public static DnsCacheManager instance = new DnsCacheManager();
    /**
     * Set only through setHttpDnsAvailable; gates every use of HTTP-DNS in getAddresses and
     * fetchFromHttpDns.
     */
    public volatile boolean httpDnsAvailable = false;
    public volatile boolean preferHttpDns = false;
    /**
     * When true together with httpDnsAvailable, getAddresses serves the HTTP-DNS cache for the
     * image host instead of looking it up.
     */
    public volatile boolean lookupFallback = false;
    /**
     * Holds addresses per host and per source (lookup or httpdns), so a result from one resolver
     * never answers a query for the other.
     */
    public AddressCache addressCache = new AddressCache(900000L);
    /**
     * Must be set through setHttpDnsRemote before an HTTP-DNS fetch; if it is null, the call in
     * fetchFromHttpDns throws and the catch there turns that into a null result.
     */
    public HttpDnsRemote httpDnsRemote;

    public static DnsCacheManager getInstance() {
        return instance;
    }

    public ScheduledThreadPoolExecutor scheduler = null;

    /**
     * Writes through ImageManager's appContext, so ImageManager must already be initialised;
     * apply() persists asynchronously.
     */
    public static void saveBooleanPref(String key, boolean value) {
        SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(ImageManager.requireInstance().appContext).edit();
        pref.putBoolean(key, value);
        pref.apply();
    }

    /**
     * Acts only when the value changes: it persists the flag, stores it, then calls
     * updatePreferHttpDns with the unchanged preference and refresh=true to force the replay task
     * to run.
     */
    public static void setHttpDnsAvailable(boolean httpDnsAvailable) {
        if (DnsCacheManager.getInstance().httpDnsAvailable != httpDnsAvailable) {
            saveBooleanPref("httpdnsIsAvailable", httpDnsAvailable);
            synchronized (DnsCacheManager.getInstance()) {
                DnsCacheManager.getInstance().httpDnsAvailable = httpDnsAvailable;
            }
            updatePreferHttpDns(DnsCacheManager.getInstance().preferHttpDns, true);
        }
    }

    /**
     * Returns early when the preference is unchanged and no refresh is forced. Otherwise it
     * persists and stores the value, then runs replayTask on the scheduler with zero delay, so the
     * blocking resolution happens off the caller's thread.
     */
    public static void updatePreferHttpDns(final boolean preferHttpDns, boolean refresh) {
        if (DnsCacheManager.getInstance().preferHttpDns == preferHttpDns && !refresh) {
            return;
        }

        saveBooleanPref("preferHttpdns", preferHttpDns);

        synchronized (DnsCacheManager.getInstance()) {
            DnsCacheManager.getInstance().preferHttpDns = preferHttpDns;
        }

        Runnable replayTask = new Runnable() {
            @Override
            public void run() {
                // Preferring HTTP-DNS with it available: a non-empty HTTP-DNS result for the image
                // host sets lookupFallback, so getAddresses serves that cache, then refreshes the
                // data source.
                if (isPreferHttpDns(DnsCacheManager.getInstance()) && isHttpDnsAvailable(DnsCacheManager.getInstance())) {
                    InetAddress[] httpDnsAddress = resolveViaHttpDns(DnsCacheManager.getInstance(), IMG_HOST);
                    if (null != httpDnsAddress && httpDnsAddress.length > 0 && null != ImageManager.requireInstance().getCallFactory()) {
                        synchronized (DnsCacheManager.getInstance()) {
                            setLookupFallback(DnsCacheManager.getInstance(), true);
                        }
                        DnsCacheManager.getInstance().refreshAsync();
                    }
                } else {
                    // Otherwise the host is re-resolved by lookup (held in httpDnsAddress despite
                    // the name); success clears lookupFallback and refreshes the data source
                    // directly.
                    InetAddress[] httpDnsAddress = resolveViaLookup(DnsCacheManager.getInstance(), IMG_HOST);
                    if (null != httpDnsAddress && httpDnsAddress.length > 0) {
                        DataSource2 requestDataSource = ImageManager.requireInstance().getCallFactory();
                        if (null != requestDataSource) {
                            synchronized (DnsCacheManager.getInstance()) {
                                setLookupFallback(DnsCacheManager.getInstance(), false);
                            }
                            requestDataSource.refresh();
                        }
                    }
                }
            }
        };
        DnsCacheManager.getInstance().getScheduler().schedule(replayTask, 0, TimeUnit.MILLISECONDS);
    }


    public void clearCache() {
        addressCache.clear();
        Logger.info(TAG, "clear");
    }

    /**
     * Does nothing when ImageManager has no call factory yet.
     */
    public void refreshListener() {
        DataSource2 requestDataSource = ImageManager.requireInstance().getCallFactory();
        if (null != requestDataSource)
            requestDataSource.refresh();
    }

    /**
     * Throws NetworkOnMainThreadException on the main thread because both resolvers can block on
     * the network.
     */
    public InetAddress[] getAddresses(String host) {
        if (ThreadUtil.isMainThread()) {
            throw new NetworkOnMainThreadException();
        }
        InetAddress[] inetAddressList = null;
        if (!"img.cdn.example".equals(host)) {
            inetAddressList = getLookupAddresses(host);
            return inetAddressList;
        }
        //检查上一次是否lookup 有问题
        if (lookupFallback && httpDnsAvailable) {
            // Example: lookupFallback and httpDnsAvailable are true but the httpdns cache for the
            // image host is empty. The flag is cleared, a forced HTTP-DNS refresh is scheduled,
            // and the code falls through to lookup below.
            InetAddress[] httpDnsList = addressCache.getAddresses(host, AddressCache.From.httpdns);
            if (null != httpDnsList && httpDnsList.length != 0) {
                Logger.info(TAG, "dns use httpdns result");
                return httpDnsList;
            } else {
                synchronized (this) {
                    lookupFallback = false;
                }
                updatePreferHttpDns(true, true);
            }
        }
        inetAddressList = getLookupAddresses(host);
        // Lookup gave nothing: HTTP-DNS is tried, and both flags are set so later calls go
        // straight to the HTTP-DNS cache. The flags are set even if HTTP-DNS also returns null,
        // and preferHttpDns is not persisted here.
        if ((inetAddressList == null || inetAddressList.length == 0)
                && httpDnsAvailable) {
            Logger.info(TAG, "dns use httpdns, lookup is  wrong!!");
            inetAddressList = getHttpDnsAddresses(host);
            synchronized (this) {
                preferHttpDns = true;
                lookupFallback = true;
            }
        }
        Logger.info(TAG, "dns use lookup result");
        return inetAddressList;
    }


    /**
     * Creates an executor with two core threads on first use, checking again under the class lock
     * before creating it.
     */
    public final ScheduledThreadPoolExecutor getScheduler() {
        if (null == scheduler) {
            synchronized (DnsCacheManager.class) {
                if (null == scheduler) {
                    scheduler = new ScheduledThreadPoolExecutor(2);
                }
            }
        }
        return scheduler;
    }

    /**
     * Answers only for the image host, first from the httpdns cache and then from the remote
     * resolver; null when neither has addresses.
     */
    public final InetAddress[] getHttpDnsAddresses(String host) {
        if (!IMG_HOST.equals(host)) {
            return null;
        }
        InetAddress[] httpDnsList = addressCache.getAddresses(host, AddressCache.From.httpdns);
        if (null != httpDnsList && httpDnsList.length > 0) {
            return httpDnsList;
        } else {
            InetAddress[] inetAddressFromHttpDnsRemote = fetchFromHttpDns(host);
            if (null != inetAddressFromHttpDnsRemote && inetAddressFromHttpDnsRemote.length > 0) {
                return inetAddressFromHttpDnsRemote;
            }
        }
        return null;
    }

    @Nullable
    public final InetAddress[] fetchFromHttpDns(String host) {
        if (!"img.cdn.example".equals(host) || !httpDnsAvailable) {
            return null;
        }
        Logger.info(TAG, "getInetAddressFromHttpDnsRemote host:" + host);
        InetAddress[] inetAddressList = null;
        try {
            long l = System.currentTimeMillis();
            List<InetAddress> httpdnsResult = httpDnsRemote.resolveHost(host);
            long dnsCostTime = System.currentTimeMillis() - l;
            if (null != httpdnsResult && httpdnsResult.size() > 0) {
                reportHttpDnsSpeed(host, dnsCostTime);
            }
            if (null != httpdnsResult && httpdnsResult.size() > 0) {
                if (null != httpdnsResult && httpdnsResult.size() > 0) {
                    inetAddressList = httpdnsResult.toArray(new InetAddress[httpdnsResult.size()]);
                    addressCache.put(host, AddressCache.From.httpdns, inetAddressList);
                    reportDnsResult(host, inetAddressList, AddressCache.From.httpdns);
                }
                return inetAddressList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Cached lookup result first, then a fresh lookup; an empty array from either is returned as
     * null.
     */
    public final InetAddress[] getLookupAddresses(String host) {
        InetAddress[] addresses = addressCache.getAddresses(host, AddressCache.From.lookup);
        if (null != addresses && addresses.length > 0) {
            return addresses;
        } else {
            InetAddress[] inetAddressFromLookupRemote = fetchFromLookup(host);
            if (null != inetAddressFromLookupRemote && inetAddressFromLookupRemote.length > 0) {
                return inetAddressFromLookupRemote;
            }
        }
        return null;
    }

    /**
     * InetAddress.getAllByName blocks and throws UnknownHostException for an unresolvable name,
     * which is caught here and gives null. Only a non-empty result is cached and reported.
     */
    public final InetAddress[] fetchFromLookup(String host) {
        InetAddress[] inetAddressList = null;
        Logger.info(TAG, "getInetAddressFromLookupRemote host:" + host);
        try {
            long currentTimeMillis = System.currentTimeMillis();
            inetAddressList = InetAddress.getAllByName(host);
            long dnsCostTime = System.currentTimeMillis() - currentTimeMillis;
            if (null != inetAddressList) {
                reportLookupSpeed(host, dnsCostTime);
            }
            if (null != inetAddressList && inetAddressList.length > 0) {
                addressCache.put(host, AddressCache.From.lookup, inetAddressList);
                reportDnsResult(host, inetAddressList, AddressCache.From.lookup);
                return inetAddressList;
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return inetAddressList;
    }

    public boolean isLookupFallback() {
        return lookupFallback;
    }

    /**
     * Thin static wrappers over the instance; setLookupFallback takes no lock itself, so the
     * replay task calls it inside a synchronized block on the instance, and it returns the value
     * passed in.
     */
    public static InetAddress[] resolveViaLookup(DnsCacheManager dnsService, String host) {
        return dnsService.getLookupAddresses(host);
    }

    public static InetAddress[] resolveViaHttpDns(DnsCacheManager dnsService, String host) {
        return dnsService.getHttpDnsAddresses(host);
    }

    public static boolean setLookupFallback(DnsCacheManager dnsService, boolean lookupFallback) {
        dnsService.lookupFallback = lookupFallback;
        return lookupFallback;
    }

    /**
     * On the main thread the data source refresh is moved onto the scheduler; on any other thread
     * it runs inline.
     */
    public void refreshAsync() {
        if (ThreadUtil.isMainThread()) {
            getInstance().getScheduler().schedule(new Runnable() {
                @Override
                public void run() {
                    refreshListener();

                }
            }, 0, TimeUnit.MILLISECONDS);
        } else {
            refreshListener();
        }
    }

    public void setHttpDnsRemote(HttpDnsRemote httpDnsRemote) {
        this.httpDnsRemote = httpDnsRemote;
    }


    public static boolean isPreferHttpDns(DnsCacheManager dnsService) {
        return dnsService.preferHttpDns;
    }

    public static boolean isHttpDnsAvailable(DnsCacheManager dnsService) {
        return dnsService.httpDnsAvailable;
    }

    /**
     * The single host for which HTTP-DNS, fallback switching and result reporting apply;
     * getAddresses and fetchFromHttpDns compare against the same literal.
     */
    private static final String IMG_HOST = "img.cdn.example";

    /**
     * Reports only for the image host, a non-empty list and a sampling hit. Addresses are joined
     * with commas, so addresses A and B produce "A,B".
     */
    public void reportDnsResult(String host, InetAddress[] addressList, AddressCache.From source) {
        if (TextUtils.isEmpty(host) || !IMG_HOST.equals(host)) {
            return;
        }
        if (null == addressList || addressList.length <= 0) {
            return;
        }
        if (!ImageRateUtil.hitRate(ImageRateUtil.Rate.RATE_100)) {
            return;
        }
        Map<String, String> dimension = new HashMap<String, String>();
        dimension.put("host", host);
        dimension.put("from", source == AddressCache.From.httpdns ? "httpdns" : "lookup");
        String ipList = "";
        for (int i = 0; i < addressList.length; i++) {
            InetAddress inetAddress = addressList[i];
            if (inetAddress != null) {
                String hostAddress = inetAddress.getHostAddress();
                if (!TextUtils.isEmpty(hostAddress)) {
                    if (i == 0) {
                        ipList += hostAddress;
                    } else {
                        ipList += "," + hostAddress;
                    }
                }
            }
        }
        // Skips the event when every entry was null or had an empty host address.
        if (TextUtils.isEmpty(ipList)) {
            return;
        }
        dimension.put("ip", ipList);

        ImageManager.requireInstance().trackEvent("IMAGE_DNS_LOOK_UP",dimension);
    }

    /**
     * Sends a sampled speed event when the IMAGE_RECODE rate hits, and always sends a detailed
     * "painter"/"dns" event with the elapsed time as a measure.
     */
    public final void reportHttpDnsSpeed(String host, long dnsCostTime) {
        if (ImageRateUtil.hitRate(ImageRateUtil.Rate.IMAGE_RECODE)) {
            Map<String, String> dimension = new HashMap<String, String>();
            dimension.put("host", host);
            dimension.put("time", "" + dnsCostTime);
            dimension.put("from", "okhttp");
            dimension.put("network", NetWorkUtil.getNetworkTypeName());

            ImageManager.requireInstance().trackEvent("IMAGE_HTTP_DNS_SPEED",dimension);
        }

        Map<String, String> measures = new HashMap<String, String>();
        measures.put("time", "" + dnsCostTime);

        Map<String, String> dimension = new HashMap<String, String>();
        dimension.put("host", host);
        dimension.put("from", "httpdns");
        ImageManager.requireInstance().trackEventDetailed("painter", "dns", dimension, measures);
    }

    /**
     * Same pair of events as reportHttpDnsSpeed, tagged with the lookup event name and the
     * "lookup" source.
     */
    public final void reportLookupSpeed(String host, long dnsCostTime) {
        if (ImageRateUtil.hitRate(ImageRateUtil.Rate.IMAGE_RECODE)) {
            Map<String, String> dimension = new HashMap<String, String>();
            dimension.put("host", host);
            dimension.put("time", "" + dnsCostTime);
            dimension.put("from", "okhttp");
            dimension.put("network", NetWorkUtil.getNetworkTypeName());
            ImageManager.requireInstance().trackEvent("IMAGE_DNS_SPEED",dimension);
        }

        Map<String, String> measures = new HashMap<String, String>();
        measures.put("time", "" + dnsCostTime);

        Map<String, String> dimension = new HashMap<String, String>();
        dimension.put("host", host);
        dimension.put("from", "lookup");
        ImageManager.requireInstance().trackEventDetailed("painter", "dns", dimension, measures);
    }
}
