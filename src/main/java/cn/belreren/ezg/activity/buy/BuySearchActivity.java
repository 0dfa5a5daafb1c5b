/*
 * Provides a keyword search screen for the buy section, with a stored history of recent searches.
 * The history is kept as a JSON string array under key "buy" in the "ezg_search_history"
 * preferences; onStart reads it into searchHistory and shows it, deduplicated, in the list. A
 * search from the Enter key, the keyboard action, the search text or a history row goes through
 * saveAndSearch, which writes the new history and then opens ProductFilterActivity with the
 * keyword. The footer button clears the stored history after a confirm dialog.
 */
package cn.belreren.ezg.activity.buy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.utils.FormatUtils;
import cn.belreren.ezg.widget.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BuySearchActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private SharedPreferences prefs;
    /**
     * Loaded in onStart and deduplicated in place by showHistory, so its indices match the rows of
     * the history list.
     */
    private List<String> searchHistory;
    private ArrayAdapter<String> historyAdapter;
    private Gson gson;

    private LinearLayout footerView;
    private Button cleanButton;
    @BindView(R.id.toolbar_buy_search)
    Toolbar toolbarBuySearch;
    @BindView(R.id.edt_toolbar_bs_search)
    EditText edtToolbarBsSearch;
    @BindView(R.id.tv_toolbar_bs_search)
    TextView tvToolbarBsSearch;
    @BindView(R.id.rl_toolbar_bs_search)
    RelativeLayout rlToolbarBsSearch;
    @BindView(R.id.lv_buy_search_history)
    ListView lvBuySearchHistory;
    @BindView(R.id.iv_productfilter)
    ImageView ivProductfilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_search);
        ButterKnife.bind(this);
        context = this;
        gson = new Gson();
        prefs = getSharedPreferences("ezg_search_history", Context.MODE_PRIVATE);
        initViews();
        // Clearing these flags lets the window take focus and work with the soft keyboard for the
        // search field.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        edtToolbarBsSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down event starts a search, so one Enter press does not search
                // again on key up; returning true consumes the event.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    saveAndSearch(edtToolbarBsSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
        edtToolbarBsSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Text that is empty after trimming gets a toast. Otherwise the click on the
                // search text runs saveAndSearch through onClick.
                if (FormatUtils.isNotEmpty(v.getText().toString().trim())) {
                    tvToolbarBsSearch.performClick();
                } else {
                    ToastUtil.showToast(context, "请输入搜索关键字", 2000);
                }
                return true;
            }
        });
    }

    /**
     * Empty input makes buildHistoryList return null, so nothing is saved or opened. The list on
     * screen is not refreshed here; it reloads in onStart when the user comes back from the filter
     * screen.
     */
    private void saveAndSearch(String input) {
        // Puts the keyword into the field, which matters when the keyword comes from a history
        // row.
        edtToolbarBsSearch.setText(input);
        List<String> newHistory = buildHistoryList(input);
        if (newHistory == null || newHistory.size() == 0) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        String json = gson.toJson(newHistory);
        editor.putString("buy", json);
        editor.apply();
        openProductFilter(input);
    }

    private void openProductFilter(String keyword) {
        Intent intent = new Intent(BuySearchActivity.this, ProductFilterActivity.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("input", keyword);
        // The filter screen receives the keyword as the "input" entry of a HashMap, under the
        // extra name "parms".
        intent.putExtra("parms", params);
        BuySearchActivity.this.startActivity(intent);
    }

    /**
     * Builds the list to store: the new term first, then at most the first four older entries, so
     * the stored history holds up to five. Example: history [a, b, c, d, e] and input x give [x,
     * a, b, c, d]. Duplicates are not removed here: input b with history [a, b, c] stores [b, a,
     * b, c], which is shown as [b, a, c].
     */
    private List<String> buildHistoryList(String input) {
        List<String> newHistory = new ArrayList<>();
        if (FormatUtils.isEmpty(input)) {
            ToastUtil.showToast(context, getString(R.string.buy_search_history_keynull_tip), R.string.toast_display_time);
            return null;
        }
        newHistory.add(input);
        if (searchHistory == null || searchHistory.size() == 0) {
            return newHistory;
        }
        int size = searchHistory.size();
        size = size > 4 ? 4 : size;
        for (int i = 0; i < size; i++) {
            newHistory.add(searchHistory.get(i));
        }
        return newHistory;
    }

    private void initViews() {
        setupToolbar();
        tvToolbarBsSearch.setOnClickListener(this);
        footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_buy_search_foot, null);
        cleanButton = (Button) footerView.findViewById(R.id.btn_bshfoot_clean);
        cleanButton.setOnClickListener(this);
        lvBuySearchHistory.addFooterView(footerView);
        lvBuySearchHistory.setOnItemClickListener(historyItemClickListener);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbarBuySearch);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbarBuySearch.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadHistory();
    }

    private void loadHistory() {
        String json = prefs.getString("buy", "");
        // Missing or empty stored text gives an empty list, so the list shows only the footer.
        if (FormatUtils.isEmpty(json)) {
            searchHistory = new ArrayList<>();
        } else {
            searchHistory = gson.fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        showHistory();
    }

    private void showHistory() {
        if (searchHistory != null) {
            historyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, removeDuplicates(searchHistory));
            lvBuySearchHistory.setAdapter(historyAdapter);
        }
    }

    /**
     * Changes the passed list in place. Each term keeps its first, most recent place. A null or
     * empty list is returned unchanged.
     */
    private List<String> removeDuplicates(List<String> terms) {
        if (terms == null || terms.size() <= 0) {
            return terms;
        }
        Set<String> set = new LinkedHashSet<>();
        for (String term : terms) {
            set.add(term);
        }
        // Because showHistory passes searchHistory itself, this in-place change keeps the row
        // click handler's position lookups aligned with the rows shown.
        terms.clear();
        terms.addAll(set);
        return terms;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_toolbar_bs_search:
                saveAndSearch(edtToolbarBsSearch.getText().toString());
                break;
            case R.id.btn_bshfoot_clean:
                showClearDialog();
                break;
            default:
                break;
        }
    }

    private void showClearDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("提示");
        builder.setMessage("确定要清除搜索记录？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = prefs.edit();
                // The empty string makes loadHistory build an empty list. commit writes
                // synchronously before the reload.
                editor.putString("buy", "");
                editor.commit();
                loadHistory();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    AdapterView.OnItemClickListener historyItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Picking a past term runs the same save path, which puts it at the front of the
            // stored history; removeDuplicates hides its older copy on display.
            if (FormatUtils.isNotEmpty(searchHistory.get(position))) {
                saveAndSearch(searchHistory.get(position));
            }
        }
    };

}
