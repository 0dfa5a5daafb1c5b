/*
 * Startup screen that decides where the app goes first. onCreate builds the services, and
 * fetchAppVersion then compares the server's version code with the installed one: a match goes
 * straight to routeByFirstStart, and a mismatch shows UpdateVersionDialog. Choosing to update asks
 * for storage permission, handles the download on an io thread and saves it under EZGDownload. It
 * installs only if the package name and signature set match this app. routeByFirstStart opens
 * WelcomeActivity on the first launch; otherwise it refreshes the token, then opens HomeActivity
 * on success or LoginActivity on error.
 */
package cn.belreren.ezg.activity.index;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.activity.HomeActivity;
import cn.belreren.ezg.api.CommonApi;
import cn.belreren.ezg.api.UserApi;
import cn.belreren.ezg.models.login.LoginTokenResponse;
import cn.belreren.ezg.models.user.AppVersion;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.system.LaucherApplication;
import cn.belreren.ezg.system.MediaScanner;
import cn.belreren.ezg.utils.AppUtils;
import cn.belreren.ezg.utils.FormatUtils;
import cn.belreren.ezg.widget.NotificationHelper;
import cn.belreren.ezg.widget.UpdateVersionDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IndexActivity extends BaseActivity {

    /**
     * Holds this activity, so anonymous subscribers and the dialog subclass can reach it.
     */
    private Context activityContext;
    private SharedPreferences prefs;
    /**
     * Kept in a field so onRequestPermissionsResult can call back into the dialog that is showing.
     */
    private UpdateVersionDialog updateDialog;
    private NotificationHelper downloadNotification;
    /**
     * Set by saveApk only after the whole body is written and flushed; while it is null,
     * isSignedLikeInstalledApp rejects.
     */
    private String apkPath;
    private UserApi apiService;
    /**
     * Loaded by routeByFirstStart from ezg_first; 1 marks a first launch.
     */
    private int firstStart;
    /**
     * Unlike apiService, it is built from a RetrofitManager that is handed downloadNotification.
     */
    private CommonApi downloadService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_activity);
        activityContext = this;
        apiService = new RetrofitManager().createService(UserApi.class);
        // Created in onCreate, before any update is chosen, and cancelled in handleDownload after
        // saving and the install checks.
        downloadNotification = new NotificationHelper(activityContext).show("","",R.mipmap.ic_launcher);
        downloadService = new RetrofitManager(downloadNotification,"").createService(CommonApi.class);
        //检查app版本信息
        startVersionCheck();
        //初使化sharerPreferce
        initPrefs();

    }

    private void initPrefs() {
        prefs = getSharedPreferences("", Context.MODE_PRIVATE);
    }

    private void startVersionCheck() {
        checkAppVersion();
    }

    private void checkAppVersion() {

        // The rest of startup waits on this reply: no routing happens until the version call
        // returns or fails.
        apiService.fetchAppVersion()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(activityContext) {

                    @Override
                    public void onNext(Object o) {
                        handleVersionResponse((AppVersion) o);
                    }

                    public void handleVersionResponse(final AppVersion appVersion) {
                        // Any difference in version code, higher or lower, counts as needing an
                        // update; only an exact match skips the dialog.
                        if (appVersion.getVersionCode() == AppUtils.getVersionCode(activityContext)) {
                            //如果版本无需升级,检查首次启动
                            routeByFirstStart();

                        } else {
                            //如果版本需要升级
                            updateDialog = new UpdateVersionDialog(activityContext, 0.8f) {

                                @Override
                                public void onVersionAction(int choice) {
                                    // Only choice 1 starts the download; any other value goes
                                    // straight to dismissing the dialog and routing.
                                    if (choice == 1) {
                                        AppUtils.requestPermissions((Activity) activityContext, new String[]{
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE
                                        });
                                        //尚无存储权限时等申请结果(onRequestPermissionsResult)再下载
                                        if (ActivityCompat.checkSelfPermission(activityContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                            // Returning leaves the dialog open and skips routing;
                                            // onRequestPermissionsResult later calls
                                            // onVersionAction again with 1 if write permission was
                                            // granted, or 0 if not.
                                            return;
                                        }
                                        //下载apk
                                        downloadService.downloadUrl(appVersion.getUrl())
                                                .observeOn(Schedulers.io())
                                                .subscribe(new DialogSubscriber(activityContext) {

                                                    @Override
                                                    public void onNext(Object o) {
                                                        handleDownload((ResponseBody) o);
                                                    }

                                                    // Runs on an io thread because of
                                                    // observeOn(Schedulers.io()), so the file write
                                                    // stays off the main thread.
                                                    public void handleDownload(ResponseBody responseBody) {

                                                        // Short-circuit order: the signature check runs only
                                                        // after saveApk succeeds, and installApk runs only
                                                        // when both pass.
                                                        if (saveApk(responseBody) && isSignedLikeInstalledApp(apkPath)) {
                                                            AppUtils.installApk(activityContext, apkPath);
                                                        }
                                                        // Reached in every outcome of handleDownload,
                                                        // whether or not the APK was installed.
                                                        downloadNotification.cancel();

                                                    }

                                                    //下载在io线程出错, 提示须回到主线程(否则Toast抛异常使应用崩溃)
                                                    @Override
                                                    public void onError(final Throwable e) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                showError(e);
                                                            }
                                                        });
                                                    }

                                                    // Exists because super.onError cannot be named from
                                                    // inside the anonymous Runnable; this helper
                                                    // forwards to the DialogSubscriber implementation.
                                                    private void showError(Throwable e) {
                                                        super.onError(e);
                                                    }

                                                    @Override
                                                    public void onCompleted() {
                                                        super.onCompleted();
                                                        if (FormatUtils.isNotEmpty(apkPath)) {

                                                        }
                                                    }
                                                });

                                    }
                                    // Reached right after the download is subscribed, and directly
                                    // for any choice but 1, so routing starts without waiting for
                                    // the download to finish.
                                    if (updateDialog.isShowing()) {
                                        updateDialog.dismiss();
                                    }
                                    routeByFirstStart();
                                }
                            };
                            updateDialog.show();
                            updateDialog.setUpdateInfo(appVersion.getVersion(), appVersion.getApkSize(), appVersion.getNewVersionTip());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed version check ends startup: the application finishes its
                        // activities and LoginActivity opens in their place.
                        super.onError(e);
                        ((LaucherApplication) LaucherApplication.getAppContext()).finishAllActivities();
                        Intent intent = new Intent(activityContext, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

    }

    //存储权限申请结果: 已授权则下载升级, 否则不升级继续启动
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dialog check ties this callback to the update flow; with no dialog showing,
        // permission results are ignored here.
        if (updateDialog != null && updateDialog.isShowing()) {
            // Granted write permission maps to 1, which passes the permission check in
            // onVersionAction and downloads; anything else maps to 0, which dismisses and routes.
            updateDialog.onVersionAction(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ? 1 : 0);
        }
    }

    //根据首次启动信息，跳转到首页或者欢迎页
    private void routeByFirstStart() {
        // Kept in its own file, ezg_first, apart from the file saveAccessToken writes.
        SharedPreferences sp = getSharedPreferences("ezg_first", MODE_PRIVATE);
        // The default of 1 makes a missing key count as a first launch.
        firstStart = sp.getInt("first_start", 1);
        if (firstStart == 1) {
            SharedPreferences.Editor editor = sp.edit();
            // Cleared before leaving, and commit writes at once, so the welcome page appears only
            // while this flag is still unset.
            editor.putInt("first_start", 0);
            editor.commit();
            startActivity(new Intent(activityContext, WelcomeActivity.class));
            finish();
        } else {

            Map<String, String> params = new HashMap<>();
            // Only the grant type is put in the map; no token is added here.
            params.put("grantType", "refresh_token");
            apiService.refreshToken(params)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DialogSubscriber(activityContext) {

                        @Override
                        public void onNext(Object o) {
                            handleTokenResponse((LoginTokenResponse) o);
                        }

                        // The token is saved before goHome, so it is in place before HomeActivity
                        // starts.
                        public void handleTokenResponse(LoginTokenResponse response) {
                            saveAccessToken(response.getAccessToken());
                            goHome();
                        }

                        // Unlike the version-check handler, this override does not call
                        // super.onError, so only the redirect to LoginActivity happens.
                        @Override
                        public void onError(Throwable throwable) {
                            ((LaucherApplication) LaucherApplication.getAppContext()).finishAllActivities();
                            Intent intent = new Intent(activityContext, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
        }
    }


    private void saveAccessToken(String token) {
        // Uses the same preferences name and accessToken key as LoginActivity.saveAccessToken;
        // commit writes synchronously.
        SharedPreferences.Editor editor = getSharedPreferences("", Activity.MODE_PRIVATE).edit();
        editor.putString("accessToken", token);
        editor.commit();
    }

    private void goHome() {
        ((LaucherApplication) getApplication()).finishAllActivities();
        // Earlier activities are finished through the application object before HomeActivity is
        // started.
        Intent i = new Intent();
        i.setClass(activityContext, HomeActivity.class);
        startActivity(i);
    }

    /**
     * Accepts a downloaded APK only if it parses, declares this app's package name, and carries
     * exactly the same set of signatures as the installed app. Order is ignored because both
     * arrays become HashSets: archive [A,B] against installed [B,A] passes, while [A] against
     * [A,B] fails.
     */
    private boolean isSignedLikeInstalledApp(String path) {
        if (path == null) {
            return false;
        }
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            // A null archive means the file could not be read as a package; any of these three
            // cases rejects before the installed package is queried.
            if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<>(Arrays.asList(archive.signatures)).equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up this app's own package name is not expected to fail; if it does, the APK
            // is rejected.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Streams the body in 4096-byte chunks to a file in the external EZGDownload directory,
     * creating the directory if needed. Returns true only when the whole stream was written and
     * flushed; apkPath and the media scan happen only on that path.
     */
    private boolean saveApk(ResponseBody body) {
        boolean writtenToDisk = false;
        try {

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {

                long fileSizeDownloaded = 0;
                File dir = new File(Environment.getExternalStorageDirectory(), "/EZGDownload");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File apk=new File(dir,"");
                //删除之前的Apk
                if (apk.exists()){
                    apk.delete();
                }
                Log.e("lll",apk.getAbsolutePath());
                byte[] fileReader = new byte[4096];


                inputStream = body.byteStream();
                outputStream = new FileOutputStream(apk);

                while (true) {
                    int read = inputStream.read(fileReader);
                    // -1 marks the end of the stream; each write uses the exact count read, so the
                    // last partial chunk is not padded.
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                }
                outputStream.flush();
                // Set only after flush, so a broken download never updates apkPath.
                apkPath = apk.getAbsolutePath();
                new MediaScanner(activityContext,apk);
                writtenToDisk = true;
            } catch (IOException e) {
                e.printStackTrace();
                writtenToDisk = false;
            } finally {
                // Both streams are closed whether the copy worked or threw; an IOException from
                // close reaches the outer catch and turns the result to false even after a full
                // write.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            writtenToDisk = false;
        }
        return writtenToDisk;
    }

}
