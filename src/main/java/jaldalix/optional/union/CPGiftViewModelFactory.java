package jaldalix.optional.union;

import com.bytedance.ttgame.tob.optional.union.account.impl.task.viewmodel.GameCPGiftViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModel;
import jaldalix.android.arch.lifecycle.ViewModelProvider;

/**
 * Creates {@link GameCPGiftViewModel} instances backed by the given repository.
 */
public class CPGiftViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public static ChangeQuickRedirect patchRedirect;

    private UserTaskReceiveRepository repository;

    public CPGiftViewModelFactory(UserTaskReceiveRepository repository) {
        // The repository is wrapped for "jaldalix.plugin.union" before it is stored, so every view
        // model built here shares that one wrapped instance.
        this.repository = (UserTaskReceiveRepository) ZeusTransformUtils.wrapperContextForParams(repository, UserTaskReceiveRepository.class, "jaldalix.plugin.union");
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{modelClass}, this, patchRedirect, false, "0ce2b158eed0bd598eabe7cf5d304706");
        if (result != null) {
            return (T) result.result;
        }
        // Any class GameCPGiftViewModel can be assigned to, ViewModel included, gets a
        // GameCPGiftViewModel; other classes go to the default factory, which needs a no-argument
        // constructor.
        return modelClass.isAssignableFrom(GameCPGiftViewModel.class) ? (T) new GameCPGiftViewModel(this.repository) : super.create(modelClass);
    }
}
