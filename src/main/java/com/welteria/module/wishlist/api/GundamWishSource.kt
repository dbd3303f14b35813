/*
 * Sends wish list fetch, add and remove requests to the remote API. Each method wraps its
 * arguments in a request object and builds a new OceanNetScene. Each scene gets its own integer
 * tag and a callback, and all scenes run on one shared OceanNetSceneBase. The nested callbacks
 * turn the returned BusinessResult into an ApiResponse and pass it to the caller's lambda. A
 * result code of 0 counts as success. A success with matching data becomes ApiSuccessResponse, a
 * success with absent or mistyped data becomes ApiEmptyResponse, and any other code becomes
 * ApiErrorResponse.
 */
package com.welteria.module.wishlist.api

import app.data.resource.ApiEmptyResponse
import app.data.resource.ApiErrorResponse
import app.data.resource.ApiResponse
import app.data.resource.ApiSuccessResponse
import app.data.resource.AppExecutors
import app.wishlist2.AddWishRequest
import app.wishlist2.RemoveWishRequest
import app.wishlist2.WishListRequest
import app.ocean.netscene.OceanNetScene
import app.ocean.netscene.OceanNetSceneBase
import app.task2.BusinessCallback
import com.bralelix.service.task.task.BusinessResult
import com.welteria.module.wishlist.vo.Message
import com.welteria.module.wishlist.vo.WishListResponse

/**
 * fetchWishList/addItemsRemote/removeItemsRemote 全部通过 Gundam API 真实接口请求。
 * AddItemsCallback/RemoveItemsCallback/WishListCallback 负责 BusinessResult → ApiResponse 的转换与异常处理。
 */
class GundamWishSource(
    executors: AppExecutors
) : WishSource() {

    // 1. 懒加载 GundamModule
    private val gdmModule: OceanNetSceneBase by lazy {
        // Created on the first request, then reused by all three operations.
        OceanNetSceneBase()
    }

    override fun fetchWishList(sort: String, cursor: String?, pageNo: Int, callback: (ApiResponse<WishListResponse>) -> Unit) {
        val req = WishListRequest(sort, cursor, pageNo)
        // The cursor and pageNo are passed through unchanged, so paging state lives with the
        // caller.
        OceanNetScene(null, 2, req, WishListCallback(callback), true).executeWith(gdmModule)
    }

    override fun addItemsRemote(itemIds: List<Long>, callback: (ApiResponse<Message>) -> Unit) {
        val req = AddWishRequest(itemIds)
        OceanNetScene(null, 0, req, AddItemsCallback(callback), true).executeWith(gdmModule)
    }

    override fun removeItemsRemote(itemIds: List<Long>, callback: (ApiResponse<Message>) -> Unit) {
        val req = RemoveWishRequest(itemIds)
        OceanNetScene(null, 1, req, RemoveItemsCallback(callback), true).executeWith(gdmModule)
    }

    // 2. 回调实现
    private class AddItemsCallback(private val callback: (ApiResponse<Message>) -> Unit) : BusinessCallback {
        override fun onBusinessResult(result: BusinessResult) {
            // Codes 2 and any other non-zero value both yield ApiErrorResponse carrying resultMsg
            // and the exception, e.g. code 5 is treated the same as 2.
            val response: ApiResponse<Message> = when (result.mResultCode) {
                0 -> {
                    // A safe cast, so data that is null or not a Message gives ApiEmptyResponse
                    // rather than throwing.
                    val message = result.data as? Message
                    message?.let { ApiSuccessResponse(result, it) } ?: ApiEmptyResponse(result)
                }
                2 -> {
                    ApiErrorResponse(result, result.resultMsg, result.exception)
                }
                else -> {
                    ApiErrorResponse(result, result.resultMsg, result.exception)
                }
            }
            // The caller's lambda gets exactly one response for each result delivered here.
            callback(response)
        }
    }

    private class RemoveItemsCallback(private val callback: (ApiResponse<Message>) -> Unit) : BusinessCallback {
        override fun onBusinessResult(result: BusinessResult) {
            val response: ApiResponse<Message> = when (result.mResultCode) {
                0 -> {
                    val message = result.data as? Message
                    message?.let { ApiSuccessResponse(result, it) } ?: ApiEmptyResponse(result)
                }
                2 -> {
                    ApiErrorResponse(result, result.resultMsg, result.exception)
                }
                else -> {
                    ApiErrorResponse(result, result.resultMsg, result.exception)
                }
            }
            callback(response)
        }
    }

    private class WishListCallback(private val callback: (ApiResponse<WishListResponse>) -> Unit) : BusinessCallback {
        override fun onBusinessResult(result: BusinessResult) {
            val response: ApiResponse<WishListResponse> = when (result.mResultCode) {
                0 -> {
                    // Same mapping as the add and remove callbacks, but success data must be a
                    // WishListResponse.
                    val wishList = result.data as? WishListResponse
                    wishList?.let { ApiSuccessResponse(result, it) } ?: ApiEmptyResponse(result)
                }
                2 -> {
                    ApiErrorResponse(result, result.resultMsg, result.exception)
                }
                else -> {
                    ApiErrorResponse(result, result.resultMsg, result.exception)
                }
            }
            callback(response)
        }
    }
}
