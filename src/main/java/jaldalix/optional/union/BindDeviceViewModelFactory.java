/*
 * Supplies BindDeviceViewModel instances that share one DeviceBindRepository through a single
 * process-wide factory. Any other ViewModel class is built by the parent NewInstanceFactory.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.BindDeviceViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModel;
import jaldalix.android.arch.lifecycle.ViewModelProvider;

public class BindDeviceViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static BindDeviceViewModelFactory sInstance;

    private DeviceBindRepository service;

    public static BindDeviceViewModelFactory getInstance(DeviceBindRepository service) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{service}, null, changeQuickRedirect, true,
              "8a8d44abd0e04f1e2cb54c471be76d6a");
      if (result != null) {
          return (BindDeviceViewModelFactory) result.result;
      }
      service = (DeviceBindRepository) ZeusTransformUtils.wrapperContextForParams(service, DeviceBindRepository.class, "jaldalix.plugin.union");
      // Only the service from the first call is kept; later calls get the existing factory, and
      // their argument is ignored.
      if (sInstance == null) {
          sInstance = new BindDeviceViewModelFactory(service);
      }
      return sInstance;
    }

    private BindDeviceViewModelFactory(DeviceBindRepository service) {
        service = (DeviceBindRepository) ZeusTransformUtils.wrapperContextForParams(service, DeviceBindRepository.class, "jaldalix.plugin.union");
        this.service = service;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{modelClass}, this, changeQuickRedirect, false,
                "c471cfab4e9fca824d7ef878c79b4a07");
        if (result != null) {
            return (T) result.result;
        }
        // The check matches BindDeviceViewModel and any of its supertypes, ViewModel included, so
        // all of those requests get a BindDeviceViewModel built with the stored service.
        if (modelClass.isAssignableFrom(BindDeviceViewModel.class)) {
            return (T) new BindDeviceViewModel(service);
        }
        return super.create(modelClass);
    }
}
