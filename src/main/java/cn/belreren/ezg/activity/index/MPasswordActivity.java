/*
 * Lets a user set a new password for the phone number passed in the launching intent's "phoneNum"
 * extra. onCreate binds the views, reads the number, then builds the API service, the loading
 * dialog action and the toolbar. The submit button calls submitNewPassword, which checks that both
 * entries match and pass PhoneUtils.isValidPassword, then sends the number with the MD5 of the
 * password to resetPassword. The response shows a success or failure toast and in either case
 * opens LoginActivity; the subscription is added to the inherited subscriptions collection.
 */
package cn.belreren.ezg.activity.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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
import cn.belreren.ezg.widget.ToastUtil;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;

/**
 * 登录修改密码
 */

public class MPasswordActivity extends BaseActivity {
    @BindView(R.id.toolbar_mine_setting)
    Toolbar toolbarMineSetting;
    @BindView(R.id.login_new_pw)
    EditText loginNewPw;
    @BindView(R.id.login_determine_pw)
    EditText loginDeterminePw;
    @BindView(R.id.login_mps_btn)
    Button loginMpsBtn;
    private Context context;
    private UserApi apiService;
    private ProgressDialogAction loadingAction;

    private String phoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_modifypassword);
        ButterKnife.bind(this);
        // Null if the launching intent lacks the extra; the value is put into the request without
        // any check.
        phoneNum = getIntent().getStringExtra("phoneNum");
        setupViews();
    }

    private void setupViews() {
        // The service and the dialog action are created before the button listener is attached
        // below, so submitNewPassword never finds them null.
        apiService = new RetrofitManager().createService(UserApi.class);
        loadingAction = new ProgressDialogAction(this);
        context = this;
        setupToolbar();
        loginMpsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNewPassword();
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar(toolbarMineSetting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarMineSetting.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void submitNewPassword() {
        String password = loginNewPw.getText().toString().trim();
        // Matching is checked before the rule, so two different entries get only the mismatch
        // toast; both sides are trimmed, so "abc " and "abc" count as equal.
        if (!password.equals(loginDeterminePw.getText().toString().trim())) {
            ToastUtil.showToast(context, "两次密码输入不一致，请重新输入", 2000);
        } else if (!PhoneUtils.isValidPassword(password)) {
            ToastUtil.showToast(context, "密码不符合规则，请重新输入", 2000);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("telephone", phoneNum);
            // Only the MD5 digest of the trimmed password is sent, under the key userpassword.
            params.put("userpassword", Md5Utils.md5(password));
            // The loading action runs when the request is subscribed, the DialogSubscriber is
            // given the same action, and results arrive on the main thread, so the toasts and
            // startActivity below run on the UI thread.
            Subscription subscription = apiService.resetPassword(params)
                    .doOnSubscribe(loadingAction)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DialogSubscriber(loadingAction, context) {
                        @Override
                        public void onNext(Object o) {
                            handleResponse((ResponseMessage)o);
                        }

                        public void handleResponse(ResponseMessage response) {
                            // A null body or any status other than 200 is shown as failure;
                            // LoginActivity is opened in both cases.
                            if (response != null && response.getStatus()==200) {
                                Toast.makeText(MPasswordActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(MPasswordActivity.this,"修改失败，请稍后尝试",Toast.LENGTH_SHORT).show();
                            }
                            Intent intent = new Intent(MPasswordActivity.this.context, LoginActivity.class);
                            MPasswordActivity.this.startActivity(intent);
                        }
                    });
            subscriptions.add(subscription);
        }
    }
}
