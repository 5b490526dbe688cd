/*
 * Loads the user's collected gifts only on request, so giftList stays empty until loadMyGiftList
 * is called. Each response is sorted the same way as the game gift list: success with data,
 * network error, or any other error. Results go to giftList and failures to errorMessage as
 * localized strings.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm

import android.app.Application

import com.bytedance.ttgame.tob.common.host.framework.SingleLiveEvent

import jaldalix.android.arch.lifecycle.AndroidViewModel
import jaldalix.android.arch.lifecycle.MutableLiveData
import jaldalix.optional.union.GiftRepository
import jaldalix.optional.union.ResponseUtils
import jaldalix.optional.union.GiftListResponse
import jaldalix.plugin.union.R

/**
 * @ClassName: MyGiftViewModel
 * @PackageName: com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm
 * 我的礼包模块ViewModel
 */
class MyGiftViewModel(app: Application) : AndroidViewModel(app) {
    
    private val repository = GiftRepository()
    
    // UI状态
    val giftList: MutableLiveData<GiftListResponse> = MutableLiveData()
    /**
     * Receives string-resource text for the two failure cases below.
     */
    val errorMessage: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * 加载我的礼包列表
     * @param isGlobal 是否全服礼包
     */
    fun loadMyGiftList(isGlobal: Boolean = false) {
        // isGlobal defaults to false and is passed on as the is_global query flag. Each call
        // registers another forever observer on a fresh repository LiveData, so every load posts
        // its own result when it arrives.
        repository.fetchMyGiftList(isGlobal).observeForever { response ->
            val data = ResponseUtils.getData(response) as GiftListResponse?
            if (ResponseUtils.isSuccess(response) && data != null) {
                // Only reached when the response is a success and its data is non-null.
                giftList.value = data
            } else if (ResponseUtils.isNetworkError(response)) {
                // Network failures get their own message. Every other failure, including success
                // with null data, gets the unknown-error text.
                errorMessage.value = getApplication<Application>().getString(R.string.union_drawer_error_network)
            } else {
                // 其他错误
                errorMessage.value = getApplication<Application>().getString(R.string.union_drawer_error_unknown)
            }
        }
    }
}
