/*
 * Requests the game's gift list as soon as the model is created and publishes it through giftList.
 * A failure becomes a localized message on errorMessage instead. Data arrives from
 * GiftRepository's LiveData through an observeForever callback that sorts each response into three
 * cases: success with data, network error, or any other error. Collecting a gift is handed
 * straight to the repository for the caller to observe.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm

import android.app.Application

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.SingleLiveEvent
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse

import jaldalix.android.arch.lifecycle.AndroidViewModel
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.android.arch.lifecycle.MutableLiveData
import jaldalix.optional.union.GiftRepository
import jaldalix.optional.union.ResponseUtils
import jaldalix.optional.union.GiftListResponse
import jaldalix.optional.union.CollectGiftResponse
import jaldalix.plugin.union.R

/**
 * @ClassName: GameGiftViewModel
 * @PackageName: com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm
 * 游戏礼包模块ViewModel
 */
class GameGiftViewModel(app: Application) : AndroidViewModel(app) {
    
    /**
     * Each instance builds its own repository, so this model shares no repository state with the
     * other gift models.
     */
    private val repository = GiftRepository()
    
    // UI状态
    val giftList: MutableLiveData<GiftListResponse> = MutableLiveData()
    val errorMessage: SingleLiveEvent<String> = SingleLiveEvent()
    
    init {
        // Running in init means the request starts when the model is constructed, with no call
        // needed from the screen.
        observeGameGifts()
    }
    
    /**
     * 观察游戏礼包数据变化
     */
    fun observeGameGifts() {
        // observeForever has no lifecycle owner, so this callback runs for every value the
        // repository emits, whether or not a screen is showing.
        repository.fetchGameGiftList().observeForever { response ->
            val data = ResponseUtils.getData(response) as GiftListResponse?
            if (ResponseUtils.isSuccess(response) && data != null) {
                // Both checks must pass, so a response reported as successful but carrying null
                // data falls through to the network check and, failing that, posts the
                // unknown-error text.
                giftList.value = data
            } else if (ResponseUtils.isNetworkError(response)) {
                // 网络错误
                errorMessage.value = getApplication<Application>().getString(R.string.union_drawer_error_network)
            } else {
                // 其他错误
                errorMessage.value = getApplication<Application>().getString(R.string.union_drawer_error_unknown)
            }
        }
    }
    
    /**
     * 领取礼包
     * @param giftId 礼包ID
     */
    fun collectGift(giftId: Int): LiveData<ApiResponse<Response<CollectGiftResponse>>> {
        // The LiveData is returned unobserved, so the caller must observe it to get the outcome.
        return repository.collectGift(giftId)
    }
}
