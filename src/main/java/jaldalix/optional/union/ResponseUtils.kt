/*
 * Checks of the drawer's network answers: isSuccess is an HTTP success whose body carries code 0,
 * isNetworkError an answer that never got a body from the server, getData the data of a successful
 * Response envelope.
 */
package jaldalix.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.pojo.BaseResponse
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse

object ResponseUtils {

    @JvmStatic
    fun isSuccess(response: ApiResponse<*>?): Boolean {
        if (response == null || !response.isSuccessful()) {
            return false
        }
        return when (val body = response.body) {
            is Response<*> -> body.code == 0
            is BaseResponse -> body.isSuccess()
            else -> body != null
        }
    }

    @JvmStatic
    fun isSuccessful(response: ApiResponse<*>?): Boolean = isSuccess(response)

    @JvmStatic
    fun isNetworkError(response: ApiResponse<*>?): Boolean = response == null || !response.isSuccessful()

    @JvmStatic
    fun <T> getData(response: ApiResponse<Response<T>>?): T? =
        if (isSuccess(response)) response?.body?.data else null
}
