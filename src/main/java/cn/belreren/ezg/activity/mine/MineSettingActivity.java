/*
 * Settings screen showing the current image cache size, with options to clear the cache, open help
 * or about pages, and log out. Clearing and logging out both confirm through a DeleteConfirmDialog
 * and then run clearCache on a computation thread, with results handled on the main thread.
 * clearCache empties Glide's disk cache, clears one or two SharedPreferences files and deletes the
 * entries of the app cache directory. After logout's clearing, the application's
 * finishAllActivities is called and LoginActivity is started.
 */
package cn.belreren.ezg.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.activity.index.LoginActivity;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.system.LaucherApplication;
import cn.belreren.ezg.widget.DeleteConfirmDialog;
import cn.belreren.ezg.widget.ToastUtil;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MineSettingActivity extends BaseActivity {

    private Context context;
    @BindView(R.id.toolbar_mine_setting)
    Toolbar toolbar;
    @BindView(R.id.tv_mine_cache_size)
    TextView mineCacheSize;
    /**
     * Held in a field so the listener created in showLogoutDialog can dismiss the same dialog.
     */
    private DeleteConfirmDialog logoutDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_setting);
        ButterKnife.bind(this);
        context = this;
        initViews();
    }

    private void initViews() {
        initToolbar();
        // The size label is read once here and refreshed only after a clear-cache run.
        mineCacheSize.setText(ImageLoader.getCacheSize(context));
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @OnClick({R.id.rl_mine_setting_clean_cache, R.id.tv_mine_setting_help_center, R.id.tv_mine_setting_about, R.id.btn_mine_setting_exit})
    public void onClick(View view) {
        // Stays null for the cache and logout cases, which open dialogs instead, so only help and
        // about reach startActivity below.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.rl_mine_setting_clean_cache:
                final DeleteConfirmDialog cleanDialog = new DeleteConfirmDialog(context);
                cleanDialog.show();
                cleanDialog.setTitle("");
                // The detail shows the cache size as read when the dialog opens.
                cleanDialog.setDetail(ImageLoader.getCacheSize(context) + "");
                cleanDialog.setListener(new DeleteConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(int type) {
                        switch (type) {
                            case 0://取消
                                cleanDialog.dismiss();
                                break;
                            case 1://确定
                                // The clearing work is wrapped in an Observable so it runs on a
                                // computation thread; Glide's clearDiskCache must not be called on
                                // the main thread.
                                Observable.create(new Observable.OnSubscribe() {
                                    @Override
                                    public void call(Object o) {
                                        Subscriber subscriber = (Subscriber) o;
                                        try {
                                            // false: only the search-history preference file is
                                            // cleared, not the extra file used at logout.
                                            clearCache(false);
                                            subscriber.onNext("");
                                            subscriber.onCompleted();
                                        } catch (Exception e) {
                                            subscriber.onError(e);
                                        }
                                    }
                                })
                                        .subscribeOn(Schedulers.computation())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber() {
                                            @Override
                                            public void onNext(Object s) {
                                                cleanDialog.dismiss();
                                                ToastUtil.showToast(context, (String) s, 1300);
                                                mineCacheSize.setText(ImageLoader.getCacheSize(context));
                                            }

                                            @Override
                                            public void onCompleted() {
                                                mineCacheSize.setText("");
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // Any exception thrown inside clearCache arrives
                                                // here through the try/catch in call.
                                                cleanDialog.dismiss();
                                                ToastUtil.showToast(context, "清除出了点问题", 1300);
                                            }
                                        });
                                break;
                        }
                    }
                });
                break;
            case R.id.tv_mine_setting_help_center://帮助中心
                intent = new Intent(context, H5Activity.class);
                break;
            case R.id.tv_mine_setting_about://关于我们
                intent = new Intent(context, AboutActivity.class);
                break;
            case R.id.btn_mine_setting_exit://退出登录
                showLogoutDialog();
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 清理缓存
     *
     * @param history 为true时额外清除一个偏好设置文件
     */
    private void clearCache(boolean history) {
        // With history false, caches holds only searchCacheName, so one pass is made; with true,
        // cacheName is added first, so two passes are made.
        String cacheName = "";
        String searchCacheName = "ezg_search_history";
        List<String> caches = new ArrayList<>();
        if (history) {
            caches.add(cacheName);
        }
        caches.add(searchCacheName);
        for (String cache : caches) {
            // Inside the loop, so the Glide disk cache is cleared once per preference file, once
            // or twice per call.
            Glide.get(context).clearDiskCache();
            SharedPreferences prefs;
            // 清除所有数据缓存
            prefs = getSharedPreferences(cache, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            // commit writes synchronously; that is acceptable because callers run clearCache off
            // the main thread.
            editor.commit();
        }
        // 清除缓存目录
        File dir = context.getCacheDir();
        // Done after the loop, once per call, regardless of history.
        clearDirectory(dir);
    }

    /**
     * 注销登录确认框
     */
    private void showLogoutDialog() {
        logoutDialog = new DeleteConfirmDialog(context);
        logoutDialog.show();
        logoutDialog.setTitle(getString(R.string.settings_logout_dialog));
        logoutDialog.setListener(new DeleteConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(int type) {
                switch (type) {
                    case 0://取消
                        logoutDialog.dismiss();
                        break;
                    case 1://确定
                        // The dialog is dismissed right after logout starts; logout's work
                        // finishes asynchronously.
                        logout();
                        logoutDialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * 清理文件夹
     */
    private static void clearDirectory(File dir) {
        // Does nothing unless dir is an existing directory; only its direct children are deleted,
        // and delete results are ignored.
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * 注销登录
     */
    private void logout() {
        // Emits a single value and never calls onCompleted or onError; the DialogSubscriber here
        // gets no loading action.
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                Subscriber subscriber = (Subscriber) o;
                // true: also clears the extra preference file, besides the search history.
                clearCache(true);
                subscriber.onNext("");
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber<Object>(context) {
                    @Override
                    public void onNext(Object o) {
                        ((LaucherApplication) getApplication()).finishAllActivities();
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                });
    }
}
