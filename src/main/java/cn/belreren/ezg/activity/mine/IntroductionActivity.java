/*
 * Lets the user edit a free-text profile remark and submit it. onCreate binds the views, builds
 * the UserApi service and the loading action, and reads the current remark from the "remark"
 * extra. initView then pre-fills the field and attaches the submit handler. A tap on the complete
 * button trims the text, refuses blank input with a toast, and otherwise sends the text under the
 * remark key through modifyUserInfo. The response handler closes the screen whether or not the
 * update succeeded.
 */
package cn.belreren.ezg.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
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
import cn.belreren.ezg.utils.FormatUtils;
import cn.belreren.ezg.widget.ToastUtil;

import java.util.HashMap;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;

public class IntroductionActivity extends BaseActivity {

    @BindView(R.id.toolbar_mine_introduction)
    Toolbar toolbarMineIntroduction;
    @BindView(R.id.mine_introduction_complete)
    TextView mineIntroductionComplete;
    @BindView(R.id.mine_introduction_et)
    EditText mineIntroductionEt;

    private UserApi userService;
    private ProgressDialogAction loadingAction;
    private Context context;
    /**
     * Remark passed in by the caller; it is used only to pre-fill the editor.
     */
    private String remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_introduction);

        ButterKnife.bind(this);
        RetrofitManager manager = new RetrofitManager();
        userService = manager.createService(UserApi.class);
        loadingAction = new ProgressDialogAction(this);
        context = this;
        remark = getIntent().getStringExtra("remark");
        initView();
    }

    private void initView() {
        initToolbar();
        // When FormatUtils judges the extra non-empty, the editor starts with it; otherwise the
        // layout's initial content stays.
        if (FormatUtils.isNotEmpty(remark)) {
            mineIntroductionEt.setText(remark);
        }
        mineIntroductionComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as blank, so "   " gets the
                // empty-input toast instead of a request. The value sent never has leading or
                // trailing spaces.
                String remarkTemp = mineIntroductionEt.getText().toString().trim();
                if (remarkTemp.length() > 0) {
                    HashMap<String, String> infos = new HashMap<>();
                    infos.put("remark", remarkTemp);
                    // The loading action runs when the request is subscribed. Responses arrive on
                    // the main thread, so the handler can show toasts and call finish directly.
                    Subscription subscription = userService.modifyUserInfo(infos).doOnSubscribe(loadingAction).subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new DialogSubscriber<ResponseMessage>(loadingAction, context) {

                                @Override
                                public void onNext(ResponseMessage responseMessage) {
                                    handleResponse(responseMessage);
                                }

                                public void handleResponse(ResponseMessage responseMessage) {
                                    // Status 200 shows the success toast; anything else, or a null
                                    // body, shows the failure toast. finish runs in both branches,
                                    // so the user must reopen the screen to try again.
                                    if (responseMessage != null && responseMessage.getStatus() == 200) {
                                        ToastUtil.showToast(context, "提交成功", 2000);
                                        finish();
                                    } else {
                                        ToastUtil.showToast(context, "提交失败", 2000);
                                        finish();
                                    }
                                }
                            });
                    // Kept in the subscriptions collection inherited from BaseActivity.
                    subscriptions.add(subscription);
                } else {
                    ToastUtil.showToast(context, "不能提交空白信息", 2000);
                }
            }
        });
    }

    private void initToolbar() {
        setSupportActionBar(toolbarMineIntroduction);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarMineIntroduction.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
