/*
 * Runs the about screen: it shows the installed version, a QR code for the latest release link, a
 * help entry and a manual update check. onCreate builds two services: apiService for version data,
 * and downloadService, created with the download notification and the name ezg.apk, for the
 * package itself. An update passes through checkForUpdate and the dialog's onVersionAction. If
 * storage permission is missing it waits for onRequestPermissionsResult to replay that action.
 * Then the download runs, saveApkFile writes the file and sets apkPath, and onCompleted installs
 * from apkPath.
 */
package cn.belreren.ezg.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.api.CommonApi;
import cn.belreren.ezg.api.UserApi;
import cn.belreren.ezg.models.user.AppVersion;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.system.MediaScanner;
import cn.belreren.ezg.utils.AppUtils;
import cn.belreren.ezg.utils.FormatUtils;
import cn.belreren.ezg.widget.NotificationHelper;
import cn.belreren.ezg.widget.ToastUtil;
import cn.belreren.ezg.widget.UpdateVersionDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AboutActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.mine_about_ezg_logoiv)
    ImageView mineAboutEzgLogoiv;
    @BindView(R.id.mine_about_ezg_version)
    TextView mineAboutEzgVersion;
    @BindView(R.id.mine_about_ezg_checkversion)
    RelativeLayout mineAboutEzgCheckversion;
    @BindView(R.id.mine_about_ezg_help)
    RelativeLayout mineAboutEzgHelp;
    @BindView(R.id.toolbar_mine_about_ezg)
    Toolbar toolbarMineAboutEzg;
    @BindView(R.id.mine_about_qrcode)
    ImageView mineAboutQrcode;
    @BindView(R.id.tv_mine_about_api_interface)
    TextView textAPIInterface;
    /**
     * Created with its show call in onCreate and cancelled in the download's onCompleted once an
     * install has been started from apkPath.
     */
    private NotificationHelper downloadNotification;
    private Context context;
    private UpdateVersionDialog updateDialog;
    private UserApi apiService;
    private CommonApi downloadService;
    private ProgressDialogAction loadingAction;
    /**
     * Path of the last fully written package; set only by saveApkFile after copy and flush
     * succeed, and read by the download's onCompleted.
     */
    private String apkPath;
    /**
     * True only while onRequestPermissionsResult replays action 1, so that replay skips the
     * permission check and goes straight to the download.
     */
    private boolean permissionAnswered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_about_ezg);
        ButterKnife.bind(this);
        context = this;
        downloadNotification = new NotificationHelper(context).show("正在下载", "", R.mipmap.ic_launcher);
        // The notification must exist before this line, because downloadService is built around
        // it.
        downloadService = new RetrofitManager(downloadNotification, "ezg.apk").createService(CommonApi.class);
        apiService = new RetrofitManager().createService(UserApi.class);
        loadingAction= new ProgressDialogAction(this);
        setupViews();
        // Fetches version data right away to draw the QR code; the update check later fetches it
        // again on its own.
        loadVersionQrCode();

    }


    public void loadVersionQrCode(){

      // loadingAction runs when the request is subscribed and is also handed to the
      // DialogSubscriber. Results arrive on the main thread, which setImageBitmap requires.
      apiService.fetchAppVersion()
          .doOnSubscribe(loadingAction)
          .subscribeOn(AndroidSchedulers.mainThread())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new DialogSubscriber(loadingAction,context){
            @Override
            public void onNext(Object result) {
              showQrCode((AppVersion) result);
            }

            public void showQrCode(AppVersion appVersion) {
              String url=appVersion.getUrl();
              // An empty url from the server falls back to a fixed address, so a code is drawn
              // whenever a version object arrives.
              if(FormatUtils.isEmpty(url)){
                url="http://www.baidu.com";
              }
              // Drawn at 500 by 500 pixels; if encoding fails createQrBitmap returns null and the
              // image view is cleared.
              mineAboutQrcode.setImageBitmap(createQrBitmap(url,500,500));
            }
          });
    }

    /**
     * Renders content as a QR code bitmap of exactly widthPix by heightPix pixels, or returns null
     * when ZXing throws WriterException.
     */
    private Bitmap createQrBitmap(String content, int widthPix, int heightPix) {
        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8"); // 字符转码格式
            // 生成二维矩阵,编码时指定大小
             QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);// 生成图像
            // Row-major buffer: the pixel at row i, column j sits at i*widthPix+j, so row 2,
            // column 3 of a 500-wide code is index 1003.
            int[] pixels= new int[widthPix*heightPix]; //定义数组长度为宽*高，存储生成的二维码图片的像素
            for (int i=0;i<heightPix;i++){
                for (int j=0;j<widthPix;j++){
                    // BitMatrix.get takes x then y, hence (j, i). Set modules become black and the
                    // rest white; the alpha byte is zero in both, and RGB_565 keeps no alpha.
                    if (matrix.get(j,i)){
                        pixels[i*widthPix+j] = 0x00000000;
                    }else {
                        pixels[i*widthPix+j]=0x00ffffff;
                    }
                }
            }
            // The stride equals widthPix because rows are packed with no gap between them.
            return Bitmap.createBitmap(pixels,0,widthPix,widthPix,heightPix,Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Registers both rows with this activity's onClick, which dispatches by view id, and fills the
     * version line from the installed versionName through the mine_version format string.
     */
    private void setupViews() {
        setupToolbar();
        mineAboutEzgCheckversion.setOnClickListener(this);
        mineAboutEzgHelp.setOnClickListener(this);
        String versionName = AppUtils.getVersionName(context);
        mineAboutEzgVersion.setText(String.format(context.getString(R.string.mine_version), versionName));
        String url =   "https://api.vendor.example";
        if(!url.contains("vendor")){
            textAPIInterface.setText(url);
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbarMineAboutEzg);
        // Valid only after setSupportActionBar has installed the toolbar as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarMineAboutEzg.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        // Only the update row and the help row are registered with this listener; any other id
        // falls through the switch with no effect.
        switch (v.getId()) {
            case R.id.mine_about_ezg_checkversion:
                checkForUpdate();
                break;
            case R.id.mine_about_ezg_help:
                // Opens the help page in H5Activity through the uri extra, then finishes this
                // screen so it is removed from the back stack.
                intent = new Intent(context, H5Activity.class);
                intent.putExtra("uri","http://wiki.vendor.example/?cat=16");
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * 检查更新，或下载安装最新版本
     */
    private void checkForUpdate() {
        // Unlike loadVersionQrCode, this request has no loading action and no subscribeOn. It only
        // moves delivery to the main thread, where the toast and the dialog are created.
        apiService.fetchAppVersion()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(context) {
                    @Override
                    public void onNext(Object result) {
                        checkVersion((AppVersion) result);
                    }

                    public void checkVersion(final AppVersion appVersion) {
                        // Any difference in version code, higher or lower, counts as an update and
                        // opens the dialog; only an exact match reports the app as current.
                        if (appVersion.getVersionCode() == AppUtils.getVersionCode(context)) {
                            ToastUtil.showToast(context, "当前为最新版本", 1300);
                        } else {
                            // Kept in a field so onRequestPermissionsResult can replay the
                            // accepted action on this same dialog.
                            updateDialog = new UpdateVersionDialog(context, 0.8f) {
                                @Override
                                public void onVersionAction(int action) {
                                    // 1: the user agreed to download the new version
                                    // without storage permission it is asked for first, and the download
                                    // waits for the answer (onRequestPermissionsResult comes back here)
                                    if (action == 1 && !permissionAnswered && ContextCompat.checkSelfPermission(context,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        // Nothing is downloaded on this path; the dialog is still
                                        // dismissed below, and the download waits for the
                                        // permission answer.
                                        AppUtils.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                                    } else if (action == 1) {
                                        // observeOn(Schedulers.io()) delivers onNext and
                                        // onCompleted off the main thread, so writing the file and
                                        // starting the install both run on an io thread.
                                        downloadService.downloadUrl(appVersion.getUrl())
                                                .observeOn(Schedulers.io())
                                                .subscribe(new DialogSubscriber(context) {
                                                    @Override
                                                    public void onNext(Object result) {
                                                        // The boolean from saveApkFile is ignored here;
                                                        // success is seen only through apkPath being set.
                                                        saveApk((ResponseBody) result);
                                                    }

                                                    public void saveApk(ResponseBody responseBody) {
                                                        saveApkFile(responseBody);
                                                    }

                                                    @Override
                                                    public void onCompleted() {
                                                        super.onCompleted();
                                                        // apkPath stays empty until some save has succeeded,
                                                        // and in that case both the install and the
                                                        // notification cancel are skipped.
                                                        if (FormatUtils.isNotEmpty(apkPath)) {
                                                            AppUtils.installApk(context, apkPath);
                                                            downloadNotification.cancel();
                                                        }
                                                    }

                                                });
                                    }
                                    // isShowing guards the replay from onRequestPermissionsResult,
                                    // which reaches this line after the first call has already
                                    // dismissed the dialog.
                                    if (updateDialog.isShowing())
                                        updateDialog.dismiss();
                                }
                            };
                            updateDialog.show();
                            updateDialog.setUpdateInfo(appVersion.getVersion(), appVersion.getApkSize(), appVersion.getNewVersionTip());
                        }
                    }

                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode and grantResults are not examined. Once the update dialog exists, any answer
        // replays action 1 with permissionAnswered raised, so the download branch runs whether or
        // not storage was granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // the storage permission was answered: the accepted update downloads now
        if (updateDialog != null) {
            // Raised only around this call, so later taps on the dialog check the permission
            // again.
            permissionAnswered = true;
            updateDialog.onVersionAction(1);
            permissionAnswered = false;
        }
    }

    /**
     * 将服务器返回的二进制文件写入本地文件，保存到 download 目录
     *
     * @param responseBody 服务器返回的二进制文件
     * @return 如果文件安装包保存成功则返回真，否则返回假
     */
    private boolean saveApkFile(ResponseBody responseBody) {
        // Copies the response body into ezg.apk in the public Downloads directory, records its
        // path in apkPath and passes the file to a new MediaScanner. Returns false on any
        // IOException.
        File apkFile = null;
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            File downloadFileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (!downloadFileDir.exists()) {
                downloadFileDir.mkdirs();
            }
            apkFile = new File(downloadFileDir, "ezg.apk");
            if (apkFile.exists()) {
                // 如果安装包已存在则删除
                apkFile.delete();
            }
            // Copied in 1024-byte chunks. read returns -1 at end of stream, and only the count it
            // reports is written, because the last chunk is usually shorter than the buffer.
            byte[] fileReader = new byte[1024];
            long fileSizeDownloaded = 0;
            is = responseBody.byteStream();
            fos = new FileOutputStream(apkFile);
            while (true) {
                int read = is.read(fileReader);
                if (read == -1) {
                    break;
                }
                fos.write(fileReader, 0, read);
                fileSizeDownloaded += read;
            }
            fos.flush();
            // Reached only after the full copy and flush; an IOException before this line leaves
            // apkPath as it was.
            apkPath = apkFile.getPath();
            new MediaScanner(context,apkFile);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed whatever happened. A failure while closing returns false,
            // and that return in finally replaces an earlier true.
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
}
