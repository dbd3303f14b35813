/*
 * A chained builder that collects an exception type, an optional cause type, a detail message and
 * stack frames, then copies them into a new ExceptionItem; every setter returns the builder so
 * calls can be chained.
 */
package app.config.strategy;

import android.text.TextUtils;

import com.bralelix.turtle.base.pojo.ExceptionItem;

import java.util.ArrayList;
import java.util.List;

public class ExceptionItemBuilder {
    public String type;
    public String causeType;
    public List<String> stackFrames;
    public String detailMessage;

    public ExceptionItemBuilder(String type) {
        this.type = type;
    }

    public ExceptionItemBuilder setCauseType(String causeType) {
        this.causeType = causeType;
        return this;
    }

    public ExceptionItemBuilder setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
        return this;
    }

    /**
     * Null or empty frames are dropped. The list is created on the first accepted frame, so with
     * no frames it stays null.
     */
    public ExceptionItemBuilder addStackFrame(String frame) {
        if (!TextUtils.isEmpty(frame)) {
            if (stackFrames == null) {
                stackFrames = new ArrayList<>();
            }
            stackFrames.add(frame);
        }
        return this;
    }

    public ExceptionItem build() {
        ExceptionItem item = new ExceptionItem();
        item.type = type;
        item.causeType = causeType;
        // Assigns the builder's own list rather than a copy, so later addStackFrame calls also
        // change the built item.
        item.stackFrameList = stackFrames;
        item.detailMessage = detailMessage;
        return item;
    }
}
