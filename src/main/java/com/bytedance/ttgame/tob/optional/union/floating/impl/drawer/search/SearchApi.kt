/*
 * Declares an HTTP GET endpoint, through retrofit2 annotations, that fetches search hints for a
 * keyword and sort type. The nullable response comes wrapped in LiveData.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.search

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse

import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.optional.union.SearchSuggestionsResponse

interface SearchApi {

    /**
     * Candidate values for the privilege_sort query parameter of getSearchSuggestions.
     */
    companion object {
        const val SORT_TYPE_1 = 1
        const val SORT_TYPE_2 = 2
        const val SORT_TYPE_3 = 3
    }

    @GET("usdk/vip/searchhint")
    fun getSearchSuggestions(
        @Query("keyword") keyword: String,
        @Query("privilege_sort") type: Int
    ): LiveData<ApiResponse<SearchSuggestionsResponse?>?>
}
