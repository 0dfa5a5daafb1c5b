/*
 * Lets a user prove they own a phone number before changing a password. Tapping the get-code view
 * asks the server to text a code to the entered number, and the submit button sends the number and
 * code for checking. Both paths first validate the number with PhoneUtils, build a parameter map,
 * subscribe to a UserApi call observed on the main thread, and register the Subscription in the
 * inherited subscriptions collection. A status-200 check opens MPasswordActivity with the number;
 * any other reply, including null, opens LoginActivity. initData must run after ButterKnife.bind,
 * because the timer and toolbar need the bound views.
 */
package cn.belreren.ezg.activity.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.api.UserApi;
import cn.belreren.ezg.models.ResponseMessage;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.utils.PhoneUtils;
import cn.belreren.ezg.utils.VerifyCodeTimer;
import cn.belreren.ezg.widget.ToastUtil;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class FindPasswordActivity extends BaseActivity {

    @BindView(R.id.login_phonenum)
    EditText loginPhonenum;
    @BindView(R.id.login_core)
    EditText loginCore;
    @BindView(R.id.login_getcore_tv)
    TextView loginGetcoreTv;

    @BindView(R.id.toolbar_mine_setting)
    Toolbar toolbarMineSetting;
    /**
     * Created in initData; both network calls on this screen go through it.
     */
    private UserApi apiService;
    private Context activityContext;
    /**
     * Shared progress action: attached through doOnSubscribe and handed to the DialogSubscriber
     * when checking a code, but not used when requesting one.
     */
    private ProgressDialogAction loadingAction;
    /**
     * Wraps loginGetcoreTv; started only after the server accepts a send request, never after a
     * failed one.
     */
    private VerifyCodeTimer countDownTimer;

    @BindView(R.id.activity_new_product_btn)
    Button activityNewProductBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_findpassword);
        // Must come before initData, which reads the bound toolbar and get-code view; those fields
        // are null until binding.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        initToolbar();
        apiService = new RetrofitManager().createService(UserApi.class);
        loadingAction = new ProgressDialogAction(this);
        activityContext = this;
        // Needs a non-null loginGetcoreTv, which is why this runs only after binding in onCreate.
        countDownTimer = new VerifyCodeTimer(loginGetcoreTv, 60000, 1000);
    }

    private void initToolbar() {
        setSupportActionBar(toolbarMineSetting);
        // getSupportActionBar is non-null here only because setSupportActionBar was just given the
        // bound toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbarMineSetting.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The up arrow only closes this screen and returns to whatever started it.
                FindPasswordActivity.this.finish();
            }
        });
    }

    @OnClick({
            R.id.login_getcore_tv,
            R.id.activity_new_product_btn})
    public void onClick(View view) {
        // Only the two ids listed in the OnClick annotation reach this switch.
        switch (view.getId()) {
            case R.id.login_getcore_tv:
                requestCode();
                break;

            case R.id.activity_new_product_btn:
                submitCode();
                break;
        }
    }

    /**
     * 提交验证码
     */
    private void submitCode() {
        // Final so the nested subscriber can forward the same number to MPasswordActivity.
        final String phone = loginPhonenum.getText().toString().trim();
        String code = loginCore.getText().toString().trim();
        // The number is checked before the code, so a bad number with an empty code reports only
        // the number case.
        if (!PhoneUtils.isPhoneNumber(phone)) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        } else if (code.isEmpty()) {
            Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();

        } else {
            // The server takes the keys telephone and code here, while requestCode sends the same
            // number under mobile, so the two maps are not interchangeable.
            HashMap<String, String> params = new HashMap<>();
            params.put("telephone", phone);
            params.put("code", code);
            // doOnSubscribe runs loadingAction when the subscription starts, before the request
            // goes out; the subscriber receives the same action.
            Subscription subscription = apiService.retrievePassword(params)
                    .doOnSubscribe(loadingAction)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DialogSubscriber(loadingAction, activityContext) {

                        @Override
                        public void onNext(Object o) {
                            // The cast assumes retrievePassword emits a ResponseMessage; any other
                            // type throws ClassCastException here.
                            handleCodeResponse((ResponseMessage) o);
                        }

                        public void handleCodeResponse(ResponseMessage res) {
                            // The null check comes before getStatus, so a null body takes the
                            // failure branch instead of throwing.
                            if (res != null && res.getStatus() == 200) {
                                //验证成功
                                Toast.makeText(FindPasswordActivity.this, "", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(activityContext, MPasswordActivity.class);
                                // MPasswordActivity receives the checked number under the phoneNum
                                // key.
                                intent.putExtra("phoneNum", phone);
                                startActivity(intent);
                            } else {
                                //验证失败
                                Toast.makeText(FindPasswordActivity.this, "", Toast.LENGTH_SHORT).show();
                                // finish is not called, so this screen stays on the back stack
                                // beneath LoginActivity.
                                Intent intent = new Intent(activityContext,LoginActivity.class);
                                startActivity(intent);
                            }

                        }
                    });
            // Kept so the inherited collection can release it together with the screen's other
            // subscriptions.
            subscriptions.add(subscription);
        }

    }

    /**
     * 请求获取验证码
     */
    private void requestCode() {
        // Read at tap time rather than cached, so the code goes to whatever number is in the field
        // now.
        String phone = loginPhonenum.getText().toString().trim();
        if (!PhoneUtils.isPhoneNumber(phone)) {
            ToastUtil.showToast(activityContext, "", 2000);
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("mobile", phone);
            // templateCode is the Integer 2, which is why this map holds Object values rather than
            // String.
            params.put("templateCode", 2);
            // Unlike submitCode, no loading action is attached to this request.
            Subscription subscription = apiService.sendVerificationCode(params)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DialogSubscriber(activityContext) {

                        @Override
                        public void onNext(Object o) {
                            handleSendResponse((ResponseMessage) o);
                        }

                        public void handleSendResponse(ResponseMessage res) {
                            if (res != null && res.getStatus() == 200) {
                                ToastUtil.showToast(activityContext, "请求成功，请注意你手机收到的信息", 2000);
                                // The countdown starts only on status 200, so a failed send leaves
                                // the timer idle.
                                countDownTimer.start();

                            } else {
                                ToastUtil.showToast(activityContext, "", 2000);
                                // A failed or null send reply also routes to LoginActivity, the
                                // same as a failed code check.
                                Intent intent = new Intent(activityContext,LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
            subscriptions.add(subscription);
        }
    }

}
