package com.bralelix.module.share.service.contact.ui

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import support.ui.dialog.MessageDialog

import app.track.util.TrackFilter
import app.track.util.TrackUtil
import app.info.DeviceInfo
import core.framework.base.BaseFragment
import core.framework.base.spm.SpmInfoUtils
import app.util.AndroidUtil
import app.util.Logger
import core.framework.common.util.permission.PermissionHelper
import core.share.contact.res.Ids
import core.share.contact.res.Layouts
import core.share.contact.res.Strings
import core.share.contact.res.Styles
import core.share.contact.res.Drawables

/**
 * Shows a pre-permission dialog for READ_CONTACTS and reports the outcome through
 * IContactPermissionCallback.
 */
class ContactPermissionFragment : BaseFragment(), PermissionHelper.PermissionCallbacks {

    companion object {
        private val TAG = "ContactPermissionFragment"

        /**
         * No arguments are set, so setCallback must be called after creation or the outcomes go
         * unreported.
         */
        fun newInstance(): ContactPermissionFragment {
            val fragment = ContactPermissionFragment()
            return fragment
        }
    }

    private var mCallback: IContactPermissionCallback? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The window exists only once the dialog is created, so its size is set here rather than
        // in onCreateDialog. On a 2000 by 1000 px screen it becomes 1400 high and 800 wide.
        dialog!!.window?.apply {
            setGravity(Gravity.CENTER)
            setBackgroundDrawableResource(Drawables.dialogBackground)
            attributes?.apply {
                dimAmount = 0.55f
                windowAnimations = Styles.dialogAnimation
                height = (DeviceInfo.getScreenHeight() * 0.7).toInt()
                width = (DeviceInfo.getScreenWidth() * 0.8).toInt()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Creating the dialog needs a host activity, and fails straight away without one.
        val dialog = Dialog(activity ?: throw NullPointerException(), Styles.dialogTheme)
        dialog.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(false)

        // Taps outside the dialog are ignored, so the user must press one of its buttons to close
        // it.
        dialog!!.setCanceledOnTouchOutside(false)

        return inflater!!.inflate(Layouts.contactPermission, null)
    }

    override fun onPermissionsDenied(requestCode: Int, deniedPermissions: MutableList<String>?) {
        // No rationale to show means the user chose not to be asked again, so only the app settings can grant it
        if (!PermissionHelper.shouldShowRationale(this, Manifest.permission.READ_CONTACTS)) {
            // The settings prompt is built from the fragment's context before dismiss runs below.
            showJumpPermissionSettingsDialog(context ?: throw NullPointerException())
            mCallback?.onContactPermissionsNeverAllow()
        } else {
            mCallback?.onContactPermissionsDenied()
        }

        // The fragment is dismissed after the callback has been invoked, whichever outcome
        // occurred.
        dismiss()
    }

    override fun onPermissionsGranted(requestCode: Int, grantedPermissions: MutableList<String>?) {
        mCallback?.onContactPermissionsGranted()

        dismiss()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The system result is forwarded so that PermissionHelper can call onPermissionsGranted or
        // onPermissionsDenied.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(Ids.cancelButton).setOnClickListener {
            mCallback?.onContactPermissionsDenied()

            TrackUtil.trackClick(TAG, "CONTACT_PRE_PERMISSION_NEGATIVE")
            dismiss()
        }
        view.findViewById<View>(Ids.root).setOnClickListener {
            // The root is hidden before the system dialog appears, so only the system prompt
            // remains visible while the request is pending.
            view.findViewById<View>(Ids.root).visibility = View.GONE

            TrackUtil.trackClick(TAG, "CONTACT_PRE_PERMISSION_POSITIVE")
            // This request code is what the system returns in onRequestPermissionsResult.
            PermissionHelper.requestPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS), 0x15d)
        }
    }

    fun setCallback(callback: IContactPermissionCallback) {
        mCallback = callback
    }

    override fun getKvMap(): MutableMap<String, String> {
        return SpmInfoUtils.getKvMap(this)
    }

    override fun getPage(): String {
        return TAG;
    }

    override fun getSPM_A(): String? {
        return SpmInfoUtils.getSpmA(this)
    }

    override fun getSPM_B(): String? {
        return SpmInfoUtils.getSpmB(this)
    }

    override fun needContainerAutoSpmTrack(): Boolean {
        return TrackFilter.accept(this)
    }

    override fun needTrack(): Boolean {
        return true;
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setNeedTrack(needTrack: Boolean) {
        SpmInfoUtils.setNeedTrack(this, needTrack)
    }

    override fun setPage(page: String) {
        SpmInfoUtils.setPage(this, page)
    }

    /**
     * Offers a jump to the app's settings screen. It cannot be cancelled by back or an outside
     * tap, so the user has to pick one of its two buttons.
     */
    private fun showJumpPermissionSettingsDialog(context: Context) {
        try {
            MessageDialog.Builder(context).apply {
                setTitle(Strings.permissionSettingsTitle)
                setMessage(Strings.permissionSettingsMessage)
                setCancelable(false)
                setNegativeButton(Strings.permissionSettingsCancel, DialogInterface.OnClickListener { dialog, _ ->
                    TrackUtil.trackClick(TAG, "CONTACT_GO_TO_SETTING_NEGATIVE")
                    dialog.dismiss()
                })
                setPositiveButton(Strings.permissionSettingsConfirm, DialogInterface.OnClickListener { _, _ ->
                    TrackUtil.trackClick(TAG, "CONTACT_GO_TO_SETTING_POSITIVE")
                    // The positive button does not dismiss this prompt itself.
                    AndroidUtil.openAppSettings(context)
                })
            }.show()
        } catch (e : Exception) {
            Logger.error(ContactPermissionFragment.TAG, e)
        }
    }

    /**
     * Exactly one of these methods is called for each completed request.
     */
    interface IContactPermissionCallback {
        fun onContactPermissionsGranted()

        fun onContactPermissionsDenied()

        fun onContactPermissionsNeverAllow()
    }
}
