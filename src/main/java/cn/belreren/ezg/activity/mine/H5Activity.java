/*
 * Shows a web page inside the app, taken from the "uri" intent extra or from a fixed help page
 * when that extra is empty. onCreate binds the views and resolves the URL. initWebView then does
 * one of two things: it shows a no-network alert and loads nothing, or it opens a spinner,
 * configures the WebView, loads the page and sets a custom user agent. WebPageClient copies each
 * finished page's title into the title view, dismisses the spinner, and hands links containing
 * "ezg" to the system. The back key walks the WebView history before closing the activity.
 */
package cn.belreren.ezg.activity.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.utils.AppUtils;
import cn.belreren.ezg.utils.FormatUtils;

public class H5Activity extends BaseActivity {

    @BindView(R.id.toolbar_mine_help_center)
    Toolbar toolbar;
    @BindView(R.id.help_wb)
    WebView helpWb;
    @BindView(R.id.tv_h5_title)
    TextView h5Title;

    private String url;
    private Context context;
    /**
     * Created only on the network path of initWebView, which is also the only path that loads a
     * page, so WebPageClient finds it set.
     */
    private dmax.dialog.SpotsDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_helpcenter);

        ButterKnife.bind(this);
        context = this;
        url = getIntent().getStringExtra("uri");
        // isNotEmpty is negated here, so an extra judged empty falls back to the built-in help
        // URL.
        if (!FormatUtils.isNotEmpty(url)) {
            url = "http://wiki.shop.example/?cat=16";
        }
        initWebView();
    }

    private void initWebView() {
        initToolbar();
        // With no connection, the alert's button only closes the dialog; the WebView stays blank
        // and the activity stays open.
        if (!AppUtils.isNetworkConnected()) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(H5Activity.this);
            builder.setIcon(android.R.drawable.ic_dialog_alert).setTitle("提示").setMessage("网络异常，请检查你的网络设置")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();
        } else {
            progressDialog = new dmax.dialog.SpotsDialog(context);
            progressDialog.show();
            helpWb.getSettings().setUseWideViewPort(true);
            helpWb.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
            helpWb.getSettings().setSupportZoom(true);// 支持缩放，默认为true。是下面那个的前提。
            helpWb.getSettings().setBuiltInZoomControls(true);// 设置内置的缩放控件。若为false，则该WebView不可缩放
            helpWb.getSettings().setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
            helpWb.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            helpWb.setWebViewClient(new WebPageClient());
            helpWb.loadUrl(url);
            helpWb.getSettings().setJavaScriptEnabled(true);
            // The agent follows the pattern appName/appVersion platformName/platformVersion,
            // filled from AppUtils values.
            String ua = "%s/%s %s/%s";
            ua = String.format(ua, AppUtils.getAppName(context), AppUtils.getAppVersion(context),
                    AppUtils.getPlatformName(),
                    AppUtils.getPlatformVersion());
            helpWb.getSettings().setUserAgentString(ua);
        }
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the page history while there is any and closes the activity only from
        // the first page. Returning true stops the default back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (helpWb.canGoBack()) {
                helpWb.goBack();// 后退
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    class WebPageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // The title view follows every finished page, including pages reached through links.
            h5Title.setText(view.getTitle());
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL containing "ezg" goes to an ACTION_VIEW intent and returns true, so the
            // WebView does not load it itself. Any other URL returns false and loads in place.
            boolean result = false;
            if (url.contains("ezg")) {
                Intent intent = new Intent("android.intent.action.VIEW");
                Uri uri = Uri.parse(url); // 要打开的url
                intent.setData(uri);
                startActivity(intent); // 启动
                result = true;
            }
            return result;
        }
    }
}
