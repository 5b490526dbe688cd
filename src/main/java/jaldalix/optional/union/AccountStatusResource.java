/*
 * Wraps the loginList request of AccountApi as a NetworkOnlyBoundResource, so the caller gets a
 * LiveData of ApiResponse<TaskInfo> with no cache step. LoginListRepository builds one of these
 * for each query, passing itself and the login types.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.tob.optional.union.account.impl.api.AccountApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.LiveData;

import java.util.List;

import org.json.JSONArray;

/**
 * One-shot network resource for queryAccountStatus; it keeps the repository only to reach its Retrofit
 * client.
 */
public  class AccountStatusResource extends NetworkOnlyBoundResource<TaskInfo> {
   public static ChangeQuickRedirect patchRedirect;
   final  LoginListRepository owner;
   /**
    * The login types are serialized to JSON array text only when the request is created.
    */
   final  List list;
   
   AccountStatusResource(final  LoginListRepository repository, final  List loginTypes) {
      super();
      final List list1 = (List) ZeusTransformUtils.wrapperContextForParams(loginTypes, List.class, "jaldalix.plugin.union");
      owner = repository;
      list = list1;
   }
   
   /**
    * Creates the AccountApi service from the owner's Retrofit and calls loginList with true and
    * the list as JSON text; a list of "phone" and "guest", for example, is sent as
    * ["phone","guest"].
    */
   public LiveData<ApiResponse<TaskInfo>> createCall() {
      final PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ca3fe0c7d0fcb8051a38251c6161ff91");
      return proxy != null ? (LiveData<ApiResponse<TaskInfo>>)proxy.result : ((AccountApi) ZeusTransformUtils.preCheckCast(owner.retrofit.create(AccountApi.class), AccountApi.class, "jaldalix.plugin.union")).loginList(true, new JSONArray(list).toString());
   }
}
