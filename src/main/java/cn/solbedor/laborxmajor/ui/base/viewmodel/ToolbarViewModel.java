/*
 * Holds the observable state a data-bound toolbar reads: the colors, whether the title is white,
 * and the visibility of the bar, the back arrow and the right-hand close and more icons. The
 * setters take View visibility constants or color strings and write them into these fields, so the
 * layout updates. The back, close and more click commands pass to overridable hooks. By default
 * back finishes the screen, while close and more do nothing until a subclass overrides them.
 */
package cn.solbedor.laborxmajor.ui.base.viewmodel;

import android.app.Application;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import me.goldze.mvvmhabit.base.BaseViewModel;

import unnamed.BindingAction;
import unnamed.BindingCommand;
import unnamed.BaseModel;
import unnamed.ColorUtils;

public class ToolbarViewModel<M extends BaseModel> extends BaseViewModel<M> {

    /**
     * Defaults: white background, black title, bar and back arrow visible, both right-hand icons
     * gone.
     */
    public ObservableInt backgroundColor = new ObservableInt(ColorUtils.parseColor("#FFFFFF"));
    public ObservableInt titleColor = new ObservableInt(ColorUtils.parseColor("#000000"));
    public ObservableBoolean titleWhite = new ObservableBoolean(false);
    public ObservableInt toolBarVisibility = new ObservableInt(View.VISIBLE);

    public ObservableInt leftBackMenuVisibility = new ObservableInt(View.VISIBLE);
    public ObservableInt rightIconMoreVisibility = new ObservableInt(View.GONE);
    public ObservableInt rightIconCloseVisibility = new ObservableInt(View.GONE);

    public ToolbarViewModel(Application application) {
        this(application, null);
    }

    public ToolbarViewModel(Application application, M model) {
        super(application, model);
    }

    public void setToolBarVisible(int visibility) {
        toolBarVisibility.set(visibility);
    }

    // 导航栏返回
    public void setLeftBackMenuVisible(int visibility) {
        leftBackMenuVisibility.set(visibility);
    }

    // 导航栏背景色
    public void setNavigationBarBackgroundColor(String color) {
        // If parsing throws IllegalArgumentException, the current background color is kept.
        try {
            backgroundColor.set(ColorUtils.parseColor(color));
        } catch (IllegalArgumentException ignored) {
        }
    }

    // 导航栏字体颜色
    public void setTitleColor(String color) {
        // Only the exact lowercase "white" gives white text. Any other value, even "#FFFFFF",
        // gives black. A null color throws NullPointerException.
        titleColor.set(ColorUtils.parseColor(color.equals("white") ? "#FFFFFF" : "#000000"));
        titleWhite.set(color.equals("white"));
    }

    // 导航栏右上角关闭按钮
    public void setRightIconCloseVisible(int visibility) {
        rightIconCloseVisibility.set(visibility);
    }

    // 导航栏右上角更多按钮
    public void setRightIconMoreVisible(int visibility) {
        rightIconMoreVisibility.set(visibility);
    }

    // 监听返回按钮
    public BindingCommand backClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            onBackClick();
        }
    });

    public void onBackClick() {
        finish();
    }

    // 监听关闭按钮
    public BindingCommand closeClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            onCloseClick();
        }
    });

    public void onCloseClick() {
    }

    // 监听更多按钮
    public BindingCommand moreClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            onMoreClick();
        }
    });

    public void onMoreClick() {
    }

    /**
     * Public reference to this instance, exposed as a field like the other bindable values.
     */
    public ToolbarViewModel self = this;
}
