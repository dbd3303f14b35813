/*
 * Describes one fix target by app version, class name, method name and parameter signature, plus a
 * script string, and tests whether an intercepted call fits it. Matching checks the cheap string
 * equalities first. It then parses s into parameter types and compares them with the runtime
 * arguments held in the YapMethodContext.
 */
package com.bralelix.turtle.base.pojo;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.yap.YapMethodContext;

import h.c.a.f.json.JsonUtil;
import kotlin.jvm.JvmClassMappingKt;
import shared.core.signature.MethodSignature;
import shared.core.signature.SignatureParser;

import java.io.Serializable;

/**
 * Yap配置的单个修复项
 */

public class YapFixItem implements Serializable {
    private static final String TAG = "YapFixItem";

    // class name
    public String c;
    // method name
    public String m;
    // parameter signature
    public String s;
    // app version
    public String v;
    public String script;

    public boolean match(String version, String clsName, String method, YapMethodContext yapMethodContext) {
        if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(clsName) && !TextUtils.isEmpty(method) && yapMethodContext != null) {
            // Every string field must equal the caller's value exactly. A null field never
            // matches, because the caller's side is already known to be non-empty.
            if (!version.equals(this.v)) {
                return false;
            }
            if (!clsName.equals(this.c)) {
                return false;
            }
            if (!method.equals(this.m)) {
                return false;
            }
            // An item without a signature is never matched, even for a method with no arguments.
            if (TextUtils.isEmpty(this.s)) {
                return false;
            }

            try {
                MethodSignature methodSignature = SignatureParser.parse(this.s);
                if (methodSignature != null) {
                    Class[] paramClasses = methodSignature.getParameterTypes();
                    Object[] params = yapMethodContext.getParameters();
                    // Arity must agree first; for example, a signature with two parameters never
                    // matches a call carrying one argument.
                    if (params.length == paramClasses.length) {
                        if (params.length == 0 && paramClasses.length == 0) {
                            return true;
                        }
                        boolean match = true;
                        for (int i = 0; i < params.length; i++) {
                            Object param = params[i];
                            // A null argument carries no runtime type, so it is accepted at any
                            // parameter position.
                            if (param != null) {
                                // Arguments arrive boxed, so a primitive is compared as its wrapper.
                                Class cls = JvmClassMappingKt.getJavaObjectType(JvmClassMappingKt.getKotlinClass(paramClasses[i]));
                                if (!cls.isAssignableFrom(param.getClass())) {
                                    match = false;
                                }
                            }
                        }
                        if (match) {
                            return true;
                        }
                    }
                }
            } catch (Throwable t) {
                // Any failure while parsing the signature or resolving types is logged and treated
                // as no match.
                Log.e(TAG, "YapFixItem match exception:" + t);
            }
        }

        return false;
    }

    @Override
    public String toString() {
        String ret = "";
        try {
            ret = JsonUtil.toJsonString(this);
        } catch (Throwable t) {

        }
        return ret;
    }
}
