/*
 * Login configuration: a wallet flag that defaults to false, plus nested lists of login, register
 * and SNS types and phone countries.
 */
package com.alibaba.sky.auth.user.pojo;

import java.util.List;

public class LoginConfigs {
    public boolean canOpenEuWallet = false;

    /**
     * Both nested configs stay null unless they are assigned.
     */
    public ExtendConfig extendConfig;

    public SnsConfig snsConfig;

    public static class SnsConfig {
        public List<String> displayItems;
    }

    public static class ExtendConfig {
        public List<String> snsForNewUser;
        public List<String> supportLoginType;
        public List<String> supportRegisterType;
        public String loginTheme;
        public List<String> supportPhoneCountries;
    }
}
