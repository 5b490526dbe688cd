/* Stand-in for the renamed Android architecture library (arch.lifecycle.ViewModelStore): the
 * ViewModels of one owner, by class name. */
package jaldalix.android.arch.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class ViewModelStore {

    private final Map<String, ViewModel> viewModels = new HashMap<>();

    final ViewModel get(String key) {
        return viewModels.get(key);
    }

    final void put(String key, ViewModel viewModel) {
        viewModels.put(key, viewModel);
    }

    public final void clear() {
        for (ViewModel viewModel : viewModels.values()) {
            viewModel.onCleared();
        }
        viewModels.clear();
    }
}
