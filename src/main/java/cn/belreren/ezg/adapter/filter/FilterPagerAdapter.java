/*
 * A filter pager with two kinds of page: page 0 acts on a category pick at once, and every other
 * position collects conditions across categories until the select button hands them over.
 * instantiateItem wires each page's lists. A category tap calls setupFilterList, which builds a
 * new detail ListView with a banner header inside a destination layout; "brand" categories also
 * get a letter jump list from createLetterIndex. Banner taps and page 0 picks pass a scene through
 * getTargetActivity, then go to openTarget if a class matches or to onFiltersApplied if none does.
 * Both pages share filterListView, the most recently built detail list, and the abstract callbacks
 * supplied by a subclass.
 */
package cn.belreren.ezg.adapter.filter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.buy.AllBrandActivity;
import cn.belreren.ezg.activity.buy.BuyBrandActivity;
import cn.belreren.ezg.activity.buy.BuyProductDetailActivity;
import cn.belreren.ezg.activity.buy.NewProductActivity;
import cn.belreren.ezg.activity.mine.H5Activity;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.filter.ClassifyNode;
import cn.belreren.ezg.utils.FormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FilterPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private Context context;
    private List<View> pageViews;
    private List<ClassifyNode> allNodes;
    private List<ClassifyNode> filteredNodes;
    /**
     * Conditions gathered on the combination page, keyed by parameter name; a key equal to a
     * node's type also marks that node's select condition.
     */
    private Map<String, Object> selectedConditions;
    /**
     * Index into allNodes of the category shown on page 0.
     */
    private int selectedIndex;
    /**
     * Index into filteredNodes of the last row tapped on the combination page.
     */
    private int combinationIndex;
    private ListView firstLetterList;
    private ListView secondLetterList;
    private LinearLayout detailLayout;
    private LinearLayout selectPanel;
    private Button cleanButton;
    private LinearLayout selectDetailLayout;
    private Button selectButton;
    private TextView countText;
    /**
     * Replaced on each setupFilterList call from either page, so it always holds the last list
     * built.
     */
    private ListView filterListView;
    private CombinationTypeAdapter combinationAdapter;

    /**
     * filteredNodes is computed once here, from the nodes allNodes holds at construction.
     */
    public FilterPagerAdapter(Context context, List<View> pageViews, List<ClassifyNode> allNodes, int selectedIndex) {
        this.context = context;
        this.pageViews = pageViews;
        this.allNodes = allNodes;
        this.selectedIndex = selectedIndex;
        this.selectedConditions = new HashMap<>();
        filterNodes();
    }

    // The combination page lists every category except the "recommend" one
    private void filterNodes() {
        filteredNodes = new ArrayList<>();
        for (ClassifyNode node : allNodes) {
            // Each node needs a non-null type, or this equals call throws NullPointerException.
            if (!node.getType().equals("recommend")) {
                filteredNodes.add(node);
            }
        }
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View pageView = pageViews.get(position);
        // pageViews are built by the caller; this method only attaches them and wires their
        // listeners, and page 0 is wired differently from every other position.
        container.addView(pageView, 0);
        if (position == 0) {
            firstLetterList = (ListView) pageView.findViewById(R.id.lv_letter);
            detailLayout = (LinearLayout) pageView.findViewById(R.id.ll_bf_detail);
            ListView categoryList = (ListView) pageView.findViewById(R.id.lv_filter_type);
            // The adapter highlights the starting category from selectedIndex when it first binds
            // rows.
            final FilterTypeAdapter adapter = new FilterTypeAdapter(context, allNodes, selectedIndex);
            categoryList.setAdapter(adapter);
            categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Whites every row the adapter has bound, paints the tapped view directly, and
                    // records the index so the row stays highlighted when it is bound again.
                    adapter.clearBackgrounds();
                    view.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    adapter.setSelectedIndex(position);
                    // Tapping the category already shown only refreshes the highlight; the detail
                    // list is not rebuilt.
                    if (selectedIndex == position) {
                        return;
                    }
                    selectedIndex = position;
                    // A fresh header is inflated for each rebuild, because setupFilterList puts it
                    // into a new ListView every time.
                    View headerView = LayoutInflater.from(context).inflate(R.layout.item_filter_header, null);
                    ImageView bannerView = (ImageView) headerView.findViewById(R.id.iv_new);
                    bannerView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            handleScene(allNodes.get(position).getParams(), allNodes.get(position).getScene());
                        }
                    });
                    ImageLoader.loadImage(allNodes.get(position).getBannerUri(), bannerView);
                    // The list must be rebuilt before the letter index is made, because letter
                    // taps scroll the list filterListView holds when the index is made.
                    setupFilterList(allNodes.get(position).getSubset(), headerView, detailLayout, true, allNodes.get(position).getType());

                    if (allNodes.get(position).getType().equals("brand")) {
                        firstLetterList.setVisibility(View.VISIBLE);
                        createLetterIndex(allNodes.get(position).getSubset(), true);
                    } else {
                        firstLetterList.setVisibility(View.GONE);
                    }
                }


            });

            // Initial content of page 0, taken from selectedIndex; unlike the tap path, no letter
            // index is built here.
            View headerView = LayoutInflater.from(context).inflate(R.layout.item_filter_header, null);
            ImageView bannerView = (ImageView) headerView.findViewById(R.id.iv_new);
            bannerView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads selectedIndex when the click happens, so the banner follows the
                    // field's value at that moment.
                    handleScene(allNodes.get(selectedIndex).getParams(), allNodes.get(selectedIndex).getScene());
                }
            });
            ImageLoader.loadImage(allNodes.get(selectedIndex).getBannerUri(), bannerView);
            setupFilterList(allNodes.get(selectedIndex).getSubset(), headerView, detailLayout, true, allNodes.get(selectedIndex).getType());
        } else {
            // The footer holds the clean button, the count text and the select button, and sits
            // below the combination list.
            View footView = LayoutInflater.from(context).inflate(R.layout.footview_filterfragment_combination, null);
            secondLetterList = (ListView) pageView.findViewById(R.id.lv_letter);
            cleanButton = (Button) footView.findViewById(R.id.btn_filter_clean);
            countText = (TextView) footView.findViewById(R.id.bfg_tv_count);
            cleanButton.setOnClickListener(this);
            selectButton = (Button) footView.findViewById(R.id.btn_bfg_select);
            selectPanel = (LinearLayout) pageView.findViewById(R.id.ll_bfg_select);
            selectDetailLayout = (LinearLayout) pageView.findViewById(R.id.ll_bfg_select_detail);
            // This view closes the panel through onClick.
            pageView.findViewById(R.id.ll_bfgs_setgone).setOnClickListener(this);
            selectButton.setOnClickListener(this);
            final ListView filterCombinationList = (ListView) pageView.findViewById(R.id.lv_filter_combination_type);
            filterCombinationList.addFooterView(footView);
            combinationAdapter = new CombinationTypeAdapter(context, filteredNodes);
            filterCombinationList.setAdapter(combinationAdapter);
            filterCombinationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // getChildCount covers only the rows that are currently laid out, so only
                    // those are reset to white.
                    for (int i = 0; i < filterCombinationList.getChildCount(); i++) {
                        filterCombinationList.getChildAt(i).setBackgroundColor(Color.WHITE);
                    }
                    view.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    // On this page position indexes filteredNodes, not allNodes, so it is kept apart
                    // from page 0's selectedIndex.
                    combinationIndex = position;
                    View headerView = LayoutInflater.from(context).inflate(R.layout.item_filter_header, null);
                    ImageView bannerView = (ImageView) headerView.findViewById(R.id.iv_new);
                    bannerView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            handleScene(filteredNodes.get(position).getParams(), filteredNodes.get(position).getScene());
                        }
                    });
                    ImageLoader.loadImage(filteredNodes.get(position).getBannerUri(), bannerView);
                    // The panel slides in before it is filled; passing false to setupFilterList
                    // makes picks add to selectedConditions.
                    showSelectPanel();
                    setupFilterList(filteredNodes.get(position).getSubset(), headerView, selectDetailLayout, false, filteredNodes.get(position).getType());
                    if (filteredNodes.get(position).getType().equals("brand")) {
                        secondLetterList.setVisibility(View.VISIBLE);
                        createLetterIndex(filteredNodes.get(position).getSubset(), false);
                    } else {
                        secondLetterList.setVisibility(View.GONE);
                    }
                }
            });
        }
        // Returns the same view that was added, which isViewFromObject matches by identity.
        return pageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_filter_clean:
                clearSelection();
                break;
            case R.id.ll_bfgs_setgone:
                secondLetterList.setVisibility(View.GONE);
                hideSelectPanel();
                break;
            case R.id.btn_bfg_select:
                // Passes the shared map itself, so the callback sees later changes and
                // clearSelection empties it.
                onFiltersApplied(selectedConditions);
                break;
            default:
                break;
        }
    }

    /**
     * Resets the button label, sets the count to "0", and clears the gathered conditions and every
     * node's mark, then redraws the combination list; the panel's visibility is left alone.
     */
    private void clearSelection() {
        selectButton.setText(R.string.buy_filter_select_null);
        countText.setText("0");
        selectedConditions.clear();
        for (ClassifyNode node : filteredNodes) {
            node.setSelectCondition(null);
        }
        combinationAdapter.notifyDataSetChanged();
    }

    // Primary lists act on a selection right away; the combination page collects the conditions instead
    private void setupFilterList(List<ClassifyNode> subset, View header, LinearLayout destination, final boolean isPrimary, String type) {
        // Drops the previous list, so the destination holds at most one detail list at a time.
        destination.removeAllViews();
        filterListView = new ListView(context);
        filterListView.setVerticalScrollBarEnabled(false);
        filterListView.setDividerHeight(0);
        // The header is added before setAdapter, which older Android versions require.
        filterListView.addHeaderView(header);
        // With a null subset the destination stays empty, and filterListView points to a new list
        // that is never attached.
        if (subset != null) {
            FilterDetailAdapter detailAdapter = new FilterDetailAdapter(context, subset, type) {
                @Override
                public void onParamsSelected(Map<String, String> params) {
                    if (params != null) {
                        if (isPrimary) {
                            // The pick is copied into a new map, so page 0 never touches
                            // selectedConditions.
                            Map<String, Object> conditions = new HashMap<>();
                            conditions.putAll(params);
                            // A scene with a known class opens it; an absent or unknown scene
                            // applies the whole map, scene included. For example, scene
                            // "BrandList" opens AllBrandActivity, while any scene outside the five
                            // names goes to onFiltersApplied.
                            if (conditions.get("scene") != null) {
                                if (getTargetActivity(conditions.get("scene").toString()) != null) {
                                    openTarget(conditions, getTargetActivity(conditions.get("scene").toString()));
                                } else {
                                    onFiltersApplied(conditions);
                                }
                            } else {
                                onFiltersApplied(conditions);
                            }
                        } else {
                            // Merging means a key picked again overwrites its earlier value.
                            selectedConditions.putAll(params);
                            // For each gathered key, the first node whose type equals the key gets
                            // the value as text. For example, {"brand": "12"} marks the brand node
                            // with "12". A key that matches no type stays in the map but marks
                            // nothing.
                            for (Map.Entry<String, Object> entry : selectedConditions.entrySet()) {
                                String key = entry.getKey();
                                String condition = String.valueOf(entry.getValue());
                                for (ClassifyNode node : filteredNodes) {
                                    if (key.equals(node.getType())) {
                                        node.setSelectCondition(condition);
                                        break;
                                    }
                                }
                            }
                            // Redraws the marks, slides the panel away, and lets the subclass
                            // update the count and button from the merged map.
                            combinationAdapter.notifyDataSetChanged();
                            hideSelectPanel();
                            refreshCounts(selectedConditions, selectButton, countText);
                        }
                    }
                }

                @Override
                public void onSubsetSelected(List<ClassifyNode> subset) {
                    // Forwarded the same way on both pages.
                    onSubsetChanged(subset);
                }
            };
            filterListView.setAdapter(detailAdapter);
            destination.addView(filterListView);
        }
    }

    /**
     * Maps five scene names to activity classes and returns null for any other name; scene must be
     * non-null.
     */
    private Class getTargetActivity(String scene) {
        Class to = null;
        if (scene.equals("ProductDetail")) {
            to = BuyProductDetailActivity.class;
        } else if (scene.equals("ProductNew")) {
            to = NewProductActivity.class;
        } else if (scene.equals("BrandStore")) {
            to = BuyBrandActivity.class;
        } else if (scene.equals("BrandList")) {
            to = AllBrandActivity.class;
        } else if (scene.equals("WebSite")) {
            to = H5Activity.class;
        }
        return to;
    }

    /**
     * Null params give an empty map; a null or unmatched scene goes to onFiltersApplied.
     */
    private void handleScene(Map<String, String> param, String scene) {
        Map<String, Object> conditions = new HashMap<>();
        if (param != null)
            conditions.putAll(param);
        if (scene != null) {
            if (getTargetActivity(scene) != null) {
                openTarget(conditions, getTargetActivity(scene));
            } else {
                onFiltersApplied(conditions);
            }
        } else {
            onFiltersApplied(conditions);
        }
    }

    /**
     * Fills the page's letter list with one row per letter and scrolls the detail list built just
     * before when a letter is tapped.
     */
    private View createLetterIndex(final List<ClassifyNode> subset, boolean isPrimary) {
        ListView letterListView = isPrimary ? firstLetterList : secondLetterList;
        // The detail list of this page, built just before; filterListView moves on with the other page.
        final ListView detailList = filterListView;
        List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        // One row for each entry in FormatUtils.ALPHABET, in that order.
        for (String letter : FormatUtils.ALPHABET) {
            HashMap<String, String> map = new HashMap<>();
            map.put("text", letter);
            data.add(map);
        }
        final SimpleAdapter adapter = new SimpleAdapter(context, data, R.layout.item_letter, new String[]{"text"}, new int[]{R.id.tv_letter});

        letterListView.setAdapter(adapter);
        letterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> map = (HashMap<String, String>) adapter.getItem(position);
                String text = map.get("text");
                // Jump to the node named after the letter, or to the top if none matches
                int indexOfFirst = 0;
                // Only a node whose whole name equals the letter counts. For example, letter "B"
                // with names ["A", "Adidas", "B", "Bosch"] finds index 2, and with one header that
                // becomes setSelection(3). With no match the list goes to position 0, the header.
                for (int i = 0; i < subset.size(); i++) {
                    if (subset.get(i).getName().equals(text)) {
                        indexOfFirst = i + detailList.getHeaderViewsCount();
                        break;
                    }
                }
                detailList.setSelection(indexOfFirst);
            }
        });
        return letterListView;
    }

    private void hideSelectPanel() {
        // Slides from the panel's place to one panel width to the right over 150 ms; visibility is
        // set to GONE as soon as the animation starts.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        anim.setDuration(150);
        selectPanel.startAnimation(anim);
        selectPanel.setVisibility(View.GONE);
    }

    private void showSelectPanel() {
        // Starts one panel width to the right and slides into place while the panel becomes
        // visible.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        anim.setDuration(150);
        selectPanel.startAnimation(anim);
        selectPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Gets either a fresh map from page 0 or a banner, or the shared selectedConditions from the
     * select button.
     */
    public abstract void onFiltersApplied(Map<String, Object> params);

    public abstract void onSubsetChanged(List<ClassifyNode> subset);

    /**
     * Called after each combination pick with the shared map, the select button and the count
     * text.
     */
    public abstract void refreshCounts(Map<String, Object> params, Button select, TextView countText);

    /**
     * Receives the class that getTargetActivity matched to the scene, together with the
     * parameters.
     */
    public abstract void openTarget(Map<String, Object> params, Class to);
}
