package com.oblalio.module.user.impl;

import android.app.Application;

import com.oblalio.module.user.service.IUserService;

import shared.core.framework.module.BaseModule;
import shared.core.framework.module.ServiceRegistry;
import shared.core.framework.module.SpmPage;

public class UserModule extends BaseModule {
    @Override
    public boolean onLoad(Application application, SpmPage spmPage) {
        // The module reports loaded only when an IUserService instance is registered; a missing
        // service makes onLoad return false.
        return null != ServiceRegistry.getServiceInstance(IUserService.class);
    }
}
