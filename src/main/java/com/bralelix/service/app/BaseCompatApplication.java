/*
 * Application subclass whose Context entry points (receivers, services, activities, broadcasts,
 * permission checks, system services) call the framework implementation inside a try block. When a
 * call fails, the global LogLevel2 value is read at that moment. At SWALLOW_ERRORS the throwable
 * goes to Logger.error under the tag "BaseCompatApplication", and the method returns a neutral
 * value: null for Intent, ComponentName and Object results, false for booleans, PERMISSION_DENIED
 * for checkPermission, and nothing for void. At any other level the same throwable is rethrown. No
 * state is kept here, so a change of level applies from the next failure on.
 */
package com.bralelix.service.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import app.log2.LogLevel2;
import app.util.Logger;

/**
 * Wraps the common Context calls so that, when the current level is
 * {@link LogLevel2#SWALLOW_ERRORS}, failures are logged instead of thrown.
 */
public class BaseCompatApplication extends Application {
    /**
     * Hands out this instance rather than the framework's application context, so code calling
     * Context methods on the result still goes through the wrappers below.
     */
    public Context getApplicationContext() {
        return this;
    }

    public void onCreate() {
        super.onCreate();
    }

    /**
     * A swallowed failure returns null, which is also what the framework returns when no sticky
     * broadcast matches the filter, so callers cannot tell the two apart.
     */
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        try {
            return super.registerReceiver(receiver, filter);
        } catch (Throwable t) {
            if (LogLevel2.getCurrentLevel() == LogLevel2.SWALLOW_ERRORS) {
                Logger.error("BaseCompatApplication", t);
                return null;
            }
            // Rethrowing the caught Throwable compiles because the try body throws no checked
            // exceptions, so the original exception reaches the caller unchanged.
            throw t;
        }
    }

    /**
     * The framework throws IllegalArgumentException for a receiver that was never registered; at
     * SWALLOW_ERRORS that is logged and the call returns normally.
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            super.unregisterReceiver(receiver);
        } catch (Throwable t) {
            if (LogLevel2.getCurrentLevel() != LogLevel2.SWALLOW_ERRORS) {
                throw t;
            } else {
                Logger.error("BaseCompatApplication", t);
            }
        }
    }

    /**
     * Null on a swallowed failure matches the framework's result for a service it could not find,
     * so one null check covers both cases.
     */
    public ComponentName startService(Intent service) {
        try {
            return super.startService(service);
        } catch (Throwable t) {
            if (LogLevel2.getCurrentLevel() == LogLevel2.SWALLOW_ERRORS) {
                Logger.error("BaseCompatApplication", t);
                return null;
            }
            throw t;
        }
    }

    public ComponentName startForegroundService(Intent service) {
        try {
            return super.startForegroundService(service);
        } catch (Throwable t) {
            if (LogLevel2.getCurrentLevel() == LogLevel2.SWALLOW_ERRORS) {
                Logger.error("BaseCompatApplication", t);
                return null;
            }
            throw t;
        }
    }

    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
        } catch (Throwable t) {
            if (LogLevel2.getCurrentLevel() != LogLevel2.SWALLOW_ERRORS) {
                throw t;
            } else {
                Logger.error("BaseCompatApplication", t);
            }
        }
    }

    /**
     * False on a swallowed failure reads the same as no such service having been running.
     */
    public boolean stopService(Intent name) {
        try {
            return super.stopService(name);
        } catch (Throwable t) {
            if (LogLevel2.getCurrentLevel() == LogLevel2.SWALLOW_ERRORS) {
                Logger.error("BaseCompatApplication", t);
                return false;
            }
            throw t;
        }
    }

    public int checkPermission(String permission, int pid, int uid){
        try {
            return super.checkPermission(permission, pid, uid);
        } catch (Throwable t) {
            if (LogLevel2.getCurrentLevel() == LogLevel2.SWALLOW_ERRORS) {
                Logger.error("BaseCompatApplication", t);
                // Returns PackageManager.PERMISSION_DENIED on a swallowed failure, so a failed
                // check reads as denied.
                return PackageManager.PERMISSION_DENIED;
            }
            throw t;
        }
    }

    /**
     * False on a swallowed failure is indistinguishable from a refused bind.
     */
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        try {
            return super.bindService(service, conn, flags);
        } catch (Throwable t) {
            if (LogLevel2.getCurrentLevel() == LogLevel2.SWALLOW_ERRORS) {
                Logger.error("BaseCompatApplication", t);
                return false;
            }
            throw t;
        }
    }

    /**
     * Unbinding a connection that is not bound throws IllegalArgumentException in the framework;
     * at SWALLOW_ERRORS it is logged instead.
     */
    public void unbindService(ServiceConnection conn) {
        try {
            super.unbindService(conn);
        } catch (Throwable t) {
            if (LogLevel2.getCurrentLevel() != LogLevel2.SWALLOW_ERRORS) {
                throw t;
            } else {
                Logger.error("BaseCompatApplication", t);
            }
        }
    }

    public void sendBroadcast(Intent intent) {
        try {
            super.sendBroadcast(intent);
        } catch (Throwable t) {
            if (LogLevel2.getCurrentLevel() != LogLevel2.SWALLOW_ERRORS) {
                throw t;
            } else {
                Logger.error("BaseCompatApplication", t);
            }
        }
    }

    /**
     * At SWALLOW_ERRORS a failure is only logged, so the caller gets no sign that the broadcast
     * was not sent.
     */
    public void sendOrderedBroadcast(Intent intent, String receiverPermission) {
        try {
            super.sendOrderedBroadcast(intent, receiverPermission);
        } catch (Throwable t) {
            if (LogLevel2.getCurrentLevel() != LogLevel2.SWALLOW_ERRORS) {
                throw t;
            } else {
                Logger.error("BaseCompatApplication", t);
            }
        }
    }

    /**
     * Null on a swallowed failure looks like an unknown service name, so callers casting the
     * result must null-check it.
     */
    public Object getSystemService(String name) {
        try {
            return super.getSystemService(name);
        } catch (Throwable t) {
            if (LogLevel2.getCurrentLevel() == LogLevel2.SWALLOW_ERRORS) {
                Logger.error("BaseCompatApplication", t);
                return null;
            }
            throw t;
        }
    }

    /**
     * Same pattern as the two-argument overload, with flags passed to the framework unchanged.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter,
                                   int flags) {
        try {
            return super.registerReceiver(receiver, filter, flags);
        } catch (Throwable t) {
            if (LogLevel2.getCurrentLevel() == LogLevel2.SWALLOW_ERRORS) {
                Logger.error("BaseCompatApplication", t);
                return null;
            }
            throw t;
        }
    }

    public void sendBroadcast(Intent intent, String receiverPermission) {
        try {
            super.sendBroadcast(intent, receiverPermission);
        } catch (Throwable t) {
            if (LogLevel2.getCurrentLevel() != LogLevel2.SWALLOW_ERRORS) {
                throw t;
            } else {
                Logger.error("BaseCompatApplication", t);
            }
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        try {
            super.startActivity(intent, options);
        } catch (Throwable t) {
            if (LogLevel2.getCurrentLevel() != LogLevel2.SWALLOW_ERRORS) {
                throw t;
            } else {
                Logger.error("BaseCompatApplication", t);
            }
        }
    }

    /**
     * The permission and Handler are forwarded as given, and a swallowed failure yields null like
     * the other registerReceiver overloads.
     */
    public Intent registerReceiver(BroadcastReceiver receiver,
                                   IntentFilter filter, String broadcastPermission, Handler scheduler) {
        try {
            return super.registerReceiver(receiver, filter, broadcastPermission,
                    scheduler);
        } catch (Throwable t) {
            if (LogLevel2.getCurrentLevel() == LogLevel2.SWALLOW_ERRORS) {
                Logger.error("BaseCompatApplication", t);
                return null;
            }
            throw t;
        }
    }

    /**
     * Five-argument form combining permission, Handler and flags; all four registerReceiver
     * overloads share the null fallback.
     */
    public Intent registerReceiver(BroadcastReceiver receiver,
                                   IntentFilter filter, String broadcastPermission, Handler scheduler, int flags) {

        try {
            return super.registerReceiver(receiver, filter, broadcastPermission,
                    scheduler, flags);
        } catch (Throwable t) {
            if (LogLevel2.getCurrentLevel() == LogLevel2.SWALLOW_ERRORS) {
                Logger.error("BaseCompatApplication", t);
                return null;
            }
            throw t;
        }
    }
}
