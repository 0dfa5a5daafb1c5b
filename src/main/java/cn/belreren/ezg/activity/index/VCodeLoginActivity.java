/*
 * Logs a user in with a phone number and an SMS code in two network steps. Tapping the get-code
 * text checks the number and calls sendVerificationCode; on status 200 a 60-second countdown runs
 * on that text, otherwise the user is sent to LoginActivity. Tapping the login button wipes the
 * stored login preferences and sends number and code to authenticateMobile. A non-empty returned
 * code makes it save the account and trade that code through fetchToken, and a non-empty access
 * token is stored before enterHome opens HomeActivity.
 */
package cn.belreren.ezg.activity.index;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.activity.HomeActivity;
import cn.belreren.ezg.api.UserApi;
import cn.belreren.ezg.models.ResponseMessage;
import cn.belreren.ezg.models.login.LoginAuthRequest;
import cn.belreren.ezg.models.login.LoginAuthResponse;
import cn.belreren.ezg.models.login.LoginTokenRequest;
import cn.belreren.ezg.models.login.LoginTokenResponse;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.system.LaucherApplication;
import cn.belreren.ezg.utils.FormatUtils;
import cn.belreren.ezg.utils.PhoneUtils;
import cn.belreren.ezg.utils.VerifyCodeTimer;
import cn.belreren.ezg.widget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;

/**
 * 验证码登录
 */
public class VCodeLoginActivity extends BaseActivity {

    private Context context;
    //Login with Verification Code
    @BindView(R.id.toolbar_login_vc)
    Toolbar toolbarLoginVc;
    @BindView(R.id.login_vc_phonenum)
    EditText loginVcPhonenum;
    @BindView(R.id.login_vc_core)
    EditText loginVcCore;
    @BindView(R.id.login_vc_getcore_tv)
    TextView loginVcGetcoreTv;
    @BindView(R.id.activity_login_cv_btn)
    Button activityLoginCvBtn;

    private UserApi apiService;
    /**
     * Converts the login history list to and from JSON in saveAccount.
     */
    private com.google.gson.Gson gson;
    /**
     * Built in initData with a 60000 ms total and a 1000 ms step, tied to the get-code text; it is
     * started only after a successful code request.
     */
    private VerifyCodeTimer countDownTimer;
    private ProgressDialogAction loadingAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_vc);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        apiService = new RetrofitManager().createService(UserApi.class);
        loadingAction = new ProgressDialogAction(this);
        context = this;
        gson = new com.google.gson.Gson();
        countDownTimer = new VerifyCodeTimer(loginVcGetcoreTv, 60000L, 1000L);
        setupToolbar();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbarLoginVc);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarLoginVc.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Both views share this handler and are told apart by id; any other id does nothing.
     */
    @OnClick({R.id.login_vc_getcore_tv, R.id.activity_login_cv_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_vc_getcore_tv:
                requestVerifyCode();
                break;
            case R.id.activity_login_cv_btn:
                login();
                break;
        }
    }

    private void login() {
        final String account = loginVcPhonenum.getText().toString().trim();
        String vCode = loginVcCore.getText().toString().trim();
        // Only FormatUtils.isEmpty is applied to the two fields here; the phone format check used
        // by requestVerifyCode is not repeated.
        if (FormatUtils.isEmpty(account) || FormatUtils.isEmpty(vCode)) {
            ToastUtil.showToast(context, "手机号或者验证码不能为空", 2000);
        } else {
            // Wipes every key in the login prefs "", including any stored access token, before
            // authenticating. A failed attempt therefore leaves no earlier session behind.
            clearLoginInfo();
            LoginAuthRequest loginAuthRequest = new LoginAuthRequest(account, vCode);
            apiService.authenticateMobile(loginAuthRequest)
                    .doOnSubscribe(loadingAction)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DialogSubscriber(loadingAction, context) {
                        @Override
                        public void onNext(Object o) {
                            handleResponse((LoginAuthResponse)o);
                        }

                        public void handleResponse(LoginAuthResponse response) {
                            // The returned code is passed on to loginWithToken; the account is
                            // saved first, so it stays stored even if the token exchange then
                            // fails. A null response or empty code ends the flow with no further
                            // action in this handler.
                            if (response != null && FormatUtils.isNotEmpty(response.getCode())) {
                                saveAccount(account);
                                loginWithToken(response.getCode());
                            }
                        }
                    });
        }
    }

    private void requestVerifyCode() {
        final String phone = loginVcPhonenum.getText().toString().trim();
        if (!PhoneUtils.isValidPhone(phone)) {
            ToastUtil.showToast(context, "请输入正确的电话号码", 2000);
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("mobile", phone);
            // Sent as an integer, not a string, since the map holds Object values.
            params.put("templateCode", 1);
            // Unlike the login requests, this chain has no loadingAction applied.
            Subscription subscription = apiService.sendVerificationCode(params)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DialogSubscriber(context) {
                        @Override
                        public void onNext(Object o) {
                            handleResponse((ResponseMessage)o);
                        }

                        public void handleResponse(ResponseMessage response) {
                            if (response != null && response.getStatus()==200) {
                                ToastUtil.showToast(VCodeLoginActivity.this.context, "请求成功，请注意你手机收到的信息", 2000);
                                countDownTimer.start();
                            } else {
                                ToastUtil.showToast(VCodeLoginActivity.this.context, "请求失败", 2000);
                                Intent intent = new Intent(VCodeLoginActivity.this.context, LoginActivity.class);
                                VCodeLoginActivity.this.startActivity(intent);
                            }
                        }
                    });
            subscriptions.add(subscription);
        }
    }

    /**
     * Second step of login, reached only from the authenticateMobile handler: trades the code it
     * returned for an access token.
     */
    private void loginWithToken(String code) {
        LoginTokenRequest loginTokenRequest = new LoginTokenRequest(code);
        apiService.fetchToken(loginTokenRequest)
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(loadingAction, context) {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((LoginTokenResponse)o);
                    }

                    public void handleResponse(LoginTokenResponse response) {
                        // A null response or empty token leaves the user on this screen; the
                        // preferences were cleared before authenticating, so they then hold the
                        // account but no access token.
                        if (response != null && FormatUtils.isNotEmpty(response.getAccessToken())) {
                            saveAccessToken(response.getAccessToken());
                            enterHome();
                        }
                    }
                });
    }

    private void saveAccount(String account) {
        //保存登录账号
        SharedPreferences preferences = getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("account", account);
        // commit writes synchronously and returns whether it succeeded; that result is ignored.
        editor.commit();
        //保存登录账号的历史记录
        SharedPreferences prfs = getSharedPreferences("ezg_users", Context.MODE_PRIVATE);
        String usersStr = prfs.getString("users", "");
        // history is null when nothing has been stored yet, and the loop below is then skipped.
        List<String> history = gson.fromJson(usersStr, new com.google.gson.reflect.TypeToken<List<String>>() {
        }.getType());
        // Builds a most-recent-first list of at most five: the current account first, then earlier
        // entries in order, skipping ones equal to it. Example: history [b, a, c, d, e, f] with
        // account a gives [a, b, c, d, e], because the loop breaks when f is reached with five
        // entries present.
        List<String> users = new ArrayList<>();
        users.add(account);
        if (history != null)
            for (String item : history) {
                if (users.size() > 4) break;
                if (item.equals(account)) continue;
                users.add(item);
            }
        SharedPreferences.Editor prfsEditor = prfs.edit();
        prfsEditor.putString("users", gson.toJson(users));
        prfsEditor.commit();
    }

    private void saveAccessToken(String accessToken) {
        SharedPreferences pref = getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("accessToken", accessToken);
        editor.commit();
    }

    private void clearLoginInfo() {
        SharedPreferences preferences = getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // commit applies the clear synchronously, so the file is empty before authenticateMobile
        // is subscribed.
        editor.clear().commit();
    }

    private void enterHome() {
        ((LaucherApplication) getApplication()).finishAllActivities();
        Intent intent = new Intent();
        intent.setClass(this, HomeActivity.class);
        startActivity(intent);
    }
}
