package app.wua;

import android.content.Context;

import com.taobao.dp.DeviceSecuritySDK;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;

import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.config2.ConfigManager;
import app.util.Logger;

public class WuaManager {
    static {
        TAG = "f";
        initLock = new Object();
        queueLock = new Object();
        wuaQueue = new ConcurrentLinkedQueue<WuaEntry>();
        initialized = false;
        // "NULL" means not yet checked. initSimulator queries only while it holds this string,
        // after which it stays "Y" or "N".
        simulatorResult = "NULL";
        timer =  new Timer();
        // Two threads run the delayed one-entry refills that each fetchWua call schedules.
        executor = new ScheduledThreadPoolExecutor(2);
    }

    public static String getTag(){
        return TAG;
    }

    public static void preload(Context context) {
        fillQueue(context);
    }

    public static class WuaEntry {
        public long timestamp;
        public String data;

        public WuaEntry(long timestamp, String data) {
            this.timestamp = timestamp;
            this.data = data;
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean setInitialized(boolean initialized) {
        return WuaManager.initialized = initialized;
    }

    public static Object getInitLock(){
        return initLock;
    }

    public static void refreshQueue(Context context){
        scheduleQueueRefresh(context);
    }

    public static final String TAG;
    public static final Object initLock;
    public static final Object queueLock;
    public static Queue<WuaEntry> wuaQueue;
    public static volatile boolean initialized;
    public static volatile String simulatorResult;
    public static volatile Timer timer ;
    public static ScheduledThreadPoolExecutor executor ;

    public static void fillQueue (Context context){
        if (SecurityGuardProvider.getSecurityGuard(context) != null) {
            ISecurityBodyComponent securityBodyComp = SecurityGuardProvider.getSecurityGuard(context)
                    .getSecurityBodyComp();
            long currentTime = System.currentTimeMillis();
            // A new queue replaces the old one, so unconsumed entries from the previous fill are
            // discarded. The five entries get timestamps one millisecond apart, T to T+4.
            wuaQueue = new ConcurrentLinkedQueue<WuaEntry>();
            for (int i = 0; i < 5; i++) {
                long nextTime = currentTime + i;
                String result = securityBodyComp.getSecurityBodyData(String.valueOf(nextTime),
                        ConfigManager.getInstance().getConfigInfo().getAppKey());

                wuaQueue.add(new WuaEntry(nextTime, result));
            }
        }
    }
    
    public static String getSimulatorResult(){
        return simulatorResult;
    }

    public static String getSecurityBodyEx(Context context) {
        String wua = null;
        try {
            wua = SecurityGuardManager.getInstance(context)
                    .getInterface(com.alibaba.wireless.security.open.securitybody.ISecurityBodyComponent.class)
                    .getSecurityBodyDataEx(null, null, null, null, 8, 0);
        } catch (Exception e) {
            // Failures are logged, and the method returns null rather than "".
            Logger.debug("MiniWua", e.toString());
        }
        return wua;

    }

    public static long now() {
        return System.currentTimeMillis();
    }
    public static String getUmidToken(Context context) {
        try {
            if(SecurityGuardProvider.getSecurityGuard(context) != null) {

                DeviceSecuritySDK umid = DeviceSecuritySDK.getInstance(context);

                // Setting initialized here, without refreshQueue, also stops initSdkAsync from
                // scheduling the periodic refill.
                if (!initialized) {

                    if (200 == umid.initSync(ConfigManager.getInstance().getConfigInfo().getAppKey(), 0, null)) {
                        initialized = true;
                    }
                }
                // The token is fetched even when initSync did not return 200.
                return umid.getSecurityToken();
            }

        } catch (Exception e) {
            Logger.error("getUmidToken error" , e);
        }
        // Returns an empty string when no security guard is available or anything throws.
        return "";

    }

    public static String getWua(Context context) {
        try {
            // Starts a background thread on every call, which does nothing once initialized is
            // set. Any exception from either step yields "".
            initSdkAsync(context);
            return fetchWua(context);
        } catch (Exception e) {
            Logger.error("getWua header error" , e);
        }
        return "";
    }

    public static String fetchWua(final Context context) {
        Logger.verbose(TAG, "getWua Start");
        long genStartTime = System.currentTimeMillis();
        // Each call queues one extra entry a second later to replace the one it is about to take.
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.verbose(TAG,"fillDelayedQueue Start");
                    long startTime = System.currentTimeMillis();

                    if (SecurityGuardProvider.getSecurityGuard(context) != null) {
                        ISecurityBodyComponent component = SecurityGuardProvider.getSecurityGuard(context)
                                .getSecurityBodyComp();

                        long currentTime = System.currentTimeMillis();

                        String result = component.getSecurityBodyData(String.valueOf(currentTime),
                                ConfigManager.getInstance().getConfigInfo().getAppKey());
                        wuaQueue.offer(new WuaEntry(currentTime, result));
                        Logger.verbose(TAG,"fillDelayedQueue end "+ (System.currentTimeMillis() -startTime) + " queue.size " + wuaQueue.size());
                    }
                }
                catch (Exception e) {
                    Logger.error("add Wua queue error" , e);
                }

            }
        }, 1, TimeUnit.SECONDS);
        WuaEntry entry;
        // entries older than six minutes are dropped
        while (!wuaQueue.isEmpty()){
            // isEmpty is read outside the lock, so another caller may drain the queue first; poll
            // then returns null and the loop checks again.
            synchronized (queueLock) {
                entry = wuaQueue.poll();
                if(entry != null) {
                    if (entry.timestamp > (now() - 360000)) {
                        Logger.verbose(TAG, "getWua end from queue" + (System.currentTimeMillis() - genStartTime));
                        return entry.data;
                    }
                }
            }
        }
        // Reached only when no queued entry is younger than six minutes. Generation then runs on
        // the calling thread.
        String result = SecurityGuardProvider.getSecurityGuard(context)
                .getSecurityBodyComp()
                .getSecurityBodyData(String.valueOf(now()), ConfigManager.getInstance().getConfigInfo().getAppKey());
        Logger.verbose(TAG, "getWua end out of queue" + (System.currentTimeMillis() - genStartTime));
        return result;
    }

    public static void initSdkAsync(final Context context) {
        Logger.verbose(TAG, "init Start");
        new Thread(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                if(SecurityGuardProvider.getSecurityGuard(context) != null && !isInitialized()) {

                    DeviceSecuritySDK umid = DeviceSecuritySDK.getInstance(context);

                    int result = umid.initSync(ConfigManager.getInstance().getConfigInfo().getAppKey(), 0, null);

                    umid.getSecurityToken();

                    initSimulator(context);


                    if (200 == result) {
                        // refreshQueue must run before setInitialized(true), because
                        // scheduleQueueRefresh schedules nothing once initialized is true.
                        synchronized (getInitLock()) {
                            refreshQueue(context);
                            setInitialized(true);
                        }

                    }
                }

                Logger.verbose(TAG,"init end " + (System.currentTimeMillis() - startTime) + " result IS_INIT "+ isInitialized());
            }
        }).start();
    }

    public static void initSimulator(Context context) {
        try {
            long start = System.currentTimeMillis();
            if ("NULL".equals(simulatorResult)) {
                simulatorResult = SecurityGuardManager.getInstance(context).
                        getSimulatorDetectComp().isSimulator() ? "Y" : "N";
            }
            Logger.verbose(TAG,"initSimulator " + (System.currentTimeMillis() - start) + " Result " + simulatorResult);
        }
        catch (Exception e) {
            Logger.warning(TAG,"initSimulator error" , e);
        }
    }

    public static void scheduleQueueRefresh(final Context context) {
        if (!initialized) {
            // The first fill comes after 3000 ms, then every 300000 ms (5 minutes), which stays
            // inside the 360000 ms (6 minute) age limit fetchWua applies.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        Logger.verbose(TAG, "fillQueue Start");
                        long fillQueueStartTime = System.currentTimeMillis();
                        preload(context);
                        Logger.verbose(TAG, "fillQueue end " + (System.currentTimeMillis() - fillQueueStartTime) + " queue.size " + wuaQueue.size());
                    }
                    catch (Exception e) {
                        Logger.error("fillQueue error" , e);
                    }
                }
            }, 3000, 300000);
        }
    }
}
