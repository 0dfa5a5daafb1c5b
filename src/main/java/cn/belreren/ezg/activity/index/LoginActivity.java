/*
 * Login screen that checks a phone and password are entered, then runs two steps: authenticate
 * returns a code, and fetchToken trades that code for an access token. On success the token is
 * saved, the application finishes its other activities and HomeActivity opens. Each successful
 * authentication also updates a recent-first account history of at most five entries, stored as
 * JSON. That history fills a dropdown popup under the account field. Other taps open
 * verification-code login, H5Activity with a registration page address, or FindPasswordActivity.
 */
package cn.belreren.ezg.activity.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.activity.HomeActivity;
import cn.belreren.ezg.activity.mine.H5Activity;
import cn.belreren.ezg.api.UserApi;
import cn.belreren.ezg.models.login.LoginAuthRequest;
import cn.belreren.ezg.models.login.LoginAuthResponse;
import cn.belreren.ezg.models.login.LoginTokenRequest;
import cn.belreren.ezg.models.login.LoginTokenResponse;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.system.LaucherApplication;
import cn.belreren.ezg.utils.FormatUtils;
import cn.belreren.ezg.utils.Md5Utils;
import cn.belreren.ezg.widget.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.tv_phone_to_reg)
    TextView tvPhoneToReg;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_login_register)
    TextView loginRegister;
    @BindView(R.id.tv_login_findpwd)
    TextView tvLoginFindpwd;
    @BindView(R.id.edt_login_phone)
    EditText edtLoginPhone;
    @BindView(R.id.edt_login_psw)
    EditText edtLoginPsw;
    @BindView(R.id.imv_user_more)
    ImageView imvUserMore;
    @BindView(R.id.ll_login_user)
    LinearLayout llLoginUser;
    @BindView(R.id.chk_login_pwd)
    CheckBox chkLoginPwd;
    @BindView(R.id.rl_logint_main)
    RelativeLayout rlLogintMain;
    private Context activityContext;
    private UserApi apiService;
    /**
     * Shared by both network steps, which attach it through doOnSubscribe and pass it to their
     * DialogSubscriber.
     */
    private ProgressDialogAction loadingAction;
    /**
     * One instance is reused for reading and writing the account history list.
     */
    private Gson gson;
    /**
     * Created anew on each tap of imvUserMore, so it stays null until the first tap.
     */
    private PopupWindow userPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        activityContext = this;
        loadingAction = new ProgressDialogAction(activityContext);
        gson = new Gson();
        apiService = new RetrofitManager().createService(UserApi.class);

        // initListeners also builds the history popup, which reads the history once; accounts
        // saved later in this session appear only after the activity is recreated.
        initListeners();
    }

    private void initListeners() {
        edtLoginPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return actionId == EditorInfo.IME_ACTION_NEXT && KeyEvent.KEYCODE_ENTER == actionId;
            }
        });
        edtLoginPsw.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return actionId == EditorInfo.IME_ACTION_DONE && KeyEvent.KEYCODE_ENTER == actionId;
            }
        });

        chkLoginPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    edtLoginPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    edtLoginPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Keeps the cursor after the last character once the display mode changes.
                edtLoginPsw.setSelection(edtLoginPsw.getText().length());
            }
        });
        this.initUserPopup();
    }

    private void initUserPopup() {
        final ListView popupList = new ListView(this);
        popupList.setVerticalScrollBarEnabled(false);
        // Nothing is set up when no history exists, so a tap on imvUserMore then does nothing.
        final List<String> history = loadUserHistory();
        if (history != null && history.size() != 0) {
            final ArrayAdapter<String> adapter =
                    new ArrayAdapter<>(LoginActivity.this,
                            android.R.layout.simple_list_item_1, history);

            popupList.setAdapter(adapter);
            popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // history is the same list the adapter shows, so position i is the tapped
                    // account.
                    edtLoginPhone.setText(history.get(i));
                    if (userPopup != null) {
                        userPopup.dismiss();
                    }
                }
            });

            imvUserMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("LoginActivity", "=====>showPop");
                    // Measures the first row with unspecified constraints (0, 0) to get the height
                    // of one row.
                    View listViewItem = adapter.getView(0, null, popupList);
                    listViewItem.measure(0, 0);
                    int height = 0;
                    // The popup is one row tall for a single account and two rows tall otherwise,
                    // so three to five accounts scroll; a 120 px row with four accounts gives 240
                    // px.
                    if (history.size() < 2) {
                        height = listViewItem.getMeasuredHeight();

                    } else {
                        height = listViewItem.getMeasuredHeight() * 2;
                    }
                    Log.d("LoginActivity", "====>height:" + height);
                    // Matches the width of llLoginUser, which has been laid out by the time the
                    // user can tap.
                    userPopup = new PopupWindow(popupList, llLoginUser.getWidth(), height);
                    userPopup.setBackgroundDrawable(ContextCompat.getDrawable(activityContext, R.drawable.btn_white));
                    userPopup.setOutsideTouchable(true);
                    userPopup.showAsDropDown(llLoginUser);
                }
            });
        }
    }


    @OnClick({R.id.btn_login, R.id.tv_phone_to_reg, R.id.tv_login_register, R.id.tv_login_findpwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                attemptLogin();
                break;
            case R.id.tv_phone_to_reg:
                // Passes whatever is typed, even an empty string, to VCodeLoginActivity under the
                // phone key.
                String phone = edtLoginPhone.getText().toString();
                Intent i = new Intent(activityContext, VCodeLoginActivity.class);
                i.putExtra("phone", phone);
                startActivity(i);
                break;
            case R.id.tv_login_register:
                Intent intent = new Intent(activityContext, H5Activity.class);
                intent.putExtra("uri", "https://shop.example/app/register.html");
                startActivity(intent);
                break;
            case R.id.tv_login_findpwd:
                Intent findPasswordIntent = new Intent(this, FindPasswordActivity.class);
                startActivity(findPasswordIntent);
                break;
        }
    }

    private void attemptLogin() {
        String phone = edtLoginPhone.getText().toString();
        String psw = edtLoginPsw.getText().toString();
        // Unlike FindPasswordActivity, the input is not trimmed before this check.
        if (FormatUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, R.string.login_null_account, 1300);
        } else if (FormatUtils.isEmpty(psw)) {
            ToastUtil.showToast(this, R.string.login_null_psw, 1300);
        } else {
            // loginAuth reads both fields again instead of taking them as arguments.
            loginAuth();
        }
    }

    private void loginAuth() {
        // Wipes every key in that preferences file, including any saved token and account, before
        // the new attempt; a failed login leaves it empty.
        clearPrefs();
        final String phone = edtLoginPhone.getText().toString();
        String psw = edtLoginPsw.getText().toString();
        // The request carries the Md5Utils digest of the password, not the typed text.
        psw = Md5Utils.md5(psw);
        LoginAuthRequest loginAuthRequest = new LoginAuthRequest(phone, psw, true);
        Subscription subscription = apiService.authenticate(loginAuthRequest)
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(loadingAction, activityContext) {

                    @Override
                    public void onNext(Object o) {
                        handleAuthResponse((LoginAuthResponse) o);
                    }

                    public void handleAuthResponse(LoginAuthResponse response) {
                        // History is written and the token step chained only when a non-empty code
                        // comes back; otherwise this method stops without a message.
                        if (response != null && FormatUtils.isNotEmpty(response.getCode())) {
                            saveAccountHistory(phone);
                            loginToken(response.getCode());
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    private void loginToken(String code) {
        LoginTokenRequest loginTokenRequest = new LoginTokenRequest(code);
        Subscription subscription = apiService.fetchToken(loginTokenRequest)
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(loadingAction, activityContext) {

                    @Override
                    public void onNext(Object o) {
                        handleTokenResponse((LoginTokenResponse) o);
                    }

                    public void handleTokenResponse(LoginTokenResponse response) {
                        // An empty or null token ends the flow without saving or navigating.
                        if (response != null && FormatUtils.isNotEmpty(response.getAccessToken())) {
                            saveAccessToken(response.getAccessToken());
                            goHome();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Writes the account to the main preferences and to the ezg_users history. The new account
     * goes first, followed by up to four earlier entries that differ from it. Stored [b,a,c,d,e]
     * with a login as a gives [a,b,c,d,e]; a login as f gives [f,b,a,c,d].
     */
    private void saveAccountHistory(String account) {
        SharedPreferences.Editor editor = getSharedPreferences("", Activity.MODE_PRIVATE).edit();
        editor.putString("account", account);
        editor.commit();
        SharedPreferences prefs = getSharedPreferences("ezg_users", Activity.MODE_PRIVATE);
        String usersStr = prefs.getString("users", "");
        // A missing history parses to null, which the null check below treats as no earlier
        // accounts.
        List<String> users = gson.fromJson(usersStr, new TypeToken<List<String>>() {
        }.getType());
        List<String> newUsers = new ArrayList<>();
        newUsers.add(account);
        if (users != null) {
            for (String user : users) {
                if (newUsers.size() > 4) {
                    break;
                }
                if (!user.equals(account)) {
                    newUsers.add(user);
                }
            }
        }
        SharedPreferences.Editor usersEditor = prefs.edit();
        usersEditor.putString("users", gson.toJson(newUsers));
        usersEditor.commit();
    }

    private List<String> loadUserHistory() {
        SharedPreferences prefs = getSharedPreferences("ezg_users", Activity.MODE_PRIVATE);
        String usersStr = prefs.getString("users", "");
        // Gson yields null for the empty default, so a fresh install gets null instead of an empty
        // list; initUserPopup checks for that.
        return gson.fromJson(usersStr, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * Same preferences name and accessToken key as IndexActivity.saveAccessToken; commit writes
     * synchronously.
     */
    private void saveAccessToken(String token) {
        SharedPreferences.Editor editor = getSharedPreferences("", Activity.MODE_PRIVATE).edit();
        editor.putString("accessToken", token);
        editor.commit();
    }

    private void clearPrefs() {
        // Clears every key in that file, not just the token.
        getSharedPreferences("", Activity.MODE_PRIVATE).edit().clear().commit();
    }

    private void goHome() {
        ((LaucherApplication) getApplication()).finishAllActivities();
        // Starts HomeActivity only after the application has finished its other activities.
        Intent i = new Intent();
        i.setClass(this, HomeActivity.class);
        startActivity(i);
    }

}
