/*
 * Builds an enabled SystemHandlerStrategy with fixAll off and a fixList of ExceptionItem entries.
 * Each entry is made by ExceptionItemBuilder from an exception type plus some mix of cause type,
 * detail message and one stack frame. create adds every entry through addItem in a fixed order, so
 * the list order matches the order in the source. Entries that share a type differ only in the
 * other fields; for example, three RemoteServiceException entries carry three different messages.
 */
package app.config.strategy;

import com.bralelix.turtle.base.pojo.ExceptionItem;
import com.bralelix.turtle.base.pojo.SystemHandlerStrategy;

import java.util.ArrayList;
import java.util.List;

public class SystemHandlerStrategyFactory {

    /**
     * Adds the item only when both the list and the item are non-null, so a null on either side is
     * skipped without an exception. The method is final, so subclasses cannot change this check.
     */
    public final void addItem(List<ExceptionItem> itemList, ExceptionItem item) {
        if (itemList != null && item != null) {
            itemList.add(item);
        }
    }

    public SystemHandlerStrategy create() {
        SystemHandlerStrategy handlerStrategy = new SystemHandlerStrategy();
        handlerStrategy.setEnabled(true);
        handlerStrategy.setFixAll(false);
        // The list must exist before the first addItem call; if fixList were left null, addItem
        // would silently drop every entry.
        handlerStrategy.fixList = new ArrayList<ExceptionItem>();
        // RemoteServiceException entries, told apart by detail message alone; no cause type or
        // stack frame is set, so those fields stay null in the built items.
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("android.app.RemoteServiceException")
                .setDetailMessage("Bad notification posted from package")
                .build());
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("android.app.RemoteServiceException")
                .setDetailMessage("Bad notification for startForeground")
                .build());
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("android.app.RemoteServiceException")
                .setDetailMessage("can't deliver broadcast")
                .build());
        // A BadTokenException entry keyed on the window-token message.
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("android.view.WindowManager$BadTokenException")
                .setDetailMessage("Unable to add window -- token android.os.BinderProxy")
                .build());
        // IllegalArgumentException entries: three differ by message, while the fourth sets no
        // message and names only the handleDestroyActivity stack frame.
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("java.lang.IllegalArgumentException")
                .setDetailMessage("reportSizeConfigurations: ActivityRecord not found for")
                .build());
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("java.lang.IllegalArgumentException")
                .setDetailMessage("not attached to window manager")
                .build());
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("java.lang.IllegalArgumentException")
                .setDetailMessage("Tmp detached view should be removed from RecyclerView")
                .build());
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("java.lang.IllegalArgumentException")
                .addStackFrame("android.app.ActivityThread.handleDestroyActivity")
                .build());
        // A NullPointerException entry with one detail message and no cause type.
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("java.lang.NullPointerException")
                .setDetailMessage("Attempt to read from field")
                .build());
        // The OutOfMemoryError entry is keyed on a thread-creation failure message.
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("java.lang.OutOfMemoryError")
                .setDetailMessage("pthread_create (1040KB stack) failed")
                .build());
        // Two BadParcelableException entries for unmarshalling two different saved-state classes.
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("android.os.BadParcelableException")
                .setDetailMessage("ClassNotFoundException when unmarshalling: android.support.v4.app.FragmentManagerState")
                .build());
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("android.os.BadParcelableException")
                .setDetailMessage("ClassNotFoundException when unmarshalling: android.support.design.widget.BottomNavigationView$SavedState")
                .build());
        // RuntimeException entries with DeadSystemException as the cause type; this first one adds
        // a message but no stack frame.
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("java.lang.RuntimeException")
                .setCauseType("android.os.DeadSystemException")
                .setDetailMessage("Unable to unbind to service")
                .build());
        // From here through the getDisplayInfo entry, each entry pairs the same cause type and
        // message with one framework stack frame, such as unbindService here.
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("java.lang.RuntimeException")
                .setCauseType("android.os.DeadSystemException")
                .addStackFrame("android.app.ContextImpl.unbindService")
                .setDetailMessage("android.os.DeadSystemException")
                .build());
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("java.lang.RuntimeException")
                .setCauseType("android.os.DeadSystemException")
                .addStackFrame("android.app.ContextImpl.registerReceiver")
                .setDetailMessage("android.os.DeadSystemException")
                .build());
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("java.lang.RuntimeException")
                .setCauseType("android.os.DeadSystemException")
                .addStackFrame("android.app.ContextImpl.registerReceiver")
                .setDetailMessage("android.os.DeadSystemException")
                .build());
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("java.lang.RuntimeException")
                .setCauseType("android.os.DeadSystemException")
                .addStackFrame("android.hardware.display.DisplayManagerGlobal.getDisplayInfo")
                .setDetailMessage("android.os.DeadSystemException")
                .build());
        // Cause-type-only entries with no message and no frame, so each carries just the
        // RuntimeException type and a cause.
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("java.lang.RuntimeException")
                .setCauseType("android.os.DeadSystemException")
                .build());
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("java.lang.RuntimeException")
                .setCauseType("android.util.SuperNotCalledException")
                .build());
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("java.lang.RuntimeException")
                .setCauseType("android.content.res.Resources$NotFoundException")
                .build());
        // Three entries with an IllegalArgumentException cause type, whose messages describe SDK
        // initialization-order errors.
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("java.lang.RuntimeException")
                .setCauseType("java.lang.IllegalArgumentException")
                .setDetailMessage("{com.alibaba.aliexpresshd/com.twitter.sdk.android.core.identity.OAuthActivity}: java.lang.IllegalStateException: Must initialize Twitter before using getInstance()")
                .build());
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("java.lang.RuntimeException")
                .setCauseType("java.lang.IllegalArgumentException")
                .setDetailMessage("{com.alibaba.aliexpresshd/ru.ok.android.sdk.OkAuthActivity}: java.lang.IllegalStateException: No instance available. Odnoklassniki.createInstance() needs to be called before")
                .build());
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("java.lang.RuntimeException")
                .setCauseType("java.lang.IllegalArgumentException")
                .setDetailMessage("Odnoklassniki.createInstance() needs to be called before Odnoklassniki.getInstance()")
                .build());
        // Message-only RuntimeException entries; the cause type is left null.
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("java.lang.RuntimeException")
                .setDetailMessage("Unable to destroy activity")
                .build());
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("java.lang.RuntimeException")
                .setDetailMessage("InputChannel is not initialized")
                .build());
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("java.lang.RuntimeException")
                .setDetailMessage("{com.alibaba.aliexpresshd/com.facebook.FacebookActivity}: android.util.AndroidRuntimeException: java.lang.reflect.InvocationTargetException")
                .build());
        // Entries with an AndroidRuntimeException cause type, one keyed on an activity-start
        // message and one on the requestFeature ordering message.
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("java.lang.RuntimeException")
                .setCauseType("android.util.AndroidRuntimeException")
                .setDetailMessage("Unable to start activity ComponentInfo{com.alibaba.aliexpresshd/com.huawei.hms.activity.BridgeActivity")
                .build());
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("java.lang.RuntimeException")
                .setCauseType("android.util.AndroidRuntimeException")
                .setDetailMessage("requestFeature() must be called before adding content")
                .build());
        // A RuntimeException whose cause type is also RuntimeException, keyed on the WebView
        // data-directory message.
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("java.lang.RuntimeException")
                .setCauseType("java.lang.RuntimeException")
                .setDetailMessage("Using WebView from more than one process at once with the same data directory is not supported")
                .build());
        // Two entries with a NullPointerException cause type whose messages differ only in the
        // activity name suffix, 1 versus 3.
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("java.lang.RuntimeException")
                .setCauseType("java.lang.NullPointerException")
                .setDetailMessage("Unable to start activity ComponentInfo{com.alibaba.aliexpresshd/com.alibaba.triver.container.TriverSubActivity$TriverSubActivity1}")
                .build());
        addItem(handlerStrategy.fixList, new ExceptionItemBuilder("java.lang.RuntimeException")
                .setCauseType("java.lang.NullPointerException")
                .setDetailMessage("Unable to start activity ComponentInfo{com.alibaba.aliexpresshd/com.alibaba.triver.container.TriverSubActivity$TriverSubActivity3}")
                .build());

        // Each call builds a fresh strategy and list, so callers may change the result without
        // affecting later calls.
        return handlerStrategy;
    }
}
