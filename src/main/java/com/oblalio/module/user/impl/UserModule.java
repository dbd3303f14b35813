/*
 * Module hook whose onLoad reports success only when ServiceLocator returns a non-null
 * IUserService instance, so a null lookup makes onLoad return false.
 */
package com.oblalio.module.user.impl;

import android.app.Application;

import com.oblalio.module.user.service.IUserService;

import app.core.module.base.AbstractModule;
import app.service.ServiceLocator;
import app.spm.SpmPage;

public class UserModule extends AbstractModule {
    @Override
    public boolean onLoad(Application application, SpmPage spmPage) {
        return null != ServiceLocator.getServiceInstance(IUserService.class);
    }
}
