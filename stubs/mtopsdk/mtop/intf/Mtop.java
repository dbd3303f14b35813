// Stand-in for the mtop SDK's gateway client mtopsdk.mtop.intf.Mtop (outside SDK; obfuscated
// members kept as the app calls them): one instance per id holding environment, device id, ttid
// and the signed-in session. Calls built from it go to the server stand-in (server.ServerStandIn).
package mtopsdk.mtop.intf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopext.sdk.setting.MtopInstanceSettings;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class Mtop {
    private static final Map<String, Mtop> INSTANCES = new ConcurrentHashMap<>();

    /** Picks the domain set for the instance by environment. */
    public class DomainTable {
        public String a(EnvModeEnum env) {
            String[] domains = MtopInstanceSettings.domains.get(instanceId);
            if (domains == null) {
                return null;
            }
            return domains[env == EnvModeEnum.PREPARE ? 1 : env == EnvModeEnum.TEST ? 2 : 0];
        }
    }

    /** The instance's settings as the app reads them: a_24 domains, a_14 environment, a_7 sign checker. */
    public class Config {
        public DomainTable a_24 = new DomainTable();
        public EnvModeEnum a_14 = EnvModeEnum.ONLINE;
        public g.b.a.b a_7;
    }

    final String instanceId;
    private final Config config = new Config();
    private volatile String userId;
    private volatile String sid;
    private volatile String deviceId;
    private volatile String ttid;
    private volatile String appKey;

    private Mtop(String instanceId) {
        this.instanceId = instanceId;
    }

    public static Mtop instance(String instanceId, Object contextOrAppKey) {
        Mtop mtop = INSTANCES.computeIfAbsent(instanceId, Mtop::new);
        if (contextOrAppKey instanceof String) {
            mtop.appKey = (String) contextOrAppKey;
        }
        return mtop;
    }

    public static Mtop instance(String instanceId, Object contextOrAppKey, String ttid) {
        Mtop mtop = instance(instanceId, contextOrAppKey);
        if (ttid != null) {
            mtop.ttid = ttid;
        }
        return mtop;
    }

    public MtopBuilder build(MtopRequest request, String ttid) {
        return new MtopBuilder(this, request, ttid);
    }

    public Config e() {
        return config;
    }

    /** Signs the user in: user id and session. */
    public Mtop r(String userId, String sid) {
        this.userId = userId;
        this.sid = sid;
        return this;
    }

    /** Signs out. */
    public Mtop n() {
        userId = null;
        sid = null;
        return this;
    }

    /** The signed-in user id, or null. */
    public String i() {
        return userId;
    }

    public boolean hasSession() {
        return userId != null;
    }

    public Mtop p(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public Mtop s(String ttid) {
        this.ttid = ttid;
        return this;
    }

    public Mtop u(EnvModeEnum env) {
        config.a_14 = env;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getTtid() {
        return ttid;
    }

    public String getAppKey() {
        return appKey;
    }
}
