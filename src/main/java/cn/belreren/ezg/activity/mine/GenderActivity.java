/*
 * Lets the user pick one of two gender rows and submit the choice to the user profile API.
 * onCreate binds the views, builds the UserApi service and the loading action, then routes taps on
 * the two rows and the submit text to this activity's onClick. A row tap only updates selectedSex
 * and swaps which check image is visible. Submit maps selectedSex to a string code and sends it
 * through submitSex, whose response handler closes the screen on both success and failure.
 */
package cn.belreren.ezg.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.belreren.ezg.widget.ToastUtil;

import java.util.HashMap;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;

public class GenderActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar_mine_gender)
    Toolbar toolbarMineGender;
    @BindView(R.id.mine_gender_m)
    LinearLayout mineGenderM;
    @BindView(R.id.mine_gender_w)
    LinearLayout mineGenderW;
    @BindView(R.id.mine_gender_m_iv)
    ImageView mineGenderMIv;
    @BindView(R.id.mine_gender_w_iv)
    ImageView mineGenderWIv;
    @BindView(R.id.submit_tv)
    TextView submitTv;

    /**
     * 0 means nothing is chosen yet (the int default), 1 means the mine_gender_m row and 2 means
     * the mine_gender_w row; onClick is the only writer.
     */
    private int selectedSex;
    private UserApi userService;
    private ProgressDialogAction loadingAction;
    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_mine_gender);

        ButterKnife.bind(this);
        RetrofitManager manager = new RetrofitManager();
        userService = manager.createService(UserApi.class);
        loadingAction = new ProgressDialogAction(this);
        context = this;
        initView();
    }

    private void initView() {
        initToolbar();
        mineGenderM.setOnClickListener(this);
        mineGenderW.setOnClickListener(this);
        submitTv.setOnClickListener(this);
    }

    private void initToolbar() {
        setSupportActionBar(toolbarMineGender);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarMineGender.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_tv:
                // Submitting with no selection only shows a prompt toast and sends no request. The
                // code sent is one lower than selectedSex: 1 sends "0" and 2 sends "1".
                if (selectedSex == 0) {
                    ToastUtil.showToast(context, "请选择您的性别", 2000);
                } else if (selectedSex == 1) {
                    submitSex("0");
                }
                if (selectedSex == 2) {
                    submitSex("1");
                }
                break;
            case R.id.mine_gender_m:
                // The guard skips redundant updates when the same row is tapped again. Hiding the
                // other row's image keeps exactly one check mark visible.
                if (selectedSex != 1) {
                    selectedSex = 1;
                    mineGenderWIv.setVisibility(View.INVISIBLE);
                    mineGenderMIv.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.mine_gender_w:
                if (selectedSex != 2) {
                    selectedSex = 2;
                    mineGenderMIv.setVisibility(View.INVISIBLE);
                    mineGenderWIv.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void submitSex(String sex) {
        HashMap<String, String> infos = new HashMap<>();
        // The request carries only the sex key, so no other profile field is sent with it.
        infos.put("sex", sex);
        // doOnSubscribe runs loadingAction when the request starts. Subscription and delivery both
        // happen on the main thread, so handleResponse can touch views and call finish directly.
        Subscription subscription = userService.modifyUserInfo(infos).doOnSubscribe(loadingAction).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DialogSubscriber<ResponseMessage>(loadingAction, context) {

                    @Override
                    public void onNext(ResponseMessage responseMessage) {
                        handleResponse(responseMessage);
                    }

                    public void handleResponse(ResponseMessage responseMessage) {
                        // Only status 200 counts as success; a null body or any other status shows
                        // the failure toast. The activity finishes in both branches, so a failed
                        // submit cannot be retried on this screen.
                        if (responseMessage != null && responseMessage.getStatus() == 200) {
                            ToastUtil.showToast(context, "提交成功", 2000);
                            finish();
                        } else {
                            ToastUtil.showToast(context, "提交失败", 2000);
                            finish();
                        }
                    }


                });
        // Added to the subscriptions collection inherited from BaseActivity rather than held
        // locally.
        subscriptions.add(subscription);
    }
}
