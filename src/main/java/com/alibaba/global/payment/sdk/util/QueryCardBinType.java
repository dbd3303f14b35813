/*
 * Parses a query type string: only the exact, case-sensitive "local" gives LOCAL, and anything
 * else, null included, gives SERVER, whose value is "default".
 */
package com.alibaba.global.payment.sdk.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public enum  QueryCardBinType {
    LOCAL("local"),
    SERVER("default")
    ;
    private String value;

    QueryCardBinType(String value){
        this.value = value;
    }

    public static @NonNull
    QueryCardBinType parse(String queryType){
        if(TextUtils.equals(queryType, QueryCardBinType.LOCAL.value)){
           return QueryCardBinType.LOCAL;
        } else {
            return QueryCardBinType.SERVER;
        }
    }

}
