/*
 * Configures and starts the DinamicX engine for the app. initPelriTo fills a builder with data
 * parsers, widget builders and event handlers keyed by fixed long ids, plus an image interface, a
 * monitor bridge and a log bridge. It then initializes the engine and, in test builds, starts
 * devtools through reflection. Image URLs flow through the web image interface; names starting
 * with "country_" are sent to loadImageInto, which resolves a local drawable on a background task
 * (DrawableLoader) and hands it back through a weakly held view (ImageLoadCallback). The static
 * URL checks are shared by the engine callbacks and outside callers.
 */
package pelrito.setup;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.aliexpress.painter.image.request.RequestParams;
import com.alibaba.aliexpress.painter.image.shape.PainterShapeType;
import com.alibaba.aliexpress.painter.widget.RemoteImageView;
import com.bralelix.component.monitor.launch.AELauncherManager;
import com.bralelix.component.performance.DeviceEvaluateManager;
import com.taobao.android.dinamicx.DXGlobalInitConfig;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.log.IDXRemoteDebugLog;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.monitor.IDXAppMonitor;
import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.IDXWebImageInterface;

import app.dx.util.ExposureIds;
import app.dx.util.SpmKeys;
import h.d.f.a.track.CmdUrlEventHandler;
import h.d.f.a.track.RequestEventHandler;
import h.d.f.a.track.UtParamEventHandler;
import h.d.f.a.track.BindSpmEventHandler;
import h.d.f.a.track.OpenUrlEventHandler;
import h.d.f.a.track.CloseActivityEventHandler;
import h.d.f.a.track.SharedPrefEventHandler;
import h.d.f.a.track.DiamondExposureEventHandler;
import h.d.f.a.track.TrackEventHandler;
import h.d.f.a.track.UtEventHandler;
import h.d.f.a.track.UpdateDataEventHandler;
import h.d.f.a.tracking.HomeImageHelper;
import app.dx.parser.DXAbTestParser;
import app.dx.parser.DXAppInfoParser;
import app.dx.parser.DXArithmeticParser;
import app.dx.parser.DXBuildUrlParser;
import app.dx.parser.DXDateFormatParser;
import app.dx.parser.DXDeviceLevelParser;
import app.dx.parser.DXDivideParser;
import app.dx.parser.StrToJsonDataParser;
import app.dx.parser.TypeCastDataParser;
import app.dx.parser.LocalStringDataParser;
import app.dx.parser.DXFormatTextParser;
import app.dx.parser.DXJsonFilterParser;
import app.dx.parser.DXJsonSetParser;
import app.dx.parser.DXLocaleNameParser;
import app.dx.parser.DXPageTrackParser;
import app.dx.parser.DXPriceParser;
import app.dx.parser.DXRangeParser;
import app.dx.parser.DXReplaceParser;
import app.dx.parser.DXSharedPrefParser;
import app.dx.parser.DXSplitParser;
import app.dx.parser.DXStringParser;
import app.dx.parser.SubListDataParser;
import app.dx.event.SpmClickEventHandler;
import h.d.f.a.widget.AutoBreakLinearLayoutWidgetNode;
import h.d.f.a.widget.IconTextWidgetNode;
import h.d.f.a.widget.FrameLayoutWidgetNode;
import h.d.f.a.widget.ImageWidgetNode;
import h.d.f.a.widget.LinearLayoutWidgetNode;
import h.d.f.a.widget.TextViewWidgetNode;
import h.d.f.a.widget.WeightedFastTextNode;
import app.base.AppGlobals;
import app.core.service.task.executor.AsyncTasks;
import app.core.service.task.executor.SchedulerFactory;
import app.async.TaskCallback;
import app.core.service.task.executor.TaskFuture;
import app.util.Logger;
import app.util.ProcessUtils2;
import app.ui.state.NationalFlagResolver;
import app.image.base.ImageManager;
import app.monitor.MonitorReporter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * Sets up the PelriTo engine with the app's parsers, widgets, events, image loading, monitoring
 * and logging, and loads local drawables for image names.
 */
public class PelriToHelper {

    /**
     * Same test as isCountryUrl; the image interface uses it to decide whether a URL is really a
     * local flag drawable.
     */
    public static boolean isCountryImage(String url) {
        return isCountryUrl(url);
    }

    /**
     * Delegates to loadImageInto, so url is treated as a drawable resource name, not a network
     * address.
     */
    public static void loadImage(ImageView view, String url) {
        loadImageInto(view, url);
    }

    /**
     * Same test as isGifUrl; used by shouldUseRemoteView.
     */
    public static boolean isGifImage(String imageUrl) {
        return isGifUrl(imageUrl);
    }

    /**
     * Must run before any DinamicX rendering; when deviceQualified is false nothing is registered
     * and the engine is left uninitialized. testSuit turns on engine debug mode and the devtools
     * hook at the end.
     */
    public static void initPelriTo(Application context, boolean deviceQualified, boolean testSuit) {
        if (!deviceQualified) {
            return;
        }

        final DXGlobalInitConfig.Builder builder = new DXGlobalInitConfig.Builder();
        builder.withDebug(testSuit);

        // Each expression parser is registered under a fixed long key; the whole map goes to the
        // builder in one call once all entries are added.
        DXLongSparseArray<IDXDataParser> dxparser = new DXLongSparseArray<>(11);
        dxparser.put(48319697295479242L, new DXPriceParser());
        dxparser.put(1553767659451593582L, new DXDivideParser());
        dxparser.put(8122288083457164785L, new DXStringParser());
        dxparser.put(6519995374469121076L, new DXArithmeticParser());
        dxparser.put(1311495048468114533L, new DXPageTrackParser());
        dxparser.put(-6870660928417569000L, new DXJsonSetParser());
        dxparser.put(-1674389540888388072L, new DXSplitParser());
        dxparser.put(1155633484967886577L, new DXAbTestParser());
        dxparser.put(2359880588332971867L, new DXReplaceParser());
        dxparser.put(1641399890883300463L, new DXLocaleNameParser());
        dxparser.put(-6132441385507988087L, new DXRangeParser());
        dxparser.put(-218647012472942602L, new LocalStringDataParser());
        dxparser.put(1468626324903427915L, new DXBuildUrlParser());
        dxparser.put(17173172722398L, new SubListDataParser());
        dxparser.put(-1275073822505938803L, new StrToJsonDataParser());
        dxparser.put(5326177921414714989L, new TypeCastDataParser());
        dxparser.put(-7763236228500231488L, new DXAppInfoParser());
        dxparser.put(-4148323190218588807L, new DXJsonFilterParser());
        dxparser.put(-8738071967404545320L, new DXDeviceLevelParser());
        dxparser.put(3088147011996588578L, new DXDateFormatParser());
        dxparser.put(3088147011728700728L, new DXFormatTextParser());
        dxparser.put(4654795051015426224L, new DXSharedPrefParser());
        builder.withDxDataParserMap(dxparser);

        // Widget builders for custom node types, keyed the same way as the parsers.
        DXLongSparseArray<IDXBuilderWidgetNode> dXBuilderWidgetNodeLongSparseArray = new DXLongSparseArray<>(8);
        dXBuilderWidgetNodeLongSparseArray.put(-2672364288628517304L, new TextViewWidgetNode.TextViewNodeBuilder());
        dXBuilderWidgetNodeLongSparseArray.put(7700670404894374791L, new ImageWidgetNode.ImageNodeBuilder());
        // A second key also maps to a new TextViewNodeBuilder, so both keys produce the same text
        // node type.
        dXBuilderWidgetNodeLongSparseArray.put(2939492780234449872L, new TextViewWidgetNode.TextViewNodeBuilder());
        dXBuilderWidgetNodeLongSparseArray.put(5971992526290704869L, new LinearLayoutWidgetNode.LinearLayoutNodeBuilder());
        dXBuilderWidgetNodeLongSparseArray.put(8095935013984139892L, new FrameLayoutWidgetNode.FrameLayoutNodeBuilder());
        dXBuilderWidgetNodeLongSparseArray.put(-2920979773733550740L, new AutoBreakLinearLayoutWidgetNode.AutoBreakLinearLayoutNodeBuilder());
        dXBuilderWidgetNodeLongSparseArray.put(3149582829834774302L, new WeightedFastTextNode.FastTextNodeBuilder());
        dXBuilderWidgetNodeLongSparseArray.put(847476079938524258L, new IconTextWidgetNode.Builder());

        builder.withDxWidgetMap(dXBuilderWidgetNodeLongSparseArray);

        // Handlers are added with append; two keys come from the handler classes themselves
        // (SpmClickEventHandler.getTrackId and OpenUrlEventHandler.getEventKey), so changing those
        // methods changes which events reach them.
        DXLongSparseArray<IDXEventHandler> eventHandlerMap = new DXLongSparseArray<>(12);
        eventHandlerMap.append(234892094205747062L, new TrackEventHandler());
        eventHandlerMap.append(SpmClickEventHandler.getTrackId(), new SpmClickEventHandler());
        eventHandlerMap.append(16883484076272L, new UtParamEventHandler());
        eventHandlerMap.append(-6209166810589367204L, new CloseActivityEventHandler());
        eventHandlerMap.append(8836414365047165L, new CmdUrlEventHandler());
        eventHandlerMap.append(3731934777827465329L, new UpdateDataEventHandler());
        eventHandlerMap.append(32695093923L, new SharedPrefEventHandler());
        eventHandlerMap.append(OpenUrlEventHandler.getEventKey(), new OpenUrlEventHandler());
        eventHandlerMap.append(4692565160228417748L, new BindSpmEventHandler());
        eventHandlerMap.append(2355536058331757187L, new DiamondExposureEventHandler());
        eventHandlerMap.append(4654800150879121737L, new UtEventHandler());
        eventHandlerMap.append(16883529949407L, new RequestEventHandler());

        builder.withDxEventHandlerMap(eventHandlerMap);

        builder.withScreenOrientation(1);
        // Image interface the engine calls to create and fill image views; every view built here
        // is a RemoteImageView, but setImage also handles other ImageView types.
        builder.withWebImageInterface(new IDXWebImageInterface() {

            // 启动尚未完成时首页中的 gif 图片
            public final boolean shouldUseRemoteView(String url, Object pageName) {
                // True only while launch is unfinished, the URL ends in ".gif" and the view's
                // page-name tag equals "homepage"; for example, a homepage GIF after launch gives
                // false and takes the plain load path.
                return !AELauncherManager.INSTANCE.isLaunchFinished() && isGifImage(url) && "homepage".equals(pageName);
            }

            @Override
            public ImageView buildView(Context context) {
                // Views built here take the RemoteImageView branch in setImage.
                return new RemoteImageView(context);
            }

            @Override
            public void setImage(ImageView imageView, String url, DXImageWidgetNode.ImageOption option) {
                // Nothing is loaded unless the option asks for the URL to be set and the code runs
                // in the main process; otherwise the view is left as it is.
                if (option.isNeedSetImageUrl() && ProcessUtils2.isMainProcess()) {
                    // Country URLs are resolved to a local flag drawable instead of being fetched.
                    if (isCountryImage(url)) {
                        loadImage(imageView, url);
                        return;
                    }
                    if (imageView instanceof RemoteImageView) {
                        // Rounded corners turn on when the array has exactly four entries and at
                        // least one is positive; the view then gets one radius taken from the
                        // first entry, e.g. {6,6,6,6} gives radius 6.
                        if (option.cornerRadii != null && option.cornerRadii.length == 4 && (option.cornerRadii[0] > 0 || option.cornerRadii[1] > 0 || option.cornerRadii[2] > 0 || option.cornerRadii[3] > 0)) {
                            ((RemoteImageView) imageView).setPainterImageShapeType(PainterShapeType.ROUND_CORNER);
                            ((RemoteImageView) imageView).setCornerRadius(option.cornerRadii[0]);
                        }

                        final HomeImageHelper imgMgr = HomeImageHelper.INSTANCE;
                        // With the GIF optimization disabled, the URL is loaded directly and the
                        // launch-time homepage handling below is skipped.
                        if (imgMgr.isGifOptDisabled()) {
                            ((RemoteImageView) imageView).load(url);
                        } else {
                            if (shouldUseRemoteView(url, imageView.getTag(SpmKeys.pageNameTag))) {
                                // On low-score devices fade-in is enabled and the view is added to
                                // the helper's list through a WeakReference, so the list does not
                                // keep a detached view alive.
                                if (DeviceEvaluateManager.INSTANCE.isLowScoreDevice()) {
                                    ((RemoteImageView) imageView).setFadeIn(true);
                                    imgMgr.getRemoteImageViews().add(new WeakReference<RemoteImageView>((RemoteImageView) imageView));
                                } else {
                                    ((RemoteImageView) imageView).setFadeIn(false);
                                }
                                // Homepage GIFs during launch go through HomeImageHelper instead
                                // of a direct load; every other URL is loaded directly with
                                // fade-in off.
                                imgMgr.loadImage((RemoteImageView) imageView, url);
                            } else {
                                ((RemoteImageView) imageView).setFadeIn(false);
                                ((RemoteImageView) imageView).load(url);
                            }

                        }
                    } else {
                        // For other view types, builds a request for ImageManager with the shared
                        // placeholder and error resources.
                        RequestParams params = RequestParams.create();
                        params.setUrl(url);

                        params.setPlaceholderResId(ExposureIds.placeholderResId);
                        params.setErrorResId(ExposureIds.errorResId);

                        // Same four-entry corner test as above, applied here to the request's
                        // shape type.
                        if (option.cornerRadii != null && option.cornerRadii.length == 4 && (option.cornerRadii[0] > 0 || option.cornerRadii[1] > 0 || option.cornerRadii[2] > 0 || option.cornerRadii[3] > 0)) {
                            //为了使DX中的Radius属性 生效
                            params.setShapeType(PainterShapeType.ROUND_CORNER);
                            params.setRetryCount(option.cornerRadii[0]);
                        }
                        // Hands the view and the finished request to the shared ImageManager for
                        // display.
                        ImageManager.requireInstance().display(imageView, params);
                    }


                }
            }
        });

        // Same pass-through to MonitorReporter as AppMonitorAdapter, but for the engine's own
        // monitor interface; the three stat_ methods are left empty here too.
        builder.withAppMonitor(new IDXAppMonitor() {
            @Override
            /**
             * Alarm 失败自定义上报
             */
            public void alarm_commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
                MonitorReporter.AppMonitor.commitFail(module, monitorPoint, errorCode, errorMsg);
            }

            @Override
            /**
             * Alarm 成功自定义上报
             */
            public void alarm_commitSuccess(String module, String monitorPoint) {

                MonitorReporter.AppMonitor.commitSuccess(module, monitorPoint);
            }

            @Override
            /**
             * Counter 自定义上报
             */
            public void counter_commit(String module, String monitorPoint, double times) {
                MonitorReporter.Counter.commit(module, monitorPoint, times);
            }

            @Override
            /**
             * Alarm 失败自定义上报
             */
            public void alarm_commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {

                MonitorReporter.AppMonitor.commitFailWithArg(module, monitorPoint, arg, errorCode, errorMsg);
            }

            @Override
            /**
             * Alarm 成功自定义上报
             */
            public void alarm_commitSuccess(String module, String monitorPoint, String arg) {
                MonitorReporter.AppMonitor.commitSuccessWithArg(module, monitorPoint, arg);
            }

            @Override
            /**
             * Counter 自定义上报
             */
            public void counter_commit(String module, String monitorPoint, String arg, double times) {

                MonitorReporter.Counter.commitWithArg(module, monitorPoint, arg, times);
            }

            @Override
            public void stat_begin(String module, String monitorPoint, String arg) {

            }

            @Override
            public void stat_end(String module, String monitorPoint, String arg) {

            }

            @Override
            public void stat_commit(String module, String monitorPoint, double flag) {

            }
        });
        // Bridges engine log calls to Logger by level; overloads with a Throwable keep the cause,
        // and the three-string overloads pass logDomain along.
        builder.withRemoteDebugLog(new IDXRemoteDebugLog() {

            @Override
            public void logd(String tag, String msg) {
                Logger.debug(tag, msg);
            }

            @Override
            public void loge(String tag, String msg) {
                Logger.e(tag, msg);
            }

            @Override
            public void logi(String tag, String msg) {
                Logger.info(tag, msg);
            }

            @Override
            public void logv(String tag, String msg) {
                Logger.verbose(tag, msg);
            }

            @Override
            public void logw(String tag, String msg) {
                Logger.warn(tag, msg);
            }

            @Override
            public void loge(String tag, String content, Throwable extra) {
                Logger.errorWithCause(tag, content, extra);
            }

            @Override
            public void logw(String tag, String content, Throwable extra) {
                Logger.warnWithCause(tag, content, extra);

            }

            // The varargs overloads, down to logw below, have empty bodies, so messages sent that
            // way are not logged.
            @Override
            public void logd(String tag, String... arr) {

            }

            @Override
            public void loge(String tag, String... arr) {

            }

            @Override
            public void logi(String tag, String... arr) {

            }

            @Override
            public void logv(String tag, String... arr) {

            }

            @Override
            public void logw(String tag, String... arr) {

            }

            @Override
            public void logd(String tag, String msg, String logDomain) {
                Logger.debug(tag, msg, logDomain);
            }

            @Override
            public void loge(String tag, String msg, String logDomain) {
                Logger.e(tag, msg, logDomain);
            }

            @Override
            public void logi(String tag, String msg, String logDomain) {
                Logger.info(tag, msg, logDomain);
            }

            @Override
            public void logv(String tag, String msg, String logDomain) {
                Logger.verbose(tag, msg, logDomain);
            }

            @Override
            public void logw(String tag, String msg, String logDomain) {
                Logger.warn(tag, msg, logDomain);
            }
        });

        // Initializes with the application context from AppGlobals, after every map and bridge
        // above has been set on the builder.
        DinamicXEngine.initialize(AppGlobals.getAppContext(), builder.build());

        //devtools 接入
        if (testSuit) {
            // Devtools is looked up by name at run time, so builds without that class still
            // compile and run; any failure, including a missing class, is printed and swallowed,
            // and the engine stays initialized.
            try {
                Class<?> devtoolInit = Class.forName("com.taobao.android.dinamicx.devtools.DevtoolsInitializer");
                Method init = devtoolInit.getMethod("init");
                // init is static and takes no arguments, so it is invoked with a null target.
                init.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Case-sensitive suffix check: null or empty gives false, and so do "a.GIF" and a URL with a
     * query after ".gif".
     */
    public static boolean isGifUrl(String url) {
        return !TextUtils.isEmpty(url) && url.endsWith(".gif");
    }

    /**
     * True only when url starts with "country_"; e.g. "country_fr" gives true and "img/country_fr"
     * gives false.
     */
    public static boolean isCountryUrl(String url) {
        return !TextUtils.isEmpty(url) && url.indexOf("country_") == 0;
    }


    /**
     * 获取Drawable，不要传入网络地址或者不存在的drawable资源名称
     */
    public static void loadImageInto(final ImageView view, String imageName) {
        // An empty name clears the view at once, and nothing is scheduled.
        if (TextUtils.isEmpty(imageName)) {
            view.setImageDrawable(null);
            return;
        }

        // The drawable lookup runs as a task on the scheduler, and the result comes back through a
        // callback that holds the view only weakly.
        final AsyncTasks.Task2<Drawable> task = new DrawableLoader(view.getContext(), imageName);
        SchedulerFactory.getScheduler().schedule(task, new ImageLoadCallback(view), true);
    }

    /**
     * Background task that maps an image name to a drawable: flag names go through
     * NationalFlagResolver, and other names are looked up as drawable resources in the app
     * package.
     */
    public static class DrawableLoader implements AsyncTasks.Task2<Drawable> {
        public Context context;
        public String imageName;

        public DrawableLoader(Context context, String imageName) {
            this.context = context;
            this.imageName = imageName;
        }

        /**
         * Returns 0 for a null context, an empty name, a name with no matching drawable, or a
         * lookup that throws, in which case the exception is logged.
         */
        public final int getDrawableId(Context context, String fullName) {
            if (context != null && !TextUtils.isEmpty(fullName)) {
                int id = 0;
                try {
                    id = context.getResources().getIdentifier(
                            fullName, "drawable", context.getPackageName());
                } catch (Exception e) {
                    Log.e("DXLoadDrawable", "getDrawableId exception", e);
                }
                return id;
            } else {
                return 0;
            }
        }

        @Override
        public Drawable run(AsyncTasks.TaskContext taskContext) {
            // A null result means no drawable; the callback then leaves the view unchanged.
            if (context == null || TextUtils.isEmpty(imageName)) {
                return null;
            }
            int id = 0;
            // Same prefix rule as isCountryUrl.
            boolean isCountryImageName = imageName.indexOf("country_") == 0;
            if (isCountryImageName) {
                // replaceAll removes every occurrence of "country_", not just the prefix; e.g.
                // "country_br" gives "br", and a bare "country_" gives an empty name, which leaves
                // id at 0.
                String countryName = imageName.replaceAll("country_", "");
                if (!TextUtils.isEmpty(countryName)) {
                    id = NationalFlagResolver.getNationalFlagRes(context, countryName);
                }
            } else {
                id = getDrawableId(context, imageName);
            }
            // A zero id means nothing was found, so no drawable is requested.
            if (id == 0)
                return null;
            Drawable d = null;
            try {
                // Context.getDrawable(int) exists only from Lollipop on; older versions use the
                // Resources method.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    d = context.getDrawable(id);
                } else {
                    d = context.getResources().getDrawable(id);
                }
            } catch (Exception e) {
                // A failed load is logged and null is returned instead of an exception.
                Log.e("DXLoadDrawable", "Get layout parser exception", e);
            }
            return d;
        }
    }

    /**
     * Applies the loaded drawable to the view if the view is still reachable.
     */
    public static class ImageLoadCallback implements TaskCallback<Drawable> {

        /**
         * Held weakly so a pending task does not keep the view, and through it its context, from
         * being collected.
         */
        public WeakReference<ImageView> viewRef;

        public ImageLoadCallback(ImageView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onSuccess(TaskFuture<Drawable> taskFuture) {
            // The view may have been collected while the task ran; in that case the result is
            // discarded.
            ImageView view = viewRef.get();
            if (view == null) {
                return;
            }
            Drawable drawable = taskFuture.get();
            // A null result keeps whatever image the view already shows, unlike an empty name in
            // loadImageInto, which clears it.
            if (drawable != null) {
                view.setImageDrawable(drawable);
            }
        }

        /**
         * Failures are ignored, and the view keeps its current image.
         */
        @Override
        public void onFailure(TaskFuture<Drawable> taskFuture) {

        }
    }
}
