/*
 * Password-change form driven by a phone number and an SMS verification code. Tapping the get-code
 * view checks the phone and asks UserApi to send a code with template code 3, then starts the
 * countdown timer when the status is 200. Submitting checks all four fields, sends the phone, the
 * MD5 of the new password and the code through modifyUser, and finishes the screen on status 200.
 * The activity is itself the click listener for both views.
 */
package cn.belreren.ezg.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.api.UserApi;
import cn.belreren.ezg.models.ResponseMessage;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.utils.Md5Utils;
import cn.belreren.ezg.utils.PhoneUtils;
import cn.belreren.ezg.utils.VerifyCodeTimer;
import cn.belreren.ezg.widget.ToastUtil;

import java.util.HashMap;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;

/**
 * Implements View.OnClickListener so that one onClick handles both the get-code view and the
 * submit button, switching on the view id.
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar_mine_modifypassword)
    Toolbar toolbarMineModifypassword;
    @BindView(R.id.phonenum_et)
    EditText phonenumEt;
    @BindView(R.id.getcode_tv)
    TextView getcodeTv;
    @BindView(R.id.new_password_et)
    EditText newPasswordEt;
    @BindView(R.id.confirm_password_et)
    EditText confirmPasswordEt;
    @BindView(R.id.verification_code_et)
    EditText verificationCodeEt;
    @BindView(R.id.activity_new_product_btn)
    Button activityNewProductBtn;
    private Context context;
    private UserApi apiService;
    private ProgressDialogAction loadingAction;
    /**
     * Built once in initViews over the get-code view and started only after a successful code
     * request.
     */
    private VerifyCodeTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_modifypassword);
        ButterKnife.bind(this);
        apiService = new RetrofitManager().createService(UserApi.class);
        loadingAction = new ProgressDialogAction(this);
        context = this;
        initViews();
    }

    private void initViews() {
        initToolbar();
        getcodeTv.setOnClickListener(this);
        activityNewProductBtn.setOnClickListener(this);
        countDownTimer = new VerifyCodeTimer(getcodeTv, 60000, 1000);
    }

    private void initToolbar() {
        setSupportActionBar(toolbarMineModifypassword);
        // The navigation listener below finishes the activity, so the up arrow acts as back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarMineModifypassword.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_new_product_btn:
                submitNewPassword();
                break;
            case R.id.getcode_tv:
                requestVerificationCode();
                break;
        }

    }

    /**
     * 点击 提交 发送修改密码的网络请求
     */

    private void submitNewPassword() {
        // Values are trimmed, so input made only of spaces counts as empty in the first check.
        String phone = phonenumEt.getText().toString().trim();
        String password = newPasswordEt.getText().toString().trim();
        String confirmPassword = confirmPasswordEt.getText().toString().trim();
        String verificationCode = verificationCodeEt.getText().toString().trim();

        // Checks run in order and stop at the first failure: emptiness, phone format, match, then
        // password rules; for example "abc" vs "abd" reports the mismatch and the password rules
        // are never checked.
        if (phone.isEmpty() || password.isEmpty() || confirmPassword.isEmpty() || verificationCode.isEmpty()) {
            ToastUtil.showToast(context, "以上信息必须全部填写", 2000);
            return;
        }
        if (!PhoneUtils.isValidPhone(phone)) {
            ToastUtil.showToast(context, "", 2000);
            return;
        }
        if (!password.equals(confirmPassword)) {
            ToastUtil.showToast(context, "两次密码输入不一致，请重新输入", 2000);
            return;
        }
        if (!PhoneUtils.isValidPassword(password)) {
            ToastUtil.showToast(context, "", 2000);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("telephone", phone);//手机号
        // Only the MD5 of the new password is sent; confirmPassword is used just for the local
        // match check.
        params.put("userpassword", Md5Utils.md5(password)); //密码
        params.put("code", verificationCode); //验证码

        Subscription subscription = apiService.modifyUser(params)
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(loadingAction, context) {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((ResponseMessage) o);
                    }

                    public void handleResponse(ResponseMessage message) {
                        // A null message is treated like a failure; on status 200 the screen
                        // closes.
                        if (message != null && message.getStatus() == 200) {
                            ToastUtil.showToast(context, "", 2000);
                            finish();
                        } else {
                            ToastUtil.showToast(context, "", 2000);
                        }
                    }
                });
        subscriptions.add(subscription);

    }

    /**
     * 点击 获取验证码
     */
    private void requestVerificationCode() {
        // Needs only the phone field; the other inputs are not checked for a code request.
        String phone = phonenumEt.getText().toString().trim();
        if (!PhoneUtils.isValidPhone(phone)) {
            ToastUtil.showToast(context, "", 2000);
            return;
        }
        // Object values let the integer template code sit in the same map as the phone string.
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phone);

        params.put("templateCode", 3);//修改密码

        Subscription subscription = apiService.sendVerificationCode(params)
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(loadingAction, context) {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((ResponseMessage) o);
                    }

                    public void handleResponse(ResponseMessage message) {
                        if (message != null && message.getStatus() == 200) {
                            ToastUtil.showToast(context, "请求成功，请注意你手机收到的信息", 2000);
                            // On failure the timer is not started.
                            countDownTimer.start();
                        } else {
                            ToastUtil.showToast(context, "", 2000);
                        }
                    }
                });
        subscriptions.add(subscription);
    }


}
