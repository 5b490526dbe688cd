/*
 * The drawer's account page: the player's avatar and nickname, and the ways to the login devices
 * and my gifts pages. Tapping the avatar asks how to pick an image (ImageSelectWayDialog); the
 * picked file is uploaded (ImageUploadTask) and its stored URI saved as the avatar through the
 * account service's editor. The nickname is saved through UserInfoEditApi (the server refuses an
 * empty one). After a save the profile is reloaded from the server and shown; failures toast.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.account.ui

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService
import com.bytedance.ttgame.tob.optional.union.account.impl.edit.api.UserInfoEditApi
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.account.ui.dialog.ImageSelectWayDialog
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.optional.union.BaseUnionFragment
import jaldalix.optional.union.DeviceManagerFragment
import jaldalix.optional.union.FileSelector
import jaldalix.optional.union.ImageUploadTask
import jaldalix.optional.union.MyGiftFragment
import jaldalix.optional.union.UnionSdkManager
import jaldalix.optional.union.UserInfoRefresher
import jaldalix.plugin.union.R
import java.io.File

class AccountFragment : BaseUnionFragment() {

    // The editor holds its callbacks weakly, so the page keeps them.
    private val onPicked = object : FileSelector.Callback<File> {
        override fun onSuccess(result: File) {
            ImageUploadTask(result.path, onUploaded).startUpload()
        }

        override fun onError(code: Int, message: String?) = showError(message)
    }

    // The uploader answers on its own thread.
    private val onUploaded = object : ImageUploadTask.UploadCallback {
        override fun onSuccess(url: String) = AppExecutors.getInstance().mainThread().execute {
            accountService().userInfoEditor.requestPath(url, onSaved)
        }

        override fun onFailure(state: Int, message: String?) = AppExecutors.getInstance().mainThread().execute {
            showError(message)
        }
    }

    private val onSaved = object : FileSelector.Callback<String> {
        override fun onSuccess(result: String) = UserInfoRefresher.refresh(::showProfile)

        override fun onError(code: Int, message: String?) = showError(message)
    }

    override fun getLayoutId(): Int = R.layout.union_drawer_fragment_account

    override fun getTitle(): String =
        UnionSdkManager.getInstance().appContext.getString(R.string.union_drawer_account_title)

    override fun getPageName(): String = "account"

    override fun onViewCreated(view: View) {
        showProfile()
        view.findViewById<View>(R.id.iv_avatar).setOnClickListener {
            ImageSelectWayDialog(this, onPicked) {}.show()
        }
        view.findViewById<View>(R.id.btn_save_nickname).setOnClickListener {
            val nickname = view.findViewById<EditText>(R.id.et_nickname).text.toString()
            UserInfoEditApi.updateNickname(nickname).observe(this, Observer<ApiResponse<BaseResponse>> {
                if (it?.isSuccessful == true && it.body?.isSuccess == true) {
                    UserInfoRefresher.refresh(::showProfile)
                } else {
                    showError(it?.body?.message ?: it?.errorMessage)
                }
            })
        }
        view.findViewById<View>(R.id.btn_device_manager).setOnClickListener {
            navigator.navigate(DeviceManagerFragment(), "dev_admin")
        }
        view.findViewById<View>(R.id.btn_my_gift).setOnClickListener {
            navigator.navigate(MyGiftFragment(), "my_gift")
        }
    }

    private fun accountService() = ServiceManager.getService(IAccountService::class.java)

    private fun showProfile() {
        val view = view ?: return
        val user = accountService().userInfo ?: return
        view.findViewById<EditText>(R.id.et_nickname).setText(user.nickname)
        Glide.with(view.context).load(user.avatarUrl).into(view.findViewById<ImageView>(R.id.iv_avatar))
    }

    private fun showError(message: String?) {
        val context = context ?: return
        CustomToast.showToast(context, message ?: context.getString(R.string.union_drawer_error_unknown))
    }
}
