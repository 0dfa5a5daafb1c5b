/*
 * Shows the signed-in user's profile and lets them change the avatar or open editors for other
 * fields. Each onStart fetches the profile through UserApi, stores its fields in the private
 * "ezg_info" preferences, and then renders the screen from those preferences rather than from the
 * response itself. Tapping the avatar offers camera or gallery through GalleryFinal; a chosen
 * photo goes to photoCallback, which uploads it as multipart form data through CommonApi, shows
 * the returned URL and posts it on the default EventBus. Every request's Subscription is added to
 * the inherited subscriptions collection.
 */
package cn.belreren.ezg.activity.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.api.CommonApi;
import cn.belreren.ezg.api.UserApi;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.ResponseMessage;
import cn.belreren.ezg.models.user.UserInfo;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.utils.FileUtils;
import cn.belreren.ezg.utils.FormatUtils;
import cn.belreren.ezg.widget.ToastUtil;
import cn.belreren.ezg.widget.UploadProgressDialog;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 个人信息修改
 */

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar_mine_info)
    Toolbar toolbarMineInfo;
    @BindView(R.id.imv_minfo_head)
    CircleImageView imvMinfoHead;
    @BindView(R.id.tv_minfo_account)
    TextView tvMinfoAccount;
    @BindView(R.id.tv_minfo_account_title)
    TextView tvMinfoAccountTitle;
    @BindView(R.id.rl_minfo_account)
    RelativeLayout rlMinfoAccount;
    @BindView(R.id.tv_minfo_resume)
    TextView tvMinfoResume;
    @BindView(R.id.tv_minfo_resume_title)
    TextView tvMinfoResumeTitle;
    @BindView(R.id.imv_mine_resume_go)
    ImageView imvMineResumeGo;
    @BindView(R.id.rl_minfo_resume)
    RelativeLayout rlMinfoResume;

    @BindView(R.id.tv_minfo_gender)
    TextView tvMinfoGender;
    @BindView(R.id.tv_minfo_gender_title)
    TextView tvMinfoGenderTitle;
    @BindView(R.id.imv_mine_gender_go)
    ImageView imvMineGenderGo;
    @BindView(R.id.rl_minfo_gender)
    RelativeLayout rlMinfoGender;
    @BindView(R.id.tv_minfo_receiveaddress)
    TextView tvMinfoReceiveaddress;
    @BindView(R.id.tv_minfo_receiveaddress_title)
    TextView tvMinfoReceiveaddressTitle;
    @BindView(R.id.imv_mine_receiveaddress_go)
    ImageView imvMineReceiveaddressGo;
    @BindView(R.id.rl_minfo_receiveaddress)
    RelativeLayout rlMinfoReceiveaddress;



    private UserApi userApi;                                      // 个人信息api接口
    /**
     * The "ezg_info" store: written by saveUserInfo and read by showUserInfo and by the resume row
     * in onClick.
     */
    private SharedPreferences prefs;
    /**
     * Passed both to doOnSubscribe and to DialogSubscriber in loadUserInfo, so the profile request
     * runs with a progress dialog.
     */
    private ProgressDialogAction loadingAction;
    /**
     * Shown before an upload and also handed to the RetrofitManager that builds the upload
     * service; handleUploadResult dismisses it once a non-null response arrives.
     */
    private UploadProgressDialog loadingDialog;                    //上传进度dialog
    private Context context;
    /**
     * Request codes handed to GalleryFinal. photoCallback ignores the code, so camera and gallery
     * results both lead to the same upload.
     */
    private final int requestCodeCamera = 1000;                  //选择相机
    private final int requestCodeGallery = 1001;                 //选择相册
    private final int requestCodeThird = 1002;
    private final int requestCodeFourth = 1003;
    private FunctionConfig galleryConfig;
    /**
     * Shared by camera and gallery. Only the first PhotoInfo counts: its path must be non-null and
     * name an existing file before it is uploaded; otherwise a toast says the image is missing. A
     * null list does nothing.
     */
    private GalleryFinal.OnHanlderResultCallback photoCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            if(resultList != null) {
                String path = null;
                if(resultList.get(0) != null) {
                    path = resultList.get(0).getPhotoPath();
                }
                if(path != null && new File(path).exists()) {
                    Log.e("TAG", "=====>path:" + path);
                    uploadHeadImage(path);
                } else {
                    ToastUtil.showToast(MyInfoActivity.this, "图片不存在", 2000);
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        // Must follow setContentView, since binding looks views up in the inflated layout, and
        // must precede initData, which uses toolbarMineInfo.
        ButterKnife.bind(this);

        context = this;
        userApi = new RetrofitManager().createService(UserApi.class);
        loadingAction = new ProgressDialogAction(this);
        loadingDialog = new UploadProgressDialog(context);
        context = this;
        // prefs is ready before onStart, where loadUserInfo and then showUserInfo read it.
        prefs = getSharedPreferences("ezg_info", Context.MODE_PRIVATE);
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running in onStart repeats the fetch each time the activity comes back to the
        // foreground, for example after GenderActivity or IntroductionActivity finishes, not only
        // at creation.
        loadUserInfo();
    }

    private void initData() {
        initToolbar();
        // One default FunctionConfig serves both the camera and the single-image gallery picker.
        galleryConfig = new FunctionConfig.Builder().build();
    }

    private void initToolbar() {
        //加载主要的Toolbar
        setSupportActionBar(toolbarMineInfo);
        // getSupportActionBar returns the toolbar just installed by setSupportActionBar, so it is
        // not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbarMineInfo.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void loadUserInfo() {
        // doOnSubscribe triggers loadingAction when the request is subscribed, and both
        // subscription and results stay on the main thread, so the handler below may touch views
        // directly.
        Subscription subscription = userApi.fetchUserProfile()
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(loadingAction, context) {
                    @Override
                    public void onNext(Object o) {
                        handleUserInfo((UserInfo)o);
                    }

                    // A null profile skips the save but still calls showUserInfo, which then shows
                    // whatever an earlier save left in prefs, or blanks if there was none.
                    public void handleUserInfo(UserInfo userInfo) {
                        if (userInfo != null) {
                            saveUserInfo(userInfo);
                        }
                        showUserInfo();
                    }
                });
        subscriptions.add(subscription);
    }

    private void showUserInfo(){
        // Missing keys read as empty strings, so a first run with no cached profile shows an empty
        // account text.
        String logNo = prefs.getString("userlogno", "");
        String headImage = prefs.getString("userImageUri", "");
        String gender = prefs.getString("userGender", "");
        // An empty URL skips loading, which leaves the avatar as it was instead of clearing it.
        if (FormatUtils.isNotEmpty(headImage)) {
            ImageLoader.loadThumbnail(headImage, imvMinfoHead);
        }
        tvMinfoAccount.setText(logNo);
        // userGender holds a decimal integer string: 0 shows 男 and any other number shows 女. With
        // none (no profile cached, or the server sent no sex) the gender stays blank.
        if (FormatUtils.isEmpty(gender)) {
            tvMinfoGender.setText(null);
        } else if (Integer.parseInt(gender) == 0) {
            tvMinfoGender.setText("男");
        }else {
            tvMinfoGender.setText("女");
        }
    }

    //存储个人信息
    private void saveUserInfo(UserInfo userInfo) {
        // Every UserInfo getter is stored as returned. Only ezgStatus is kept as an int;
        // userGender is a string that showUserInfo later parses as an integer.
        if (userInfo != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("userlogno", userInfo.getUserlogno());
            editor.putString("userImageUri", userInfo.getHeadImage());
            editor.putString("userTurename", userInfo.getTrueName());
            editor.putString("userGender", userInfo.getSex());
            editor.putString("remark", userInfo.getRemark());
            editor.putString("userAddress", userInfo.getAddress());
            editor.putString("companyAdress", userInfo.getCompany());
            editor.putInt("ezgStatus", userInfo.getStatus());
            // commit writes synchronously on the main thread; handleUserInfo calls showUserInfo
            // right after this, and that call reads the new values.
            editor.commit();
            Log.d("MineInfoActivity", "=====>save_success!!!!");
        }
    }


    @OnClick({R.id.imv_minfo_head, R.id.rl_minfo_gender, R.id.rl_minfo_resume, R.id.rl_minfo_receiveaddress})
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.imv_minfo_head:
                showPhotoDialog();
                Log.d("MineInfoActivity", "========>head_click!!!!");
                break;
            case R.id.rl_minfo_gender:
                intent.setClass(this, GenderActivity.class);
                context.startActivity(intent);
                break;
            case R.id.rl_minfo_resume:
                intent.setClass(this, IntroductionActivity.class);
                // Passes the cached remark, which is null if no profile has been saved yet.
                intent.putExtra("remark", prefs.getString("remark", null));
                context.startActivity(intent);
                break;
            case R.id.rl_minfo_receiveaddress:
                intent.setClass(this, ModifyPasswordActivity.class);
                context.startActivity(intent);
                break;
        }
    }

    private void showPhotoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Item index 0 opens the camera and index 1 the single-photo gallery, matching the order
        // of the two labels.
        builder.setItems(new String[]{"相机", "从手机相册选择"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        GalleryFinal.openCamera(requestCodeCamera, galleryConfig, photoCallback);
                        break;
                    case 1:
                        GalleryFinal.openGallerySingle(requestCodeGallery, galleryConfig, photoCallback);
                        break;
                }
            }
        });
        builder.show();
    }

    private void uploadHeadImage(String path){
        // The request body is a multipart form with a single "picture" part that carries the file
        // name and is always labelled image/jpg, whatever the file's real format.
        File file = FileUtils.getFile(path);
                // multipart/form-data
                MediaType MEDIA_TYPE = MediaType.parse("image/jpg");
                MultipartBody fileBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("picture", file.getName(), RequestBody.create(MEDIA_TYPE, file))
                        .build();

                // The dialog is shown before subscribing, so it is visible for the whole upload.
                loadingDialog.show();

                // A new RetrofitManager built with loadingDialog serves this upload only; unlike
                // loadUserInfo there is no doOnSubscribe or subscribeOn, only delivery on the main
                // thread.
                Subscription subscription = new RetrofitManager(loadingDialog).createService(CommonApi.class)
                        .uploadFile(fileBody)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DialogSubscriber(context) {
                            @Override
                            public void onNext(Object o) {
                                handleUploadResult((ResponseMessage)o);
                            }

                            public void handleUploadResult(ResponseMessage responseMessage) {
                                if (responseMessage != null) {
                                    // The returned URL replaces the avatar at once and goes out as
                                    // a plain String event on the default EventBus; prefs is not
                                    // changed here, so the next onStart refetch supplies the
                                    // cached image.
                                    ImageLoader.loadThumbnail(responseMessage.getUrl(),imvMinfoHead);
                                    EventBus.getDefault().post(responseMessage.getUrl());
                                    loadingDialog.dismiss();
                                }
                            }
                        });
                subscriptions.add(subscription);
    }
}
