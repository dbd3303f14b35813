package com.alibaba.global.resource.patch

/**
 * Description:补丁结果
 */
enum class PatchResultEnum(var content: String) {

    /**
     * 资源加载异常
     */
    RESULT_FAILURE_LOAD_THROWABLE("资源加载异常"),

    /**
     * 资源加载成功
     */
    RESULT_SUCCESS("资源加载成功"),

    /**
     * 资源路径为空
     */
    RESULT_FAILURE_RESOURCE_FILE_PATH_EMPTY("资源文件路径为空"),

    /**
     * 资源不存在
     */
    RESULT_FAILURE_RESOURCE_FILE_NOT_EXIST("资源文件不存在"),

    /**
     * context为空
     */
    RESULT_FAILURE_CONTEXT_NULL("context为空");
}
