/*
 * Backs a personal profile screen: it fills observable fields bound to the layout and exposes
 * click commands that open web pages or Flutter routes. On each resume, getCurrent loads the name,
 * work code, avatar and phone number. With no network it builds these from a locally stored worker
 * record and a matching avatar file in the "yzwPic" folder. Otherwise it fires three independent
 * requests, for the user, the emergency contacts and the medical report. The emergency count and
 * report status are first stored in LoginManager and then read back by the setter methods, so the
 * shown text always follows the stored value. Web commands all go through
 * openWebContainerActivity, and a response code of 3000 from any request logs the user out and
 * skips every update.
 */
package cn.solbedor.laborxmajor.ui.personal;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableField;

import cn.solbedor.laborxmajor.R;
import cn.solbedor.laborxmajor.app.AppApplication;
import cn.solbedor.laborxmajor.database.YzwDatabase;
import cn.solbedor.laborxmajor.entity.HttpBaseResult;
import cn.solbedor.laborxmajor.entity.UserInfo;
import cn.solbedor.laborxmajor.entity.WorkInfo;
import cn.solbedor.laborxmajor.entity.YzwRouterInfo;
import cn.solbedor.laborxmajor.ui.base.viewmodel.ToolbarViewModel;
import cn.solbedor.laborxmajor.ui.common.WebAndToolbarFragment;
import cn.solbedor.laborxmajor.utils.LoginManager;
import cn.solbedor.laborxmajor.utils.flutter.FlutterHelper;
import cn.solbedor.laborxmajor.utils.flutter.RouterType;

import java.io.File;
import java.util.List;

import unnamed.AppPathUtils;
import unnamed.BindingAction;
import unnamed.BindingCommand;
import unnamed.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import unnamed.JsonParams;
import io.reactivex.Observable;
import unnamed.PersonalModel;
import unnamed.ResponseObserver;
import unnamed.RouterFragmentFactory;
import unnamed.RxUtils;

/**
 * PersonalModel supplies the request observables used below, reached through the inherited model
 * field.
 */
public class PersonalViewModel extends ToolbarViewModel<PersonalModel> {
    //名字
    public ObservableField<String> nameText = new ObservableField<>("");
    //工号
    public ObservableField<String> numberText = new ObservableField<>("工号：");
    //是否显示
    public ObservableField<Boolean> visibleFlag = new ObservableField<>(true);
    //头像链接
    public ObservableField<String> imgUrl = new ObservableField<>();
    //手机号
    public ObservableField<String> mobileNumberText = new ObservableField<>("");
    //紧急联系人
    public ObservableField<String> emergencyText = new ObservableField<>("");
    //体检报告
    public ObservableField<String> medicalReportStatusText = new ObservableField<>("");
    /**
     * Holds a View visibility constant rather than a boolean; it starts hidden and is changed only
     * by setEmergencyIconVisible.
     */
    public ObservableField<Integer> emergencyIconVisibility = new ObservableField<>(View.GONE);
    /**
     * Invoking this command does nothing, so a view can bind a click without triggering any
     * action.
     */
    public BindingCommand noopCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
        }
    });
    // 个人资料
    public BindingCommand editUserCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            openWebPage(PersonalViewModel.this,RouterFragmentFactory.getBaseUrl("/user_center/edit"));
        }
    });
    // 红包
    public BindingCommand redEnvelopesCommand = new BindingCommand<>(() -> {
        openWebContainerActivity(RouterFragmentFactory.getBaseUrl("/user_center/red_envelopes"));
    });
    // 工资单
    public BindingCommand payrollCommand = new BindingCommand<>(() -> {
        openWebContainerActivity(RouterFragmentFactory.getBaseUrl("user_center/payroll"));
    });
    // 我的考勤
    public BindingCommand attendanceCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // The route is passed as the enum ordinal, so reordering RouterType constants changes
            // which Flutter page opens.
            FlutterHelper.Companion.navigateTo(RouterType.MY_ATTENDANCE.ordinal());
        }
    });
    // 我的二维码
    public BindingCommand qrCodeCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            FlutterHelper.Companion.navigateTo(RouterType.MY_QR_CODE.ordinal());
        }
    });
    // 我的银行卡
    public BindingCommand bankCardCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            openWebPage(PersonalViewModel.this,RouterFragmentFactory.getBaseUrl("/user_center/bank_card"));
        }
    });
    // 实名获取认证状态
    public BindingCommand authenticationCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // Does not open a page directly: it first asks the server for the real-name state and
            // lets the response pick the page.
            getAuthenticationInfo();
        }
    });
    // 资料审批提交
    public BindingCommand approveSubmitCommand = new BindingCommand<>(() -> {
        openWebContainerActivity(RouterFragmentFactory.getBaseUrl("/user_center/approve/submit"));
    });
    // 我的电话
    public BindingCommand phoneCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            openWebPage(PersonalViewModel.this,RouterFragmentFactory.getBaseUrl("/user_center/phone"));
        }
    });
    // 紧急联系人
    public BindingCommand emergencyContactCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            openWebPage(PersonalViewModel.this,RouterFragmentFactory.getBaseUrl("/user_center/emergency_contact"));
        }
    });
    // 工人投诉
    public BindingCommand complaintsCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            openWebPage(PersonalViewModel.this,RouterFragmentFactory.getBaseUrl("/workers_complaints"));
        }
    });
    //体检报告
    public BindingCommand medicalReportCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // The flag is whatever getWorkerMedicalReport last stored in LoginManager, or the
            // earlier stored value if that request has not returned yet.
            boolean isReportConfirm = LoginManager.INSTANCE.getMedicalReportStatus();
            // A stored true opens "/user_center/medical_report" and a false opens
            // "/user_center/medical_report/report".
            String medicalReportUrl = isReportConfirm ? "/user_center/medical_report" :
                    "/user_center/medical_report/report";
            openWebPage(PersonalViewModel.this, RouterFragmentFactory.getBaseUrl(medicalReportUrl));
        }
    });
    //我的卡包
    public BindingCommand myCardCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            openWebPage(PersonalViewModel.this,RouterFragmentFactory.getBaseUrl("/user_center/my_card"));
        }
    });
    public BindingCommand settingCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            FlutterHelper.Companion.navigateTo(RouterType.SETTING.ordinal());
        }
    });

    public PersonalViewModel(Application application) {
        super(application);
    }

    public PersonalViewModel(Application application, PersonalModel model) {
        super(application, model);
    }

    /**
     * Static entry point used by the anonymous BindingAction classes, which pass this view model
     * in to reach the private method.
     */
    public static void openWebPage(PersonalViewModel viewModel,String url){
        viewModel.openWebContainerActivity(url);
    }

    /**
     * Wraps the URL in a Parcelable YzwRouterInfo under the "bundle_yzw_router" key and passes
     * WebAndToolbarFragment by canonical class name to the container activity.
     */
    private void openWebContainerActivity(String url){
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_yzw_router",new YzwRouterInfo(url));
        startContainerActivity(WebAndToolbarFragment.class.getCanonicalName(),bundle);
    }

    /**
     * The response data is turned back into JSON with Gson and read by key. TextUtils.isEmpty
     * treats a null idCard as empty, so both null and "" open the real-name entry page, while any
     * other value opens the detail page.
     */
    public void getAuthenticationInfo() {
        model.getAuthenticationInfo()
                .compose(RxUtils.schedulersTransformer()) //线程调度
                .compose(RxUtils.exceptionTransformer()) //网络错误的过滤和处理
                .doOnSubscribe(this) //请求与ViewModel周期同步
                .subscribe(new ResponseObserver<HttpBaseResult<Object>>() {
                    @Override
                    public void onNext(HttpBaseResult<Object> objectHttpBaseResult) {
                        // On code 3000 the user is logged out and no page is opened.
                        if(objectHttpBaseResult.getCode() == 3000){
                            LoginManager.INSTANCE.logout();
                            return;
                        }

                        Object data = objectHttpBaseResult.getData();
                        JsonParams jsonNode = new JsonParams(GsonUtils.toJson(data));
                        String idCard = jsonNode.key("idCard").stringValue();

                        if(TextUtils.isEmpty(idCard)){
                            openWebPage(PersonalViewModel.this,RouterFragmentFactory.getBaseUrl("/user_center/real-name"));
                        }else {
                            openWebPage(PersonalViewModel.this,RouterFragmentFactory.getBaseUrl("/user_center/real-name/detail"));
                        }
                    }

                    // A failed request opens no page and changes no field.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取当前登录用户信息
     */
    public void getCurrent() {

        // The network flag is read once per call, so a change in connectivity takes effect only on
        // the next getCurrent.
        if(!AppApplication.Companion.getNetworkConnected()){
            // The body runs when the observable is subscribed, not when it is created, so the
            // database and file reads happen inside the subscription.
            Observable<UserInfo> offlineObservable = Observable.create(emitter -> {
                final YzwDatabase yzwDatabase = YzwDatabase.Companion.get();

                WorkInfo workerInfo = yzwDatabase.getWorkerDao().getWorkerInfo(LoginManager.INSTANCE.getWorkerCode());

                // Lists the avatar files kept under the app's internal files path in the "yzwPic"
                // folder.
                List<File> files = FileUtils.listFilesInDir(AppPathUtils.getInternalAppFilesPath()+File.separator+ "yzwPic");

                // A missing worker record or an empty or absent folder ends the stream with the
                // "数据未缓存" error, leaving every field unchanged. RxJava's emitter drops the
                // onComplete that follows onError.
                if(workerInfo == null || files == null || files.size() == 0){
                    emitter.onError(new Exception("数据未缓存"));
                    emitter.onComplete();
                    return;
                }

                // Takes the first file whose name appears inside the stored head image string,
                // e.g. headImg ".../a1.jpg" matches file "a1.jpg". When headImg is null or nothing
                // matches, headPath stays null and the avatar URL is set to null.
                String headPath = null;
                for(File file:files){
                    if(workerInfo.getHeadImg() != null && workerInfo.getHeadImg().contains(file.getName())){
                        headPath = file.getPath();
                        break;
                    }
                }

                // The local file path stands in the image slot, and the last constructor argument
                // is left null.
                UserInfo userInfo = new UserInfo(workerInfo.getUserId(),headPath,
                        workerInfo.getUserName(),workerInfo.getWorkerCode(),workerInfo.getMobileNumber(),null);
                emitter.onNext(userInfo);
                emitter.onComplete();
            });

            // Unlike the online requests, this chain has no exceptionTransformer, so an error is
            // only printed.
            offlineObservable
                    .compose(RxUtils.schedulersTransformer())
                    .doOnSubscribe(this)
                    .subscribe(new ResponseObserver<UserInfo>() {
                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(UserInfo userInfo) {
                            setNameText(userInfo.getUserName());
                            setNumberText(userInfo.getWorkCode());
                            setImgUrl(userInfo.getImg());
                            setMobileNumberText(userInfo.getMobile());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            // Returning here keeps the offline path from also firing the three network requests.
            return;
        }

        // The three requests below are subscribed one after another but are not chained. They can
        // finish in any order, and each one updates only its own fields.
        model.getCurrent()
                .compose(RxUtils.schedulersTransformer()) //线程调度
                .compose(RxUtils.exceptionTransformer()) //网络错误的过滤和处理
                .doOnSubscribe(this) //请求与ViewModel周期同步
                .subscribe(new ResponseObserver<HttpBaseResult<UserInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(HttpBaseResult<UserInfo> objectHttpBaseResult) {

                        if(objectHttpBaseResult.getCode() == 3000){
                            LoginManager.INSTANCE.logout();
                            return;
                        }

                        Object data = objectHttpBaseResult.getData();
                        JsonParams jsonNode = new JsonParams(GsonUtils.toJson(data));
                        // Fields are read by JSON key after a Gson round trip rather than through
                        // the typed UserInfo.
                        String img = jsonNode.key("img").stringValue();
                        String userName = jsonNode.key("userName").stringValue();
                        String workCode = jsonNode.key("workCode").stringValue();
                        String mobile = jsonNode.key("mobile").stringValue();

                        setImgUrl(img);
                        setNameText(userName);
                        setNumberText(workCode);
                        setMobileNumberText(mobile);

                    }

                    @Override
                    public void onComplete() {

                    }
                });

            model.getEmergencyInfo()
                    .compose(RxUtils.schedulersTransformer()) //线程调度
                    .compose(RxUtils.exceptionTransformer()) //网络错误的过滤和处理
                    .doOnSubscribe(this) //请求与ViewModel周期同步
                    .subscribe(new ResponseObserver<HttpBaseResult<Object>>() {
                        @Override
                        public void onNext(HttpBaseResult<Object> emergencyInfoHttpBaseResult) {

                            if(emergencyInfoHttpBaseResult.getCode() == 3000){
                                LoginManager.INSTANCE.logout();
                                return;
                            }

                            // Same Gson round trip; only the "total" key is used.
                            Object data = emergencyInfoHttpBaseResult.getData();
                            JsonParams jsonNode = new JsonParams(GsonUtils.toJson(data));
                            // Read as a float and truncated to int, so a JSON value of 2 or 2.0
                            // both give 2.
                            int total = (int) jsonNode.key("total").floatValue();
                            // Stored before setEmergencyText runs, because that method reads the
                            // count back from LoginManager instead of taking it as a parameter.
                            LoginManager.INSTANCE.setEmergencyCount(total);

                            setEmergencyText();

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                        }
                    });

        model.getWorkerMedicalReport()
                .compose(RxUtils.schedulersTransformer()) //线程调度
                .compose(RxUtils.exceptionTransformer()) //网络错误的过滤和处理
                .doOnSubscribe(this) //请求与ViewModel周期同步
                .subscribe(new ResponseObserver<HttpBaseResult<Object>>() {
                    @Override
                    public void onNext(HttpBaseResult<Object> reportHttpBaseResult) {

                        if(reportHttpBaseResult.getCode() == 3000){
                            LoginManager.INSTANCE.logout();
                            return;
                        }

                        Object data = reportHttpBaseResult.getData();
                        JsonParams jsonNode = new JsonParams(GsonUtils.toJson(data));
                        // A non-empty id counts as an uploaded report; the flag is stored and then
                        // shown through setMedicalReportStatusText.
                        String id = jsonNode.key("id").stringValue();
                        LoginManager.INSTANCE.setMedicalReportStatus(id.length() > 0);
                        setMedicalReportStatusText();

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shows the counts and status already stored in LoginManager at once, before any request
     * returns.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        setEmergencyText();
        setMedicalReportStatusText();
    }

    /**
     * Refreshes the profile each time the screen resumes, so edits made on the opened web pages
     * show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        getCurrent();
    }

    /**
     * 设置紧急联系人动态图标是否显示
     */
    public void setEmergencyIconVisible() {
        Integer count = LoginManager.INSTANCE.getEmergencyCount();

        // The stored Integer is unboxed here; a count of 0 or less hides the icon and any positive
        // count shows it.
        emergencyIconVisibility.set(count <= 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置紧急联系人文字显示
     */
    public void setEmergencyText() {
        Integer count = LoginManager.INSTANCE.getEmergencyCount();
        // For example, a count of 3 gives "已设置3个", while 0 or a negative count gives "未设置".
        String emergencyContact = count <= 0 ? "未设置" : "已设置"+count+"个";

        emergencyText.set(emergencyContact);
        // Keeps the icon visibility in step with the text on every update.
        setEmergencyIconVisible();
    }

    /**
     * 设置用户头像链接
     */
    public void setImgUrl(String img) {
        imgUrl.set(img);
    }

    /**
     * 设置体检报告显示
     */
    public void setMedicalReportStatusText() {
        boolean isReportConfirm = LoginManager.INSTANCE.getMedicalReportStatus();
        // true gives "已上传" and false gives "未上传".
        String medicalReportConfirmStatus = isReportConfirm ? "已上传" : "未上传";
        medicalReportStatusText.set(medicalReportConfirmStatus);
    }

    /**
     * 设置手机号
     */
    public void setMobileNumberText(String mobile) {
        // Requires a non-null string. The first run of eleven digits has its middle four replaced,
        // e.g. "12345678901" becomes "123****8901". A string with no such run is shown unchanged.
        String number = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        mobileNumberText.set(number);
    }

    /**
     * 设置名字
     */
    public void setNameText(String name) {
        nameText.set(name);
    }

    /**
     * 设置工作人员号
     */
    public void setNumberText(String workCode) {
        // Inserts the work code into the my_work_number string resource through String.format,
        // replacing the initial label.
        numberText.set(String.format(getApplication().getResources().getString(R.string.my_work_number),workCode));
    }
}
