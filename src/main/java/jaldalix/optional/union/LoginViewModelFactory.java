/*
 * ViewModel factory that gives every LoginViewModel it builds the same stored LoginRepository.
 * Other classes are built by NewInstanceFactory through their no-argument constructor.
 */
package jaldalix.optional.union;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.viewmodel.LoginViewModel;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.ViewModel;
import jaldalix.android.arch.lifecycle.ViewModelProvider;

public class LoginViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private LoginRepository presenter;

    public LoginViewModelFactory(LoginRepository presenter) {
        super();
        // Wrapping happens before the field is assigned, so create always hands out the wrapped
        // repository.
        presenter = (LoginRepository) ZeusTransformUtils.wrapperContextForParams(
                presenter, 
                LoginRepository.class, "jaldalix.plugin.union");
        this.presenter = presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // True for LoginViewModel and for any of its supertypes, such as ViewModel.class.
        if (modelClass.isAssignableFrom(LoginViewModel.class)) {
            return (T) new LoginViewModel(presenter);
        }
        return super.create(modelClass);
    }
}
