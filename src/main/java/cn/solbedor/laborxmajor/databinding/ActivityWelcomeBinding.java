package cn.solbedor.laborxmajor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import cn.solbedor.laborxmajor.R;

/** View binding of layout activity_welcome (WelcomeActivity). */
public final class ActivityWelcomeBinding {
    private final FrameLayout rootView;
    public final LinearLayout indicatorContainer;
    public final ImageView ivExperience;
    public final TextView tvConfirm;
    public final ViewPager2 viewPager;

    private ActivityWelcomeBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.indicatorContainer = rootView.findViewById(R.id.indicator_container);
        this.ivExperience = rootView.findViewById(R.id.iv_experience);
        this.tvConfirm = rootView.findViewById(R.id.tv_confirm);
        this.viewPager = rootView.findViewById(R.id.view_pager);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityWelcomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityWelcomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_welcome, parent, false);
        if (attachToParent) parent.addView(root);
        return new ActivityWelcomeBinding((FrameLayout) root);
    }
}
