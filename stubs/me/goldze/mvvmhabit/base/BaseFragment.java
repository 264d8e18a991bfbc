// Stand-in for MVVMHabit (me.goldze.mvvmhabit, not served): the fragment base of the MVVM screens, the
// fragment form of BaseActivity (see there). isBackPressed() lets ContainerActivity ask the fragment first.
package me.goldze.mvvmhabit.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment<V, VM extends BaseViewModel> extends Fragment {
    protected V binding;
    protected VM viewModel;
    private int viewModelId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This inflates the layout plainly and binds it later in onViewCreated by reflection,
        // whereas MVVMHabit inflates it here through DataBindingUtil and keeps the binding.
        return inflater.inflate(initContentView(inflater, container, savedInstanceState), container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModelId = initVariableId();
        viewModel = initViewModel();
        if (viewModel == null) {
            viewModel = Mvvm.createViewModel(this, requireActivity().getApplication(), getClass());
        }
        binding = Mvvm.bind(getClass(), view, viewModelId, viewModel, getViewLifecycleOwner());
        getLifecycle().addObserver(viewModel);
        viewModel.uiRequests.observe(getViewLifecycleOwner(), request -> {
            BaseViewModel.UiRequest r = (BaseViewModel.UiRequest) request;
            if (r == null || r.handled) {
                return;
            }
            r.handled = true;
            if (r.finish) {
                requireActivity().finish();
            } else {
                startContainerActivity(r.fragment, r.bundle);
            }
        });
        initData();
        initViewObservable();
        viewModel.registerRxBus();
    }

    /**
     * MVVMHabit's onDestroyView also unregisters the view model from its Messenger and unbinds the
     * binding, but this stub only removes the Rx bus hook and the lifecycle observer.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewModel != null) {
            viewModel.removeRxBus();
            getLifecycle().removeObserver(viewModel);
        }
    }

    public void startContainerActivity(String canonicalName, Bundle bundle) {
        Intent intent = new Intent(requireContext(), ContainerActivity.class);
        intent.putExtra(ContainerActivity.FRAGMENT, canonicalName);
        if (bundle != null) {
            intent.putExtra(ContainerActivity.BUNDLE, bundle);
        }
        startActivity(intent);
    }

    public abstract int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public abstract int initVariableId();

    public VM initViewModel() {
        return null;
    }

    public void initParam() {
    }

    public void initData() {
    }

    public void initViewObservable() {
    }

    /** True when the fragment handled the back key itself. */
    public boolean isBackPressed() {
        return false;
    }
}
