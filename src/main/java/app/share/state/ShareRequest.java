/*
 * Plain holder grouping one share's message, the units offered for it, its callback and its
 * context, all as public fields.
 */
package app.share.state;

import com.bralelix.module.share.service.IShareCallback;
import com.bralelix.module.share.service.ShareContext;
import com.bralelix.module.share.service.pojo.message.ShareMessage;
import com.bralelix.module.share.service.unit.IShareUnit;

import java.util.List;

public class ShareRequest {
    public ShareMessage message;
    public List<IShareUnit> units;
    public IShareCallback callback;
    public ShareContext context;
}
