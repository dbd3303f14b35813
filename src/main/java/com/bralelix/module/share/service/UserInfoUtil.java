package com.bralelix.module.share.service;

import com.oblalio.module.user.service.IUserService;
import com.oblalio.module.user.service.pojo.LoginUserInfo;
import com.oblalio.module.user.service.pojo.UserBaseInfo;

import app.service.ServiceLocator;

/** The signed-in user, or null. */
public final class UserInfoUtil {
    private UserInfoUtil() {
    }

    public static UserBaseInfo getUserInfo() {
        IUserService service = ServiceLocator.getServiceInstance(IUserService.class);
        // A null at any step (no user service, no current user info, no base info) gives null
        // instead of throwing.
        LoginUserInfo info = service == null ? null : service.getCurUserInfo();
        return info == null ? null : info.getBaseInfo();
    }
}
