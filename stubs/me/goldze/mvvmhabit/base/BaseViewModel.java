// Stand-in for MVVMHabit (me.goldze.mvvmhabit, not served): the view-model base. It follows the screen's
// lifecycle (onCreate ... onDestroy), holds the model, keeps the Rx subscriptions made with doOnSubscribe(this)
// until it is cleared, and asks its screen to finish or to open a ContainerActivity.
package me.goldze.mvvmhabit.base;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class BaseViewModel<M> extends AndroidViewModel implements LifecycleEventObserver, Consumer<Disposable> {
    protected M model;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** Requests for the screen: finish it, or open a ContainerActivity. Each is handled once. */
    final MutableLiveData<UiRequest> uiRequests = new MutableLiveData<>();

    public BaseViewModel(@NonNull Application application) {
        this(application, null);
    }

    public BaseViewModel(@NonNull Application application, M model) {
        super(application);
        this.model = model;
    }

    /** Keeps a subscription until this view model is cleared (used as {@code doOnSubscribe(this)}). */
    @Override
    public void accept(Disposable disposable) {
        disposables.add(disposable);
    }

    public void startContainerActivity(String canonicalName, Bundle bundle) {
        request(new UiRequest(false, canonicalName, bundle));
    }

    public void finish() {
        request(new UiRequest(true, null, null));
    }

    private void request(UiRequest request) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            uiRequests.setValue(request);
        } else {
            uiRequests.postValue(request);
        }
    }

    public void registerRxBus() {
    }

    public void removeRxBus() {
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE: onCreate(); break;
            case ON_START: onStart(); break;
            case ON_RESUME: onResume(); break;
            case ON_PAUSE: onPause(); break;
            case ON_STOP: onStop(); break;
            case ON_DESTROY: onDestroy(); break;
            default: break;
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }

    static final class UiRequest {
        final boolean finish;
        final String fragment;
        final Bundle bundle;
        boolean handled;

        UiRequest(boolean finish, String fragment, Bundle bundle) {
            this.finish = finish;
            this.fragment = fragment;
            this.bundle = bundle;
        }
    }
}
