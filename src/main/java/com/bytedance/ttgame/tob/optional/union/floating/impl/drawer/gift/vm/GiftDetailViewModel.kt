/*
 * Lets the gift detail screen collect a gift by passing the id to its own GiftRepository and
 * handing back the resulting LiveData. It holds no UI state, and no response handling happens
 * here.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm

import android.app.Application

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse

import jaldalix.android.arch.lifecycle.AndroidViewModel
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.optional.union.GiftRepository
import jaldalix.optional.union.CollectGiftResponse

/**
 * @ClassName: GiftDetailViewModel
 * @PackageName: com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm
 * 礼包详情ViewModel
 */
class GiftDetailViewModel(app: Application) : AndroidViewModel(app) {
    
    private val repository = GiftRepository()
    
    /**
     * 领取礼包
     * @param giftId 礼包ID
     */
    fun collectGift(giftId: Int): LiveData<ApiResponse<Response<CollectGiftResponse>>> {
        // The caller observes the returned LiveData to learn whether collection succeeded.
        return repository.collectGift(giftId)
    }
}
