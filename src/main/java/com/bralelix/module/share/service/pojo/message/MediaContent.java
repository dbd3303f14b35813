/*
 * Common contract for share media: each kind reports whether its parameters are usable and returns
 * a copy of itself. Extending Serializable lets any implementation travel inside a serializable
 * ShareMessage.
 */
package com.bralelix.module.share.service.pojo.message;

import java.io.Serializable;

public interface MediaContent extends Serializable {

    /**
     * 传递参数是否合法。true 表达合法，false 参数不合法。
     * */
    boolean isParamsValid();

    /**
     * @return 返回一个副本。
     * */
    MediaContent copy();
}
