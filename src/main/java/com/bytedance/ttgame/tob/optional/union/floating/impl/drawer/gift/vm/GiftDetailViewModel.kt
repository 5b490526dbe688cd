package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm

import android.app.Application

import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse

import jaldalix.android.arch.lifecycle.AndroidViewModel
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.optional.union.aena
import jaldalix.optional.union.aepz

/**
 * @ClassName: GiftDetailViewModel
 * @PackageName: com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.gift.vm
 * 礼包详情ViewModel
 */
class GiftDetailViewModel(app: Application) : AndroidViewModel(app) {
    
    private val repository = aena()
    
    /**
     * 领取礼包
     * @param giftId 礼包ID
     */
    fun collectGift(giftId: Int): LiveData<ApiResponse<Response<aepz>>> {
        // The result goes only to the observer of the returned LiveData. This ViewModel keeps no
        // state of its own.
        return repository.a(giftId)
    }
}
