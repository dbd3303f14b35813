/*
 * Subclasses Instrumentation so that activity and application lifecycle calls pass through it
 * before the base implementation. Every callActivityOn* override asks needCatch, using the AOP
 * instrumentation strategy from StrategyManager, whether to run the base call inside a try-catch
 * that swallows throwables. The create, destroy, pause, resume, start and stop overrides, and
 * callApplicationOnCreate, can also run a script. That happens when the YapFixConfig matches the
 * method. PerfStatManager receives begin and end marks around activity create, start and resume,
 * and is told about each new activity and about application attach and create times. onException
 * lets the strategy mark framework exceptions as ignored.
 */
package android.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.alibaba.yap.Yap;
import com.alibaba.yap.YapMethodContext;
import com.bralelix.turtle.base.pojo.AopStrategy;
import com.bralelix.turtle.base.pojo.InstrumentationStrategy;
import com.bralelix.turtle.base.pojo.YapFixConfig;
import com.bralelix.turtle.base.pojo.YapFixItem;

import app.config3.StrategyManager;
import app.config5.DebugConfig;
import app.turtle.config.spm.SpmUtil;
import app.launch.stats.PerfStatManager;

import java.util.ArrayList;
import java.util.List;

public class InstrumentationProxy extends Instrumentation {

  private static final String TAG = "InstrumentationProxy";

  private boolean DEBUG = DebugConfig.debugEnabled;
  private Instrumentation mTarget;
  // Application启动时间
  private long applicationInitTime = -1;
  // Application.attachContext被调用的时间
  private long applicationAttachContextStartTime = -1;
  /**
   * Taken right after the base newApplication returns, so it brackets application construction and
   * attach.
   */
  private long applicationAttachContextEndTime = -1;
  /**
   * Bound to the main looper, so posted stat updates run on the main thread after the current work
   * completes.
   */
  private Handler mMainHandler = new Handler(Looper.getMainLooper());

  public InstrumentationProxy(Instrumentation target) {
    this.mTarget = target;
  }

  /**
   * Returns true only when the AOP strategy is enabled, its instrumentation strategy is enabled,
   * and ignoreSysExcep is non-null and true. A null flag, a disabled level or any throwable during
   * lookup gives false.
   */
  private boolean ignoreSysException() {
    try {
      boolean result = false;
      AopStrategy strategy = StrategyManager.getInstance().getAopStrategy();
      if (strategy != null && strategy.isEnabled()) {
        InstrumentationStrategy instrumentationStrategy = strategy.instrumentationStrategy;
        if (instrumentationStrategy != null && instrumentationStrategy.isEnabled()) {
          Boolean ignoreSysExcep = instrumentationStrategy.ignoreSysExcep;
          if (ignoreSysExcep != null) {
            result = ignoreSysExcep;
          }
        }
      }
      return result;
    } catch (Throwable ignored) {

    }
    return false;
  }


  /**
   * Decides in this order. A null activity or an empty method name gives false. fixAll gives true.
   * Otherwise it checks the item for the activity's exact class name and, failing that, the "*"
   * item. Example: with no item for the activity's class but a "*" item containing
   * "callActivityOnPause", a pause call is wrapped. Overloads pass the same key, so both
   * callActivityOnPostCreate variants follow one rule.
   */
  private boolean needCatch(Activity activity, String activityMethod) {
    try {
      if (activity == null) {
        return false;
      }
      if (TextUtils.isEmpty(activityMethod)) {
        return false;
      }
      boolean result = false;
      AopStrategy strategy = StrategyManager.getInstance().getAopStrategy();
      if (strategy != null && strategy.isEnabled()) {
        InstrumentationStrategy instrumentationStrategy = strategy.instrumentationStrategy;
        if (instrumentationStrategy != null && instrumentationStrategy.isEnabled()) {
          if (instrumentationStrategy.isFixAll()) {
            return true;
          }
          InstrumentationStrategy.ActivityItem item = instrumentationStrategy.getActivityItem(activity.getClass().getName());
          if (item != null) {
            if (item.containMethod(activityMethod)) {
              result = true;
            }
          }

          if (!result) {
            InstrumentationStrategy.ActivityItem allItem = instrumentationStrategy.getActivityItem("*");
            if (allItem != null) {
              if (allItem.containMethod(activityMethod)) {
                result = true;
              }
            }
          }
        }
      }
      return result;
    } catch (Throwable ignored) {

    }
    return false;
  }


  @Override
  public void callActivityOnCreate(Activity activity, Bundle icicle) {

    // When the config is enabled and matches, the item's script runs before the base call. The
    // base call always runs afterwards, whatever the script does.
    YapFixConfig config = StrategyManager.getInstance().getYapFixConfig();
    if (config != null && config.isEnabled()) {
      // Parameters go in the method's own argument order: activity, then icicle.
      List<Object> params = new ArrayList<>();
      params.add(activity);
      params.add(icicle);
      YapMethodContext yapMethodContext = YapMethodContext.from(this.getClass(), this, params, Void.class);
      // Matching uses this class, the name returned by Yap.getCallingMethodName and the built
      // context; a null item skips the script.
      YapFixItem item = config.match(this.getClass(), Yap.getCallingMethodName(), yapMethodContext);
      if (item != null) {
        Yap.getInstance().execute(yapMethodContext, item.script);
      }
    }

    // The begin mark comes before needCatch and the base call, so the measured span includes them.
    PerfStatManager.getInstance().onActivityCreateBegin(activity);

    boolean needCatch = needCatch(activity, "callActivityOnCreate");
    if (needCatch) {
      try {
        // A swallowed throwable leaves the activity's own onCreate possibly unfinished, and the
        // lifecycle goes on regardless.
        super.callActivityOnCreate(activity, icicle);
      } catch (Throwable e) {
        if (DEBUG) {
          e.toString();
        }
      }
    } else {
      // Without a catch, a throwable propagates and onActivityCreateEnd below is skipped for this
      // activity.
      super.callActivityOnCreate(activity, icicle);
    }
    if (DEBUG) {
      String logMessage = "callActivityOnCreate activity: " + activity;
    }

    PerfStatManager.getInstance().onActivityCreateEnd(activity);
  }


  @Override
  public void callActivityOnDestroy(Activity activity) {

    // Same script hook as callActivityOnCreate, but with the activity as the only parameter.
    YapFixConfig config = StrategyManager.getInstance().getYapFixConfig();
    if (config != null && config.isEnabled()) {
      List<Object> params = new ArrayList<>();
      params.add(activity);
      YapMethodContext yapMethodContext = YapMethodContext.from(this.getClass(), this, params, Void.class);
      YapFixItem item = config.match(this.getClass(), Yap.getCallingMethodName(), yapMethodContext);
      if (item != null) {
        Yap.getInstance().execute(yapMethodContext, item.script);
      }
    }

    boolean needCatch = needCatch(activity, "callActivityOnDestroy");
    if (needCatch) {
      try {
        super.callActivityOnDestroy(activity);
      } catch (Throwable e) {
        if (DEBUG) {
          e.toString();
        }
      }
    } else {
      super.callActivityOnDestroy(activity);
    }
    if (DEBUG) {
      String logMessage = "callActivityOnDestroy activity: " + activity;
    }
  }

  @Override
  public void callActivityOnNewIntent(Activity activity, Intent intent) {
    // No script hook here; only the optional catch applies.
    boolean needCatch = needCatch(activity, "callActivityOnNewIntent");
    if (needCatch) {
      try {
        super.callActivityOnNewIntent(activity, intent);
      } catch (Throwable e) {
        if (DEBUG) {
          e.toString();
        }
      }
    } else {
      super.callActivityOnNewIntent(activity, intent);
    }
    if (DEBUG) {
      String logMessage = "callActivityOnNewIntent activity: " + activity;
    }
  }

  @Override
  public void callActivityOnPause(Activity activity) {

    YapFixConfig config = StrategyManager.getInstance().getYapFixConfig();
    if (config != null && config.isEnabled()) {
      List<Object> params = new ArrayList<>();
      params.add(activity);
      YapMethodContext yapMethodContext = YapMethodContext.from(this.getClass(), this, params, Void.class);
      YapFixItem item = config.match(this.getClass(), Yap.getCallingMethodName(), yapMethodContext);
      if (item != null) {
        Yap.getInstance().execute(yapMethodContext, item.script);
      }
    }

    // The key must equal the name that needCatch looks up in the strategy's activity items.
    boolean needCatch = needCatch(activity, "callActivityOnPause");
    if (needCatch) {
      try {
        super.callActivityOnPause(activity);
      } catch (Throwable e) {
        if (DEBUG) {
          e.toString();
        }
      }
    } else {
      super.callActivityOnPause(activity);
    }
    if (DEBUG) {
      String logMessage = "callActivityOnPause activity: " + activity;
    }
  }

  @Override
  public void callActivityOnPostCreate(Activity activity, Bundle icicle) {
    // Shares its key with the three-argument overload, so one strategy entry controls both.
    boolean needCatch = needCatch(activity, "callActivityOnPostCreate");
    if (needCatch) {
      try {
        super.callActivityOnPostCreate(activity, icicle);
      } catch (Throwable e) {
        if (DEBUG) {
          e.toString();
        }
      }
    } else {
      super.callActivityOnPostCreate(activity, icicle);
    }
    if (DEBUG) {
      String logMessage = "callActivityOnPostCreate activity: " + activity;
    }
  }


  @Override
  public void callActivityOnRestart(Activity activity) {
    boolean needCatch = needCatch(activity, "callActivityOnRestart");
    if (needCatch) {
      try {
        super.callActivityOnRestart(activity);
      } catch (Throwable e) {
        if (DEBUG) {
          e.toString();
        }
      }
    } else {
      super.callActivityOnRestart(activity);
    }
    if (DEBUG) {
      String logMessage = "callActivityOnRestart activity: " + activity;
    }
  }

  @Override
  public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    boolean needCatch = needCatch(activity, "callActivityOnRestoreInstanceState");
    if (needCatch) {
      try {
        super.callActivityOnRestoreInstanceState(activity, savedInstanceState);
      } catch (Throwable e) {
        if (DEBUG) {
          e.toString();
        }
      }
    } else {
      super.callActivityOnRestoreInstanceState(activity, savedInstanceState);
    }
    if (DEBUG) {
      String logMessage = "callActivityOnRestoreInstanceState activity: " + activity;
    }
  }

  @Override
  public void callActivityOnResume(Activity activity) {

    YapFixConfig config = StrategyManager.getInstance().getYapFixConfig();
    if (config != null && config.isEnabled()) {
      List<Object> params = new ArrayList<>();
      params.add(activity);
      YapMethodContext yapMethodContext = YapMethodContext.from(this.getClass(), this, params, Void.class);
      YapFixItem item = config.match(this.getClass(), Yap.getCallingMethodName(), yapMethodContext);
      if (item != null) {
        Yap.getInstance().execute(yapMethodContext, item.script);
      }
    }

    // Resume timing mirrors create: begin before the base call, end after it. The end mark is
    // skipped only when an uncaught throwable escapes.
    PerfStatManager.getInstance().onActivityResumeBegin(activity);

    boolean needCatch = needCatch(activity, "callActivityOnResume");
    if (needCatch) {
      try {
        super.callActivityOnResume(activity);
      } catch (Throwable e) {
        if (DEBUG) {
          e.toString();
        }
      }
    } else {
      super.callActivityOnResume(activity);
    }
    if (DEBUG) {
      String logMessage = "callActivityOnResume activity: " + activity;
    }

    PerfStatManager.getInstance().onActivityResumeEnd(activity);
  }


  @Override
  public void callActivityOnSaveInstanceState(Activity activity, Bundle outState) {
    // Wrapping this call means a throwable while saving state leaves outState as far as it got
    // before the throw.
    boolean needCatch = needCatch(activity, "callActivityOnSaveInstanceState");
    if (needCatch) {
      try {
        super.callActivityOnSaveInstanceState(activity, outState);
      } catch (Throwable e) {
        if (DEBUG) {
          e.toString();
        }
      }
    } else {
      super.callActivityOnSaveInstanceState(activity, outState);
    }
    if (DEBUG) {
      String logMessage = "callActivityOnSaveInstanceState activity: " + activity;
    }
  }

  @Override
  public void callActivityOnStart(Activity activity) {

    YapFixConfig config = StrategyManager.getInstance().getYapFixConfig();
    if (config != null && config.isEnabled()) {
      List<Object> params = new ArrayList<>();
      params.add(activity);
      YapMethodContext yapMethodContext = YapMethodContext.from(this.getClass(), this, params, Void.class);
      YapFixItem item = config.match(this.getClass(), Yap.getCallingMethodName(), yapMethodContext);
      if (item != null) {
        Yap.getInstance().execute(yapMethodContext, item.script);
      }
    }

    // Start timing follows the same begin and end pattern as resume.
    PerfStatManager.getInstance().onActivityStartBegin(activity);

    boolean needCatch = needCatch(activity, "callActivityOnStart");
    if (needCatch) {
      try {
        super.callActivityOnStart(activity);
      } catch (Throwable e) {
        if (DEBUG) {
          e.toString();
        }
      }
    } else {
      super.callActivityOnStart(activity);
    }
    if (DEBUG) {
      String logMessage = "callActivityOnStart activity: " + activity;
    }

    PerfStatManager.getInstance().onActivityStartEnd(activity);
  }

  @Override
  public void callActivityOnStop(Activity activity) {

    YapFixConfig config = StrategyManager.getInstance().getYapFixConfig();
    if (config != null && config.isEnabled()) {
      List<Object> params = new ArrayList<>();
      params.add(activity);
      YapMethodContext yapMethodContext = YapMethodContext.from(this.getClass(), this, params, Void.class);
      YapFixItem item = config.match(this.getClass(), Yap.getCallingMethodName(), yapMethodContext);
      if (item != null) {
        Yap.getInstance().execute(yapMethodContext, item.script);
      }
    }

    // Same script hook as the other single-activity overrides, then the optional catch.
    boolean needCatch = needCatch(activity, "callActivityOnStop");
    if (needCatch) {
      try {
        super.callActivityOnStop(activity);
      } catch (Throwable e) {
        if (DEBUG) {
          e.toString();
        }
      }
    } else {
      super.callActivityOnStop(activity);
    }
    if (DEBUG) {
      String logMessage = "callActivityOnStop activity: " + activity;
    }
  }

  @Override
  public void callActivityOnUserLeaving(Activity activity) {
    boolean needCatch = needCatch(activity, "callActivityOnUserLeaving");
    if (needCatch) {
      try {
        super.callActivityOnUserLeaving(activity);
      } catch (Throwable e) {
        if (DEBUG) {
          e.toString();
        }
      }
    } else {
      super.callActivityOnUserLeaving(activity);
    }
    if (DEBUG) {
      String logMessage = "callActivityOnUserLeaving activity: " + activity;
    }
  }


  @Override
  public void callApplicationOnCreate(Application app) {
    // The create begin time is recorded before the base call. Unlike the activity overrides, the
    // base call is not wrapped, so a throw here skips the script and the end time.
    PerfStatManager.getInstance().setApplicationCreateBeginTime(SpmUtil.currentTime());

    super.callApplicationOnCreate(app);
    if (DEBUG) {
      String logMessage = "callApplicationOnCreate app: " + app;
    }

    // Unlike the activity overrides, the script runs after the application's onCreate, with the
    // application as its only parameter.
    YapFixConfig config = StrategyManager.getInstance().getYapFixConfig();
    if (config != null && config.isEnabled()) {
      List<Object> params = new ArrayList<>();
      params.add(app);
      YapMethodContext yapMethodContext = YapMethodContext.from(this.getClass(), this, params, Void.class);
      YapFixItem item = config.match(this.getClass(), Yap.getCallingMethodName(), yapMethodContext);
      if (item != null) {
        Yap.getInstance().execute(yapMethodContext, item.script);
      }
    }

    PerfStatManager.getInstance().setApplicationCreateEndTime(SpmUtil.currentTime());
  }


  @Override
  public Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance) throws IllegalAccessException, InstantiationException {
    // If the base call throws, nothing is reported and the exception reaches the caller.
    Activity newActivity = super.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
    PerfStatManager.getInstance().onActivityInstantiated(newActivity);
    if (DEBUG) {
      String logMessage = "newActivity activity: " + newActivity;
    }
    return newActivity;
  }

  @Override
  public Application newApplication(ClassLoader cl, String className, Context context) throws ClassNotFoundException, IllegalAccessException, InstantiationException {

    // One timestamp serves as both the init time and the attach start, so the two values are
    // always equal.
    long ts = SpmUtil.currentTime();

    applicationInitTime = ts;
    applicationAttachContextStartTime = ts;
    Application newApplication = super.newApplication(cl, className, context);
    applicationAttachContextEndTime = SpmUtil.currentTime();

    // The runnable reads the fields when it runs, not when it is posted, so a later newApplication
    // call before it runs would replace the values it reports.
    mMainHandler.post(new Runnable() {
      @Override
      public void run() {
        PerfStatManager.getInstance().setApplicationInitTime(applicationInitTime);
        PerfStatManager.getInstance().setApplicationAttachContextStartTime(applicationAttachContextStartTime);
        PerfStatManager.getInstance().setApplicationAttachContextEndTime(applicationAttachContextEndTime);
      }
    });

    if (DEBUG) {
      String logMessage = "newApplication application: " + newApplication;
    }
    return newApplication;
  }

  /**
   * Passes straight to the base implementation with no extra handling.
   */
  @Override
  public void onCreate(Bundle arguments) {
    super.onCreate(arguments);
  }

  @Override
  public boolean onException(Object obj, Throwable e) {
    if (DEBUG) {
      String logMessage = "callActivityOnUserLeaving obj: " + obj + ", e: " + e.toString();
    }
    boolean ignore = ignoreSysException();
    if (ignore) {
      return true;
    }
    return super.onException(obj, e);
  }

  @Override
  public Activity newActivity(ClassLoader cl, String className, Intent intent) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
    // This overload reports instantiation just like the ten-argument one, so PerfStatManager hears
    // about every activity created either way.
    Activity newActivity = super.newActivity(cl, className, intent);
    PerfStatManager.getInstance().onActivityInstantiated(newActivity);
    if (DEBUG) {
      String logMessage = "newActivity activity: " + newActivity;
    }
    return newActivity;
  }


  @Override
  public void callActivityOnPostCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
    // Same key and rule as the two-argument callActivityOnPostCreate.
    boolean needCatch = needCatch(activity, "callActivityOnPostCreate");
    if (needCatch) {
      try {
        super.callActivityOnPostCreate(activity, icicle, persistentState);
      } catch (Throwable e) {
        if (DEBUG) {
          e.toString();
        }
      }
    } else {
      super.callActivityOnPostCreate(activity, icicle, persistentState);
    }
    if (DEBUG) {
      String logMessage = "callActivityOnPostCreate activity: " + activity;
    }
  }

  @Override
  public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState) {
    // Shares the restore-state key with the two-argument overload.
    boolean needCatch = needCatch(activity, "callActivityOnRestoreInstanceState");
    if (needCatch) {
      try {
        super.callActivityOnRestoreInstanceState(activity, savedInstanceState, persistentState);
      } catch (Throwable e) {
        if (DEBUG) {
          e.toString();
        }
      }
    } else {
      super.callActivityOnRestoreInstanceState(activity, savedInstanceState, persistentState);
    }
    if (DEBUG) {
      String logMessage = "callActivityOnRestoreInstanceState activity: " + activity;
    }
  }

  @Override
  public void callActivityOnSaveInstanceState(Activity activity, Bundle outState, PersistableBundle outPersistentState) {
    // Shares the save-state key with the two-argument overload.
    boolean needCatch = needCatch(activity, "callActivityOnSaveInstanceState");
    if (needCatch) {
      try {
        super.callActivityOnSaveInstanceState(activity, outState, outPersistentState);
      } catch (Throwable e) {
        if (DEBUG) {
          e.toString();
        }
      }
    } else {
      super.callActivityOnSaveInstanceState(activity, outState, outPersistentState);
    }
    if (DEBUG) {
      String logMessage = "callActivityOnSaveInstanceState activity: " + activity;
    }
  }


  @Override
  public void callActivityOnCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
    // Same script hook as the two-argument create, with persistentState added as the third
    // parameter.
    YapFixConfig config = StrategyManager.getInstance().getYapFixConfig();
    if (config != null && config.isEnabled()) {
      List<Object> params = new ArrayList<>();
      params.add(activity);
      params.add(icicle);
      params.add(persistentState);
      YapMethodContext yapMethodContext = YapMethodContext.from(this.getClass(), this, params, Void.class);
      YapFixItem item = config.match(this.getClass(), Yap.getCallingMethodName(), yapMethodContext);
      if (item != null) {
        Yap.getInstance().execute(yapMethodContext, item.script);
      }
    }

    PerfStatManager.getInstance().onActivityCreateBegin(activity);

    boolean needCatch = needCatch(activity, "callActivityOnCreate");
    if (needCatch) {
      try {
        super.callActivityOnCreate(activity, icicle, persistentState);
      } catch (Throwable e) {
        if (DEBUG) {
          e.toString();
        }
      }
    } else {
      super.callActivityOnCreate(activity, icicle, persistentState);
    }
    if (DEBUG) {
      String logMessage = "callActivityOnCreate activity: " + activity;
    }

    PerfStatManager.getInstance().onActivityCreateEnd(activity);
  }


}
