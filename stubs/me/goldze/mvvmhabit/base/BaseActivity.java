// Stand-in for MVVMHabit (me.goldze.mvvmhabit, not served): the activity base of the MVVM screens.
// onCreate inflates initContentView(), binds it (see Mvvm), makes the view model (initViewModel() or the
// screen's second type argument), ties it to the lifecycle, then runs initData() and initViewObservable().
package me.goldze.mvvmhabit.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public abstract class BaseActivity<V, VM extends BaseViewModel> extends BaseRxAppCompatActivity {
    protected V binding;
    protected VM viewModel;
    private int viewModelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam();
        initViewDataBinding(savedInstanceState);
        registerUiRequests();
        initData();
        initViewObservable();
        viewModel.registerRxBus();
    }

    @SuppressWarnings("unchecked")
    private void initViewDataBinding(Bundle savedInstanceState) {
        View root = getLayoutInflater().inflate(initContentView(savedInstanceState), null);
        setContentView(root);
        viewModelId = initVariableId();
        viewModel = initViewModel();
        if (viewModel == null) {
            viewModel = Mvvm.createViewModel(this, getApplication(), getClass());
        }
        binding = Mvvm.bind(getClass(), root, viewModelId, viewModel, this);
        getLifecycle().addObserver(viewModel);
    }

    private void registerUiRequests() {
        viewModel.uiRequests.observe(this, request -> {
            BaseViewModel.UiRequest r = (BaseViewModel.UiRequest) request;
            if (r == null || r.handled) {
                return;
            }
            r.handled = true;
            if (r.finish) {
                finish();
            } else {
                startContainerActivity(r.fragment, r.bundle);
            }
        });
    }

    public void startContainerActivity(String canonicalName, Bundle bundle) {
        Intent intent = new Intent(this, ContainerActivity.class);
        intent.putExtra(ContainerActivity.FRAGMENT, canonicalName);
        if (bundle != null) {
            intent.putExtra(ContainerActivity.BUNDLE, bundle);
        }
        startActivity(intent);
    }

    /**
     * MVVMHabit's onDestroy also unregisters the view model from its Messenger and unbinds the
     * binding, but this stub only removes the Rx bus hook and the lifecycle observer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            viewModel.removeRxBus();
            getLifecycle().removeObserver(viewModel);
        }
    }

    public abstract int initContentView(Bundle savedInstanceState);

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
}
