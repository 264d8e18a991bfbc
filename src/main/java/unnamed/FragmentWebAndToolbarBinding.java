/*
 * Wraps an already inflated web page layout with a toolbar, making the web view, refresh layout,
 * content and progress views public while keeping the toolbar parts private. Setting a view model
 * hands its six toolbar fields to AttachedFieldCallbacks, wires the three buttons to its commands
 * and paints the toolbar once. applyToolbar copies the fields onto the views and is also the
 * action given to the callbacks. A view model must be set before applyToolbar can run.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.Observable;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cn.solbedor.laborxmajor.BR;
import cn.solbedor.laborxmajor.R;
import cn.solbedor.laborxmajor.ui.common.WebAndToolbarViewModel;
import cn.solbedor.laborxmajor.ui.view.webview.YzwWebView;

/**
 * Binding of fragment_web_and_toolbar: its views, and the toolbar bound to the view model's fields
 * (colour, title colour, visibilities, back/close/more commands) as the layout's binding expressions do.
 */
public final class FragmentWebAndToolbarBinding {
    private final LinearLayout root;
    public final YzwWebView webView;
    public final SmartRefreshLayout refreshLayout;
    public final LinearLayout llContent;
    public final ProgressBar pbProgress;
    private final View toolbar;
    private final ImageView btnBack;
    private final ImageView btnClose;
    private final ImageView btnMore;
    private final TextView tvTitle;
    private WebAndToolbarViewModel viewModel;
    private final AttachedFieldCallbacks callbacks;

    private FragmentWebAndToolbarBinding(View root) {
        // Because of this cast, bind accepts only a root that is a LinearLayout; any other view
        // throws ClassCastException here.
        this.root = (LinearLayout) root;
        webView = root.findViewById(R.id.webview);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        llContent = root.findViewById(R.id.ll_content);
        pbProgress = root.findViewById(R.id.pb_progress);
        toolbar = root.findViewById(R.id.rl_toolbar);
        btnBack = root.findViewById(R.id.btn_toolbar_black);
        btnClose = root.findViewById(R.id.btn_close);
        btnMore = root.findViewById(R.id.btn_more);
        tvTitle = root.findViewById(R.id.tv_toolbar_title);
        callbacks = new AttachedFieldCallbacks(root, this::applyToolbar);
    }

    public static FragmentWebAndToolbarBinding bind(View root) {
        return new FragmentWebAndToolbarBinding(root);
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Any id other than BR.viewModel is declined with false and changes nothing; a value of
     * another type fails the cast.
     */
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) {
            return false;
        }
        setViewModel((WebAndToolbarViewModel) value);
        return true;
    }

    public void setViewModel(WebAndToolbarViewModel vm) {
        viewModel = vm;
        Observable[] fields = {vm.backgroundColor, vm.titleColor, vm.toolBarVisibility,
                vm.leftBackMenuVisibility, vm.rightIconMoreVisibility, vm.rightIconCloseVisibility};
        callbacks.bind(fields);
        // The listeners capture vm itself, so setting a new view model replaces them with
        // listeners that call the new model's commands.
        btnBack.setOnClickListener(v -> vm.backClick.execute());
        btnClose.setOnClickListener(v -> vm.closeClick.execute());
        btnMore.setOnClickListener(v -> vm.moreClick.execute());
        // Painting at once makes the toolbar show the current values instead of waiting for a
        // field to change.
        applyToolbar();
    }

    private void applyToolbar() {
        toolbar.setBackgroundColor(viewModel.backgroundColor.get());
        tvTitle.setTextColor(viewModel.titleColor.get());
        // The visibility fields are passed straight to setVisibility, so they must hold
        // View.VISIBLE, INVISIBLE or GONE.
        toolbar.setVisibility(viewModel.toolBarVisibility.get());
        btnBack.setVisibility(viewModel.leftBackMenuVisibility.get());
        btnMore.setVisibility(viewModel.rightIconMoreVisibility.get());
        btnClose.setVisibility(viewModel.rightIconCloseVisibility.get());
    }
}
