/*
 * ViewModel factory that passes one stored SecondLoginRepository to every SecondaryLoginViewModel
 * it builds. Any other class is delegated to NewInstanceFactory, which needs a no-argument
 * constructor.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.SecondaryLoginViewModel;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModel;
import jaldalix.android.arch.lifecycle.ViewModelProvider;

public class SecondaryLoginViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private SecondLoginRepository presenter;

    public SecondaryLoginViewModelFactory(SecondLoginRepository presenter) {
        super();
        // The parameter is reassigned after wrapping, so the field stores the wrapped repository
        // and not the raw argument.
        presenter = (SecondLoginRepository) ZeusTransformUtils.wrapperContextForParams(
                presenter, 
                SecondLoginRepository.class, "jaldalix.plugin.union");
        this.presenter = presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom also matches supertypes, so a request for ViewModel.class itself gets a
        // SecondaryLoginViewModel.
        if (modelClass.isAssignableFrom(SecondaryLoginViewModel.class)) {
            return (T) new SecondaryLoginViewModel(presenter);
        }
        return super.create(modelClass);
    }
}
