// Stand-in for the UT A/B test SDK (com.alibaba.ut.abtest.UTABTest). Experiments come from the
// settings file that the app ships (classpath resource "abtest_experiments.json":
// {"namespace/experiment": {"experimentId": n, "variations": {name: value}}}); an experiment that
// is not listed activates to an empty set. Activations are recorded (getActivations).
package com.alibaba.ut.abtest;

import android.content.Context;

import com.alibaba.ut.abtest.internal.bucketing.DefaultVariationSet;
import com.alibaba.ut.abtest.internal.bucketing.model.ExperimentActivateGroup;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import h.c.o.a.a_2;

public class UTABTest {
    public static final String SETTINGS_FILE = "abtest_experiments.json";

    private static volatile boolean initialized;
    private static a_2 configuration;
    private static final Map<String, ExperimentActivateGroup> EXPERIMENTS = new HashMap<>();
    private static final List<String> ACTIVATIONS = Collections.synchronizedList(new ArrayList<>());

    public static a_2.a_3 newConfigurationBuilder() {
        return new a_2.a_3();
    }

    public static synchronized void initialize(Context context, a_2 config) {
        configuration = config;
        if (initialized) return;
        initialized = true;
        try (InputStream in = UTABTest.class.getClassLoader().getResourceAsStream(SETTINGS_FILE)) {
            if (in == null) return;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            JSONObject root = new JSONObject(out.toString("UTF-8"));
            for (Iterator<String> it = root.keys(); it.hasNext(); ) {
                String key = it.next();
                JSONObject exp = root.getJSONObject(key);
                Map<String, String> vars = new HashMap<>();
                JSONObject v = exp.optJSONObject("variations");
                if (v != null) {
                    for (Iterator<String> k = v.keys(); k.hasNext(); ) {
                        String name = k.next();
                        vars.put(name, v.optString(name));
                    }
                }
                EXPERIMENTS.put(key, new ExperimentActivateGroup(exp.optLong("experimentId"), vars));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static a_2 getConfiguration() {
        return configuration;
    }

    public static VariationSet activate(String component, String module, Map<String, Object> params, Object context) {
        if (!initialized) throw new IllegalStateException("UTABTest is not initialized");
        String key = component + "/" + module;
        ACTIVATIONS.add(key);
        ExperimentActivateGroup group;
        synchronized (UTABTest.class) {
            group = EXPERIMENTS.get(key);
        }
        return new DefaultVariationSet(group);
    }

    public static void activateServer(String data) {
        if (!initialized) throw new IllegalStateException("UTABTest is not initialized");
        ACTIVATIONS.add("server:" + data);
    }

    public static List<String> getActivations() {
        synchronized (ACTIVATIONS) {
            return new ArrayList<>(ACTIVATIONS);
        }
    }
}
