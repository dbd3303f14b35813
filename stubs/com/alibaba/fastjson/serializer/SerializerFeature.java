// Stand-in for fastjson's com.alibaba.fastjson.serializer.SerializerFeature (outside library).
package com.alibaba.fastjson.serializer;

/**
 * Fastjson declares many more features; only this one exists here.
 */
public enum SerializerFeature {
    DisableCircularReferenceDetect
}
