package cn.solbedor.faceocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aglframework.smzh.AGLView;

import cn.solbedor.faceocr.R;
import cn.solbedor.faceocr.widget.AvatarRectView;

/** View binding of activity_ocr_camera (the face cameras' screen). */
public final class ActivityOcrCameraBinding {
    private final ConstraintLayout root;
    public final AGLView aglView;
    public final View aglFrame;
    public final View circleView;
    public final View frameView;
    public final ImageView ivScan;
    public final ImageView ivPreview;
    public final LinearLayout llMenu;
    public final View takeButton;
    public final View switchButton;
    public final View againButton;
    public final View confirmButton;
    public final TextView backText;
    public final TextView tvTips;
    public final View leftHalf;
    public final View rightHalf;
    public final AvatarRectView progressView;

    private ActivityOcrCameraBinding(ConstraintLayout root) {
        this.root = root;
        aglView = root.findViewById(R.id.agl_view);
        aglFrame = root.findViewById(R.id.agl_frame);
        circleView = root.findViewById(R.id.circle_view);
        frameView = root.findViewById(R.id.frame_view);
        ivScan = root.findViewById(R.id.iv_scan);
        ivPreview = root.findViewById(R.id.iv_preview);
        llMenu = root.findViewById(R.id.ll_menu);
        takeButton = root.findViewById(R.id.take_button);
        switchButton = root.findViewById(R.id.switch_button);
        againButton = root.findViewById(R.id.again_button);
        confirmButton = root.findViewById(R.id.confirm_button);
        backText = root.findViewById(R.id.back_text);
        tvTips = root.findViewById(R.id.tv_tips);
        leftHalf = root.findViewById(R.id.left_half);
        rightHalf = root.findViewById(R.id.right_half);
        progressView = root.findViewById(R.id.progress_view);
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static ActivityOcrCameraBinding inflate(LayoutInflater inflater) {
        return new ActivityOcrCameraBinding((ConstraintLayout) inflater.inflate(R.layout.activity_ocr_camera, null, false));
    }
}
