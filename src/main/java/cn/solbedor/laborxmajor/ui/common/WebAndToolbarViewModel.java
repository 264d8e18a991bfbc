/*
 * Extends the toolbar model for a web screen. Toolbar clicks become one-shot events for the view
 * to observe, and Boolean RxBus posts are relayed into busEvent. Back and more clicks only fire
 * backEvent and moreEvent, leaving the handling to the observer, while close finishes the screen.
 * registerRxBus and removeRxBus work as a pair: the subscription is kept in busDisposable and
 * removed from RxSubscriptions by that same reference.
 */
package cn.solbedor.laborxmajor.ui.common;

import android.app.Application;
import android.view.View;

import cn.solbedor.laborxmajor.ui.base.viewmodel.ToolbarViewModel;

import io.reactivex.disposables.Disposable;
import unnamed.RxBus;
import unnamed.SingleLiveEvent;
import unnamed.RxSubscriptions;
import unnamed.BaseModel;
import io.reactivex.functions.Consumer;

public class WebAndToolbarViewModel extends ToolbarViewModel {
    public Disposable busDisposable;

    public SingleLiveEvent<Boolean> busEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Boolean> backEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Boolean> moreEvent = new SingleLiveEvent<>();

    public WebAndToolbarViewModel(Application application) {
        super(application);
    }

    public WebAndToolbarViewModel(Application application, BaseModel model) {
        super(application, model);
    }

    /**
     * 是否显示返回箭头
     */
    public void showBack(boolean show) {
        // Hiding uses GONE, so the arrow also gives up its layout space.
        setLeftBackMenuVisible(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否显示工具栏
     */
    public void showToolBar(boolean show) {
        setToolBarVisible(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackClick() {
        // Replaces the base finish(), so back no longer closes the screen on its own; the view
        // decides what to do.
        backEvent.call();
    }

    @Override
    public void onCloseClick() {
        finish();
    }

    @Override
    public void onMoreClick() {
        moreEvent.call();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // 注册RxBus
    @Override
    public void registerRxBus() {
        super.registerRxBus();
        // Subscribes to Boolean posts on RxBus and republishes each value through busEvent.
        busDisposable = RxBus.getDefault().toObservable(Boolean.class)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean value) throws Exception {
                        busEvent.setValue(value);
                    }
                });
        // Added to RxSubscriptions so removeRxBus can take it off again by the same reference.
        RxSubscriptions.add(busDisposable);
    }

    // 移除RxBus
    @Override
    public void removeRxBus() {
        super.removeRxBus();
        RxSubscriptions.remove(busDisposable);
    }
}
