package cn.solbedor.laborxmajor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Observable;

import com.bumptech.glide.Glide;

import cn.solbedor.laborxmajor.BR;
import cn.solbedor.laborxmajor.R;
import cn.solbedor.laborxmajor.ui.personal.PersonalViewModel;

import unnamed.AttachedFieldCallbacks;
import unnamed.BindingCommand;

/**
 * Binding of fragment_personal: the toolbar, the user's texts and avatar bound to PersonalViewModel's fields,
 * and each row to its command, as the layout's binding expressions do.
 */
public final class FragmentPersonalBinding {
    private final View root;
    private final View toolbar;
    private final View btnBack;
    private final TextView tvTitle;
    private final TextView tvName;
    private final TextView tvNumber;
    private final TextView tvMobile;
    private final TextView tvEmergency;
    private final TextView tvMedicalReport;
    private final ImageView ivAvatar;
    private final ImageView ivEmergency;
    private PersonalViewModel viewModel;
    private final AttachedFieldCallbacks callbacks;

    private FragmentPersonalBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.rl_toolbar);
        btnBack = root.findViewById(R.id.btn_toolbar_black);
        tvTitle = root.findViewById(R.id.tv_title);
        tvName = root.findViewById(R.id.tv_name);
        tvNumber = root.findViewById(R.id.tv_number);
        tvMobile = root.findViewById(R.id.tv_mobile);
        tvEmergency = root.findViewById(R.id.tv_emergency);
        tvMedicalReport = root.findViewById(R.id.tv_medical_report);
        ivAvatar = root.findViewById(R.id.iv_avatar);
        ivEmergency = root.findViewById(R.id.iv_emergency);
        callbacks = new AttachedFieldCallbacks(root, this::apply);
    }

    public static FragmentPersonalBinding bind(View root) {
        return new FragmentPersonalBinding(root);
    }

    public View getRoot() {
        return root;
    }

    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) {
            return false;
        }
        setViewModel((PersonalViewModel) value);
        return true;
    }

    public void setViewModel(PersonalViewModel vm) {
        viewModel = vm;
        Observable[] fields = {vm.backgroundColor, vm.titleColor, vm.toolBarVisibility, vm.leftBackMenuVisibility,
                vm.nameText, vm.numberText, vm.imgUrl, vm.mobileNumberText, vm.emergencyText,
                vm.medicalReportStatusText, vm.emergencyIconVisibility};
        callbacks.bind(fields);
        int[] ids = {R.id.btn_toolbar_black, R.id.ll_user, R.id.tv_red_envelopes, R.id.tv_payroll, R.id.tv_attendance,
                R.id.tv_qr_code, R.id.tv_bank_card, R.id.tv_authentication, R.id.tv_approve_submit, R.id.ll_phone,
                R.id.ll_emergency, R.id.tv_complaints, R.id.ll_medical_report, R.id.tv_my_card, R.id.tv_setting};
        BindingCommand[] commands = {vm.backClick, vm.editUserCommand, vm.redEnvelopesCommand, vm.payrollCommand,
                vm.attendanceCommand, vm.qrCodeCommand, vm.bankCardCommand, vm.authenticationCommand,
                vm.approveSubmitCommand, vm.phoneCommand, vm.emergencyContactCommand, vm.complaintsCommand,
                vm.medicalReportCommand, vm.myCardCommand, vm.settingCommand};
        for (int i = 0; i < ids.length; i++) {
            BindingCommand command = commands[i];
            root.findViewById(ids[i]).setOnClickListener(v -> command.execute());
        }
        apply();
    }

    private void apply() {
        toolbar.setBackgroundColor(viewModel.backgroundColor.get());
        tvTitle.setTextColor(viewModel.titleColor.get());
        toolbar.setVisibility(viewModel.toolBarVisibility.get());
        btnBack.setVisibility(viewModel.leftBackMenuVisibility.get());
        tvName.setText(viewModel.nameText.get());
        tvNumber.setText(viewModel.numberText.get());
        tvMobile.setText(viewModel.mobileNumberText.get());
        tvEmergency.setText(viewModel.emergencyText.get());
        tvMedicalReport.setText(viewModel.medicalReportStatusText.get());
        ivEmergency.setVisibility(viewModel.emergencyIconVisibility.get());
        Glide.with(ivAvatar).load(viewModel.imgUrl.get()).placeholder(R.drawable.avatar).into(ivAvatar);
    }
}
