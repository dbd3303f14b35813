/*
 * Bridges H5 page actions to the user module: execute matches an action name and either answers at
 * once (app info) or wraps the request in a Runnable task that runTask queues on threadPool
 * through RunnableAdapter. Each task parses its JSON params with fastjson into a DTO and then
 * calls UserManager to log in, log out or save profile data. Results go back through the page's
 * WVCallBackContext, and some tasks also send a broadcast or finish the hosting Activity. Tasks
 * read the plugin's mContext and call its showLoginPage and handleUpdateUserInfo, so a task keeps
 * a reference to the plugin.
 */
package com.oblalio.module.user.impl.h5.biz.jsbridges

import android.app.Activity
import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import com.alibaba.fastjson.JSON
import com.alibaba.sky.auth.snsuser.bean.LoginErrorInfo
import com.alibaba.sky.auth.snsuser.bean.SnsLoginInfo
import com.oblalio.module.user.impl.h5.biz.jsbridges.pojo.H5LoginResultDTO
import com.oblalio.module.user.impl.h5.biz.jsbridges.pojo.H5ProfileResultDTO
import com.oblalio.module.user.impl.h5.biz.jsbridges.pojo.H5QuickLoginDTO
import com.oblalio.module.user.impl.h5.biz.jsbridges.pojo.ProfileInfo
import com.oblalio.module.user.service.IUserService
import com.oblalio.module.user.service.pojo.LoginUserInfo
import com.oblalio.module.user.service.utils.LoginParams
import com.oblalio.module.user.service.utils.LoginType
import com.oblalio.module.user.service.utils.LogoutType
import com.welteria.module.zenlarex.service.ZenlaRexPlugin
import app.context.UserManager
import app.login.callback2.LoginCallback
import app.login.callback2.VoidCallback
import app.sns.login.listener.LoginListener
import app.util.Logger
import app.service.ServiceLocator
import app.core.service.task.executor.AsyncTasks
import app.core.service.task.executor.SchedulerFactory
import app.core.service.task.executor.Schedulers
import java.lang.ref.WeakReference
import org.json.JSONObject

 class UserPlugin : ZenlaRexPlugin() {
    /**
     * Each plugin instance has its own scheduler, and every action except app info runs on it
     * through runTask.
     */
    private val threadPool: Schedulers = SchedulerFactory.create()
    /**
     * The callback success and the logout broadcast are sent only from onComplete, that is, after
     * UserManager finishes the logout.
     */
    class LogoutTask(private val callback: WVCallBackContext?) : Runnable {
        override fun run() {
            UserManager.logout(LogoutType.USER_BEHAVIOR, object :VoidCallback {
                override fun onComplete() {
                    if (callback != null) {
                        callback.success()
                    }
                    UserManager.sendBroadcast("action_on_user_logout")
                }
            })
        }

    }

    /**
     * Handles a login or registration result that the page reports; params is the raw JSON of an
     * H5LoginResultDTO.
     */
    class LoginResultTask(private val params: String,  private val plugin: UserPlugin,
                          private val callback: WVCallBackContext?):Runnable{
        override fun run() {
            //登陆成功
            try {
                val h5LoginResultDto = JSON.parseObject(params,
                    H5LoginResultDTO::class.java)
                "h5LoginResultDto is null:" + h5LoginResultDto?.isValid
                // If the DTO is invalid or has no serverRespParams, no login is started and the
                // page callback is never answered.
                if (h5LoginResultDto != null && h5LoginResultDto.isValid) {
                    val serverResBean = h5LoginResultDto.serverRespParams
                    if (serverResBean != null) {
                        // The callback and context are held only through WeakReferences, so if
                        // either is collected before the login finishes, UserPluginLoginCallback
                        // skips that step.
                        UserManager.login(serverResBean,
                            UserPluginLoginCallback(WeakReference(callback),
                                WeakReference<Context?>(plugin.mContext)))
                    }
                }
                Logger.i(
                    LOG_TAG, "handleLoginOrRegistrationResult return r:" + h5LoginResultDto.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Parses an H5ProfileResultDTO and hands its profileInfo to the plugin. It does nothing if the
     * DTO is invalid or profileInfo is null.
     */
    class ProfileUpdateTask(private val params: String,private val plugin: UserPlugin,
                            private val callback: WVCallBackContext?) : Runnable {
        override fun run() {
            try {
                val updateInfo = JSON.parseObject(params,
                    H5ProfileResultDTO::class.java)
                if (updateInfo != null && updateInfo.isValid) {
                    val profileInfo = updateInfo.profileInfo
                    if (profileInfo != null) {
                        plugin.handleUpdateUserInfo(profileInfo, callback)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 更新用户信息
     *
     * @param profileInfo 用户信息
     */
    private fun handleUpdateUserInfo(profileInfo: ProfileInfo, callback: WVCallBackContext?) {
        // Every guard here returns without calling the callback, so the page hears back only when
        // the save is actually attempted.
        if (!profileInfo.isValid) {
            return
        }
        val userModuleInfo = profileInfo.userModuleInfo
        if (userModuleInfo == null || !userModuleInfo.isValid) {
            return
        }
        // There must be a logged-in user; the fetched object is changed in place and then saved
        // back.
        val loginUserInfo: LoginUserInfo = UserManager.getLoginUserInfo() ?: return
        // Only these four fields are copied from the H5 data; all other baseInfo fields keep their
        // stored values.
        loginUserInfo.baseInfo.email = userModuleInfo.email
        loginUserInfo.baseInfo.phone = userModuleInfo.phone
        loginUserInfo.baseInfo.userName = userModuleInfo.userName
        loginUserInfo.baseInfo.userId = userModuleInfo.userId

        //保存
        val isSuccessful: Boolean = UserManager.saveLoginUserInfo(loginUserInfo)

        // If the save succeeds, the page gets success and listeners get the update broadcast; if
        // it fails, only the page gets an error.
        if (isSuccessful) {
            if (callback != null) callback.success()
            UserManager.sendBroadcast("action_on_update_user_info")
            //帐号信息更新了
        } else {
            if (callback != null) callback.error()
        }
    }

    /**
     * Logs the user out. Once logout completes, it reports success, broadcasts the logout, opens
     * the login page from the webview's context and then finishes that context if it is an
     * Activity.
     */
    class PwdChangedTask(private val plugin: UserPlugin, private val callback: WVCallBackContext?):Runnable{
        override fun run() {
            UserManager.logout(LogoutType.USER_BEHAVIOR, LogoutCallback(this))
        }

        /**
         * Keeps the owning task so that it can reach that task's private callback and plugin.
         */
        private class  LogoutCallback(private val owner:PwdChangedTask):VoidCallback{
            override fun onComplete() {
                if (owner.callback != null) {
                    owner.callback.success()
                }
                UserManager.sendBroadcast("action_on_user_logout")
                // The login page is shown, and the Activity finished, only when the callback still
                // has a webview that has a context.
                if (owner.callback != null && owner.callback.webview != null
                    && owner.callback.webview.context != null
                ) {
                    // The login page is launched from the webview's Activity before that Activity
                    // is finished.
                    owner.plugin.showLoginPage(owner.callback.webview.context)
                    var ctx = owner.callback.webview.context
                    if (ctx is Activity) {
                        ctx.finish()
                    }
                }
            }
        }

    }
    /**
     * 显示登陆页面
     */
     fun showLoginPage(activityContext: Context?) {
        // Returns silently when no IUserService is registered; it always asks for a plain
        // LOGIN-type page.
        val userService: IUserService =
            ServiceLocator.getServiceInstance(IUserService::class.java) ?: return
        val builder = LoginParams.LoginParamsBuilder()
        builder.withLoginType(LoginType.LOGIN)
        val loginParams: LoginParams = builder.build()
        // A null context is found only after the params are built, and then nothing is shown.
        userService.showLoginPage(loginParams, activityContext ?: return, null)
    }

    /**
     * Starts an SNS login of the authType given in params, on the Activity held in the plugin's
     * mContext.
     */
    class QuickLoginTask(private val plugin: UserPlugin,private val params:String?,private val callback:WVCallBackContext?):Runnable{

        override fun run() {
            if (params != null) {
                val loginDTO = JSON.parseObject(params,
                    H5QuickLoginDTO::class.java)

                // If params is null, the JSON parses to null, mContext is not an Activity or
                // authType is null, the callback is never answered.
                if (loginDTO != null && plugin.mContext is Activity) {
                    val activity = plugin.mContext as Activity
                    if (loginDTO.authType != null) UserManager.snsLogin(
                        loginDTO.authType!!,
                        activity,
                        QuickLoginCallback(activity, loginDTO, this)
                    )
                }
            }
        }
        /**
         * On success it reports to the page and finishes mContext with RESULT_OK. Failure and
         * cancel both report error and leave the Activity open.
         */
        class  QuickLoginCallback(activity: Activity,dto: H5QuickLoginDTO,private val task:QuickLoginTask):LoginListener{
            override fun onLoginSuccess(loginInfo: SnsLoginInfo?) {
                if (task.callback != null) {
                    task.callback.success()
                }

                val ctx = task.plugin.mContext
                if (ctx is Activity) {
                    ctx.setResult(Activity.RESULT_OK)
                    ctx.finish()
                    Logger.debug(LOG_TAG, "activity.finish() onLoginSuc")
                }
            }

            override fun onLoginFailure(error: LoginErrorInfo?) {
                if (task.callback != null) {
                    task.callback.error()
                }
            }

            override fun onLoginCancel() {
                if (task.callback != null) {
                    task.callback.error()
                }
            }

        }
    }

    /**
     * Used by LoginResultTask. Each reference may already be cleared, and then its step is
     * skipped.
     */
    class  UserPluginLoginCallback(private val callbackRef:WeakReference<WVCallBackContext?>,private val contextRef:WeakReference<Context?>):LoginCallback{

        override fun onLoginSuccess(loginUserInfo: LoginUserInfo) {
            val c:WVCallBackContext? = callbackRef.get()
            if (c != null) {
                Logger.debug(LOG_TAG, "UserPluginLoginCallback:context.success()")
                c.success()
            }
            // 结束activity
            var ac:Activity?=null
            ac = if(contextRef !== null){
                contextRef.get() as? Activity
            }else{
                return
            }
            // Login success closes the Activity with RESULT_OK so that whatever started it can see
            // the login.
            if (ac != null) {
                ac.setResult(Activity.RESULT_OK)
                ac.finish()
                Logger.debug(LOG_TAG, "activity.finish() onLoginSuc")
            }
        }

        override fun onLoginCancel() {
            val c:WVCallBackContext? = callbackRef.get()
            if (c != null) {
                c.error()
            }
            var ac:Activity?=null
            ac = if(contextRef !== null){
                contextRef.get() as? Activity
            }else{
                return
            }
            if (ac != null) {
                // Cancel closes it with RESULT_CANCELED instead, after sending the page an error.
                ac.setResult(Activity.RESULT_CANCELED)
                ac.finish()
                Logger.debug(LOG_TAG, "activity.finish() onLoginCancel")
            }
        }

    }

    /**
     * Lets a plain Runnable run on the Task2-based scheduler. The returned value is always null
     * because tasks report through their WVCallBackContext.
     */
    private class RunnableAdapter<T>(val runnable: Runnable) : AsyncTasks.Task2<Any?> {

        override fun run(context: AsyncTasks.TaskContext): Any? {
            runnable.run()
            return null
        }

    }

    /**
     * Action names matched in execute; LOG_TAG is shared by the nested task classes.
     */
    companion object {
        const val NOTIFY_PROFILE_UPDATED = "notifyProfileUpdated"
        const val NOTIFY_PWD_CHANGED = "notifyPwdChanged"
        const val NOTIFY_LOGIN_OR_REGISTERATION_RESULT = "notifyLoginOrRegisterationResult"
        const val NOTIFY_DEACTIVATION_RESULT = "notifyDeactivationResult"
        const val NOTIFY_QUICK_LOGIN = "notifyQuickLogin"
        const val PROVIDE_AE_APP_INFO = "provideFxInfo"
        const val LOG_TAG = "UserPlugin"
    }

    /**
     * Only the app-info action can return true. Every other known action returns false right after
     * queuing its task, before the task runs. For example, "notifyPwdChanged" queues a
     * PwdChangedTask and returns false at once. Unknown or null actions also return false.
     */
    override fun execute(action: String?, params: String?, callback: WVCallBackContext?): Boolean {
        Logger.debug(LOG_TAG, "execute: action:$action params:$params")
        when (action) {
            PROVIDE_AE_APP_INFO -> return handleProvideAEAppInfo(params, callback)
            NOTIFY_PROFILE_UPDATED ->            //个人信息变化
                return handleProfileUpdated(params, callback)
            NOTIFY_PWD_CHANGED ->            //账号密码变化
                return handlePwdChanged(params, callback)
            NOTIFY_LOGIN_OR_REGISTERATION_RESULT -> return handleLoginOrRegistrationResult(
                params, callback
            )
            NOTIFY_DEACTIVATION_RESULT ->            //退出登陆
                return handleDeactivationResult(params, callback)
            NOTIFY_QUICK_LOGIN -> return handleQuickLogin(params, callback)
        }
        return false
    }
    private fun runTask(runnable: Runnable){
        threadPool.submit(RunnableAdapter<Any?>(runnable))
    }

    //h5个人信息变化,开启线程执行任务
    private fun handleProfileUpdated(params: String?, callback: WVCallBackContext?): Boolean{
        // With null params nothing is queued and the callback is never answered.
        if(params != null){
            runTask(ProfileUpdateTask(params,this,callback))
        }
        return false
    }

    //账号密码变化
    private fun handlePwdChanged(params: String?, callback: WVCallBackContext?): Boolean{
        // params is ignored; a password change always triggers a full logout.
        runTask(PwdChangedTask(this,callback))
        return false
    }
    //h5登陆成功 开启线程执行异步任务
    fun handleLoginOrRegistrationResult(params: String?, callback: WVCallBackContext?):Boolean{
        if(params != null){
            runTask(LoginResultTask(params,this,callback))
        }
        return false
    }

    //退出登陆
    private  fun handleDeactivationResult(params: String?, callback: WVCallBackContext?): Boolean {
        // params is ignored and the logout uses USER_BEHAVIOR.
        runTask(LogoutTask(callback))
        return false
    }
    //快速登陆
    private fun handleQuickLogin(params: String?, callback: WVCallBackContext?): Boolean{
        // params may be null here; QuickLoginTask checks it.
        runTask(QuickLoginTask(this,params,callback))
        return false
    }
    /**
     * 返回app信息
     */
    private  fun handleProvideAEAppInfo(params: String?, callback: WVCallBackContext?): Boolean {
        // Builds {"platform":"Android"} into a WVResult and returns true. If that throws, control
        // falls through to callback.error() and false. With a null callback it does nothing and
        // returns false.
        if (callback != null) {
            try {
                val obj = JSONObject()
                obj.put("platform", "Android")
                val result = WVResult()
                result.setData(obj)
                callback.success(result)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.i(LOG_TAG, "handleProvideAEAppInfo exception:" + e.toString())
            }
            // Reached only when building or sending the result threw.
            Logger.i(LOG_TAG, "handleProvideAEAppInfo return error")
            callback.error()
        }
        return false
    }

}
