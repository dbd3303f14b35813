// Stand-in for the UT analytics SDK (core.sign.IUTRequestAuthentication): signs upload requests.
package com.ut.mini.core.sign;

public interface IUTRequestAuthentication {
    String getAppkey();
}
