/*
 * Builds view models for a ViewModelProvider. It passes the repository held since construction
 * into SwitchAccountViewModel, and hands every other requested class to NewInstanceFactory's
 * default creation.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.optional.union.account.impl.switchaccount.viewmodel.SwitchAccountViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModel;
import jaldalix.android.arch.lifecycle.ViewModelProvider;

public class SwitchAccountViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    
    private SwitchAccountRepository repository;
    public SwitchAccountViewModelFactory(SwitchAccountRepository repository) {
        this.repository =  (SwitchAccountRepository) ZeusTransformUtils.wrapperContextForParams(repository,SwitchAccountRepository.class, "jaldalix.plugin.union");
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{modelClass}, this, changeQuickRedirect, false, "df77a984b36631ae9d5e7f3792012f2a");
        if (result != null) {
            return (T) result.result;
        }
        // isAssignableFrom also matches when a supertype of SwitchAccountViewModel is requested,
        // such as ViewModel itself. Such requests also receive a SwitchAccountViewModel built on
        // the repository.
        if (modelClass.isAssignableFrom(SwitchAccountViewModel.class)) {
            return (T) new SwitchAccountViewModel(repository);
        }
        return super.create(modelClass);
    }
}
