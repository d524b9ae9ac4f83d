/*
 * Lets the user pick one tag, posts it on the default EventBus, and then closes. With no query,
 * the screen shows up to five history tags read from preferences, trending tags, and an event
 * carousel; the trending and event data are fetched by POSTs through the REST action. Typing is
 * debounced by 500 ms. A non-empty query hides the container and shows a paged brand search list,
 * whose header offers to add the typed text as a new tag. Every pick ends in addTag. History and
 * trending chips are wrapped into rows by getTagView, isNeedNewRow and the shared
 * screenWidthUsedSpace counter.
 */
package com.norsavik.tagg.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.android.pc.ioc.app.Ioc;
import com.norsavik.tagg.InitManager;
import com.norsavik.tagg.R;
import com.norsavik.tagg.callback.IRecyclerViewClickListener;
import com.norsavik.tagg.core.ActionCallbackListener;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.AppAction;
import com.norsavik.tagg.model.BrandBean;
import com.norsavik.tagg.model.BrandJsonBean;
import com.norsavik.tagg.model.Tag;
import com.norsavik.tagg.model.TagEventBean;
import com.norsavik.tagg.model.TagEventJsonBean;
import com.norsavik.tagg.model.TagTrendingBean;
import com.norsavik.tagg.model.TagTrendingJsonBean;
import com.norsavik.tagg.ui.adapter.SearchTagsAdapter;
import com.norsavik.tagg.ui.adapter.TagEventAdapter;
import com.norsavik.tagg.ui.common.BaseNormalActivity;
import com.norsavik.tagg.ui.widget.RefreshListView;
import com.norsavik.tagg.utils.StringUtils;
import com.norsavik.tagg.utils.Tools;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the TextWatcher for etInput and as the click listener for the clear icon, the cancel
 * text and the header's manual-add row. onClick tells these apart by view id.
 */
public class SearchTagActivity extends BaseNormalActivity implements TextWatcher, View.OnClickListener {
    @Bind(R.id.search_tag_edit)
    EditText etInput;
    @Bind(R.id.search_tag_cancel)
    TextView mCancel;
    @Bind(R.id.layout_tag_container)
    LinearLayout container;
    @Bind(R.id.search_tag_listview)
    RefreshListView searchTagListview;
    @Bind(R.id.iv_clear)
    ImageView ivClearInputContent;

    @Bind(R.id.layout_tag_history)
    LinearLayout tagHistoryRootContainer;//container root,containing historyTagContainer
    @Bind(R.id.layout_used_tag_container)
    LinearLayout historyTagContainer;//add tag viewitem

    @Bind(R.id.layout_trending)
    LinearLayout TrendingTagRootContainer;
    @Bind(R.id.layout_trending_container)
    LinearLayout trendingTagContainer;

    @Bind(R.id.layout_tag_event_container)
    LinearLayout tagEventRotContainer;
    @Bind(R.id.lv_activity)
    RecyclerView recyclerView;

    private LayoutInflater mInflater;

    private SearchTagsAdapter searchTagAdapter;
    private List<BrandBean> searchBrands;
    private List<Tag> historyTags;
    private List<TagTrendingBean> tagTrendingBeen;
    private List<TagEventBean> eventBean;
    private TagEventAdapter tagEventAdapter;

    /**
     * Debounce delay in milliseconds. Typing "abc" quickly reposts searchRunnable three times, so
     * doSearch runs once, 500 ms after the "c".
     */
    private final long DELAY_TIME = 500;
    /**
     * The last trimmed query that doSearch acted on. Because it starts as an empty string,
     * clearing an already empty field does nothing, and any first non-empty input counts as a
     * change.
     */
    private String mKeyword = "";

    private TextView mHint;
    private String mPrefix = "";
    private EventBus eventBus = EventBus.getDefault();
    private LinearLayout addTagManualContainer;

    /**
     * Pixels already used in the current chip row. It is reset to 0 whenever a row is started, and
     * the history and trending layouts share it.
     */
    private int screenWidthUsedSpace = 0;
    /**
     * Width of the chip most recently built by getTagView. isNeedNewRow reads it, so getTagView
     * must run before isNeedNewRow for each tag.
     */
    private int newTagViewWidth = 0;
    //isLoadingMore: if user use up-down-change method to load another page data,need to
    // add the data to the adapter's list,otherwise new data will replace the old data.
    private boolean searchBrandHadNext = true, isLoadingMore = false;
    private Gson gson = new Gson();
    /**
     * Coordinates of the last ACTION_DOWN; onTouchEvent compares them with ACTION_UP.
     */
    private float x, y;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_search_tag;
    }

    @Override
    public void setupViews() {
        // Kept so that smartSearch can show it in front of the keyword in the header hint.
        mPrefix = getString(R.string.add_new_tag) + " ";
        ivClearInputContent.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        etInput.requestFocus();
        etInput.addTextChangedListener(this);
        // When Enter is released, the keyboard is hidden. Returning false lets the EditText still
        // handle the key itself.
        etInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    hideSoftKeyboard();
                }
                return false;
            }
        });
    }

    @Override
    public void init() {
        mInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        // The adapter is built around this same searchBrands instance, and later code clears and
        // refills it in place. Replacing the list would leave the adapter showing the old one.
        searchBrands = new ArrayList<>();
        eventBean = new ArrayList<>();
        tagTrendingBeen = new ArrayList<>();
        // History chips are laid out synchronously inside initListView. Trending and event data
        // arrive later through the two POST callbacks.
        initListView();
        requestTagEventList();
        requestTagTrending();
    }

    private void initListView() {
        initRecyclerView();
        initSearchBrandsListHeader();
        searchTagAdapter = new SearchTagsAdapter(searchBrands, this);
        // Pull-to-refresh stays off and load-more on, so search paging runs only through
        // onLoadMore in searchTagRefreshListener. The header is added before setAdapter, which
        // means list positions count it.
        searchTagListview.setPullLoadEnable(true);
        searchTagListview.setPullRefreshEnable(false);
        searchTagListview.setAdapter(searchTagAdapter);
        searchTagListview.setOnItemClickListener(searchBrandItemClickListener);
        searchTagListview.setOnReFreshListener(searchTagRefreshListener);
    }

    /*
     * LinearLayoutManager: 水平或垂直线性排列itemview，左右或上下排列
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Lays out the event carousel as a single horizontal row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        initHistoryTagView();
    }

    private void initSearchBrandsListHeader() {
        // The header holds the manual-add row. Its click goes to this activity's onClick with id
        // layout_add_tag_manual, not to searchBrandItemClickListener.
        View view = getLayoutInflater().inflate(R.layout.layout_item_search_brand_header, null);
        addTagManualContainer = (LinearLayout) view.findViewById(R.id.layout_add_tag_manual);
        mHint = (TextView) view.findViewById(R.id.tv_add_tag_manual);
        addTagManualContainer.setOnClickListener(this);
        searchTagListview.addHeaderView(view);
    }

    private void requestTagTrending() {
        ActionCallbackListener listener = new ActionCallbackListener() {
            @Override
            public void onSuccess(String tag) {
                // The section is made visible before parsing; initTrendingTagView hides it again
                // if getData returns null.
                TrendingTagRootContainer.setVisibility(View.VISIBLE);
                Logger.json(tag);
                TagTrendingJsonBean tagResultBean = gson.fromJson(tag, TagTrendingJsonBean.class);
                tagTrendingBeen = tagResultBean.getData();
                initTrendingTagView(tagTrendingBeen);
            }

            @Override
            public void onFailure(String content, String errorCode) {
                TrendingTagRootContainer.setVisibility(View.GONE);
            }
        };
        AppAction action = MyApplication.app.getRestApi();
        ActionParams params = new ActionParams();
        // The action name selects the endpoint, and onSuccess receives the raw JSON string that
        // Gson then parses.
        params.setAction("tagtrending");
        params.setCallback(listener);
        action.doPost(this, params);
    }

    private void initTrendingTagView(List<TagTrendingBean> tagTrendingBeen) {
        // A null data list hides the whole trending section.
        if (tagTrendingBeen == null) {
            TrendingTagRootContainer.setVisibility(View.GONE);
        } else {
            LinearLayout trendingTagRowContainer = null;
            for (TagTrendingBean bean : tagTrendingBeen) {
                Tag tag = new Tag();
                tag.setTag(bean.getTag());
                tag.setType(bean.getType());
                tag.setId(bean.getOid());
                TextView tv_tag = getTagView(tag);
                // The null check forces a new row for the first trending tag, which also resets
                // whatever screenWidthUsedSpace the history layout left behind. Example: with
                // mScreenWidth 1080, Tools.dip2px(8) giving 24, 900 used and a 200 px chip, 1080 -
                // 24 - 900 = 156 < 200, so the chip starts a new row.
                if (isNeedNewRow() || trendingTagRowContainer == null) {
                    trendingTagRowContainer = getHistoryTagRowContainer();
                    screenWidthUsedSpace = 0;
                    trendingTagContainer.addView(trendingTagRowContainer);
                }
                // The width is counted only after the row has been chosen, so a fresh row starts
                // at exactly this chip's width.
                screenWidthUsedSpace += newTagViewWidth;
                trendingTagRowContainer.addView(tv_tag);
            }
        }

    }

    private void requestTagEventList() {
        ActionCallbackListener listener = new ActionCallbackListener() {

            @Override
            public void onSuccess(String tag) {
                // Shown before parsing; requestTagEventSuccess hides it again if the parsed data
                // is null.
                tagEventRotContainer.setVisibility(View.VISIBLE);
                TagEventJsonBean tagResultBean = gson.fromJson(tag, TagEventJsonBean.class);
                eventBean = tagResultBean.getData();
                requestTagEventSuccess(eventBean);
            }

            @Override
            public void onFailure(String content, String errorCode) {
                tagEventRotContainer.setVisibility(View.GONE);
            }

        };
        AppAction action = MyApplication.app.getRestApi();
        ActionParams params = new ActionParams();
        params.setAction("tageventlist");
        params.setCallback(listener);
        action.doPost(this, params);
    }

    private void requestTagEventSuccess(List<TagEventBean> eventBean) {
        if (eventBean == null) {
            tagEventRotContainer.setVisibility(View.GONE);
        } else {
            // The adapter is attached only when data exists. Both click callbacks build the same
            // Tag, taking text and id from the bean and setting type 6, and then finish through
            // addTag.
            tagEventAdapter = new TagEventAdapter(eventBean, this);
            recyclerView.setAdapter(tagEventAdapter);
            tagEventAdapter.setOnRecyclerViewClickLitener(new IRecyclerViewClickListener() {
                @Override
                public void onImageClickLisrener(TagEventBean bean) {
                    Tag tag = new Tag();
                    tag.setTag(bean.getTag());
                    tag.setId(bean.getId());
                    tag.setType(6);
                    addTag(tag);
                }

                @Override
                public void onTextClickListener(TagEventBean bean) {
                    Tag tag = new Tag();
                    tag.setTag(bean.getTag());
                    tag.setId(bean.getId());
                    tag.setType(6);
                    addTag(tag);
                }
            });

        }
    }

    /**
     * timeLine is 0 for the first page; otherwise it is the getTime() of the last brand shown,
     * passed in by onLoadMore. A successful response is handed to requestSearchBrandSuccess. A
     * failure only stops the footer and leaves the list and the paging flags as they were.
     */
    private void searchTag(String tag, final long timeLine) {
        ActionCallbackListener listener = new ActionCallbackListener() {
            @Override
            public void onSuccess(String tag) {
                BrandJsonBean brandJsonBean = gson.fromJson(tag, BrandJsonBean.class);
                ArrayList<BrandBean> brandBeanList = brandJsonBean.getData();
                requestSearchBrandSuccess(brandBeanList);
            }

            @Override
            public void onFailure(String content, String errorCode) {
                stopSearchBrandLoading();
            }

        };
        AppAction action = MyApplication.app.getRestApi();
        ActionParams params = new ActionParams();
        params.setAction("searchbrandtag");
        params.setCallback(listener);
        params.setTag(tag);
        params.setTimeline(timeLine);
        action.doPost(this, params);
    }

    private void stopSearchBrandLoading() {
        // stopLoadMore is run through handler.post, so it executes from the handler's queue and
        // not inside the calling callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                searchTagListview.stopLoadMore();
            }
        });
    }

    private void initHistoryTagView() {
        // getHistoryTags returns null when the preference is missing, empty, unparseable or an
        // empty array, and in each of those cases the history section is hidden.
        historyTags = getHistoryTags();
        if (historyTags == null) {
            tagHistoryRootContainer.setVisibility(View.GONE);
        } else {
            LinearLayout historyTagRowContainer = null;
            for (Tag tag : historyTags) {
                TextView tv_tag = getTagView(tag);
                // Uses the same wrapping rule as initTrendingTagView. The null check starts the
                // first row, and a new row begins once the next chip no longer fits.
                if (isNeedNewRow() || historyTagRowContainer == null) {
                    historyTagRowContainer = getHistoryTagRowContainer();
                    screenWidthUsedSpace = 0;
                    historyTagContainer.addView(historyTagRowContainer);
                }
                screenWidthUsedSpace += newTagViewWidth;
                historyTagRowContainer.addView(tv_tag);
            }
        }
    }

    private boolean isNeedNewRow() {
        // The usable width is the screen width minus a Tools.dip2px(8) margin, minus the space
        // already used in the current row.
        int leftWidth = mScreenWidth - Tools.dip2px(8) - screenWidthUsedSpace;
        return leftWidth < newTagViewWidth;
    }

    private TextView getTagView(Tag tag) {
        TextView tv_tag = null;
        if (tag != null) {
            tv_tag = getTextView();
            TextPaint paint = tv_tag.getPaint();
            // The width is the "#"-prefixed text measured with this view's own paint, rounded by
            // adding 0.5f and then truncating, plus Tools.dip2px(16). A measured 101.6 becomes
            // 102.
            String tagString = "#" + tag.getTag();
            int tagTextWidth = (int) (paint.measureText(tagString) + 0.5f);
            newTagViewWidth = tagTextWidth + Tools.dip2px(16);
            tv_tag.setText(tagString);
            // Stores the Tag on the view so that historyTagItemClickListener can recover it.
            // Trending chips use the same listener.
            tv_tag.setTag(tag);
            tv_tag.setOnClickListener(historyTagItemClickListener);
        }
        return tv_tag;
    }

    private LinearLayout getHistoryTagRowContainer() {
        LinearLayout row = new LinearLayout(this);
        // Each row fills the parent's width and grows to the height of its chips. Chips are added
        // left to right.
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    private TextView getTextView() {
        LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.layout_item_history_tag, null);
        TextView textView = (TextView) layout.findViewById(R.id.tv_used_tag);
        // Detaches the TextView from the inflated wrapper, because a view that still has a parent
        // cannot be added to a row.
        layout.removeView(textView);
        return textView;
    }

    /**
     * 搜索到的品牌（类型为品牌）标签的adapte 点击事件
     */
    private AdapterView.OnItemClickListener searchBrandItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions count header rows first, so with one header, position 1 maps to
            // searchBrands index 0. Positions below the header count are skipped here.
            if (position >= searchTagListview.getHeaderViewsCount()) {
                BrandBean bean = searchBrands.get(position - searchTagListview.getHeaderViewsCount());
                Tag tag = new Tag();
                tag.setId(bean.getId());
                // The brand name comes from getBrend, and the brand id is kept on a tag of type 4.
                tag.setTag(bean.getBrend());
                tag.setType(4);
                addTag(tag);
            }
        }
    };

    /**
     * 使用过的标签item的adapte 点击事件
     */
    private View.OnClickListener historyTagItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            // Acts only on views carrying a Tag, which getTagView sets on every chip.
            if (obj != null) {
                if (obj instanceof Tag) {
                    Tag tag = (Tag) obj;
                    addTag(tag);
                }
            }
        }
    };

    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            doSearch();
        }
    };

    private List<Tag> getHistoryTags() {
        // The history is stored as a JSON array string under "user_used_tags".
        String history = InitManager.getInstance().getStringPref("user_used_tags");
        if (!StringUtils.isNullOrEmpty(history)) {
            JSONArray array;
            try {
                array = new JSONArray(history);
                if (array != null && array.length() > 0) {
                    List<Tag> tags = new ArrayList<Tag>();
                    int maxCount = 5;
                    // Reads at most the first five entries. getJSONObject throws JSONException
                    // past the array's end or on a non-object entry, and the break keeps the tags
                    // read so far. A three-element array therefore yields three tags.
                    for (int i = 0; i < maxCount; i++) {
                        try {
                            JSONObject obj = array.getJSONObject(i);
                            Tag mTag = new Tag(obj.toString());
                            tags.add(mTag);
                        } catch (JSONException e) {
                            break;
                        }
                    }
                    return tags;
                }
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    private void requestSearchBrandSuccess(ArrayList<BrandBean> searchBrands) {
        // The footer is stopped first on every response. A fresh search, with isLoadingMore false,
        // clears the old results before anything is added, while a next-page load appends to them.
        stopSearchBrandLoading();
        if (!isLoadingMore) {
            this.searchBrands.clear();
            searchTagAdapter.notifyDataSetChanged();
        }
        // Null data marks the end of paging, so later onLoadMore calls only stop the footer. An
        // empty list shows the no_result toast but keeps searchBrandHadNext true.
        if (searchBrands == null) {
            searchBrandHadNext = false;
        } else if (searchBrands == null || searchBrands.size() == 0) {
            showToast(getString(R.string.no_result));
        } else {
            this.searchBrands.addAll(searchBrands);
            searchTagAdapter.notifyDataSetChanged();
        }
    }

    private void back() {
        finish();
        // The exit transition runs after finish, so back press, cancel and every picked tag all
        // leave the screen the same way.
        toBottomTransition();
    }

    /**
     * A vertical drag of more than Tools.dip2px(100) hides the keyboard; dx is only logged.
     * Returning true consumes every touch that reaches the activity.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float currentX = event.getX();
                float currentY = event.getY();
                float dx = currentX - x;
                float dy = currentY - y;
                Logger.d("x==" + x + "dx==" + dx + "---y==" + y + "dy==" + dy);
                if (Math.abs(dy) > Tools.dip2px(100)) {
                    hideSoftKeyboard();
                }
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                clearInputContent();
                break;
            case R.id.search_tag_cancel:
                back();
                break;
            case R.id.layout_add_tag_manual:
                // Only a non-blank keyword becomes a manual tag. It is created with type 3 and no
                // id set.
                if (!StringUtils.isNullOrEmpty(mKeyword.trim())) {
                    Tag tag = new Tag();
                    tag.setTag(mKeyword.trim());
                    tag.setType(3);
                    addTag(tag);
                }
                break;
        }
    }

    private void clearInputContent() {
        // Setting "" fires onTextChanged, which schedules doSearch. That shows the container again
        // if mKeyword was non-empty.
        ivClearInputContent.setVisibility(View.GONE);
        etInput.setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear icon is visible only while the field has text.
        if (TextUtils.isEmpty(s)) {
            ivClearInputContent.setVisibility(View.GONE);
        } else {
            ivClearInputContent.setVisibility(View.VISIBLE);
        }
        // Removing the pending runnable before reposting it means only the last edit within 500 ms
        // triggers a search.
        handler.removeCallbacks(searchRunnable);
        handler.postDelayed(searchRunnable, DELAY_TIME);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void doSearch() {
        // Trimming before the comparison means an edit that only changes surrounding whitespace,
        // such as "nike" becoming "nike ", does not start a new search.
        String inputText = etInput.getText().toString().trim();
        Ioc.getIoc().getLogger().d("inputText: " + inputText + " keyword: " + mKeyword);

        if (!inputText.equals(mKeyword)) {
            // Stops any load already running before the keyword is replaced.
            searchTagListview.stopLoadMore();
            mKeyword = inputText;
            // An emptied query brings back the container, hides the list and empties the results.
            // The notify is posted through handler by refreshSearchBrandList.
            if (StringUtils.isNullOrEmpty(mKeyword)) {
                container.setVisibility(View.VISIBLE);
                searchTagListview.setVisibility(View.GONE);

                searchBrands.clear();
                refreshSearchBrandList();
            } else {
                container.setVisibility(View.GONE);
                searchTagListview.setVisibility(View.VISIBLE);
                smartSearch();
            }
        }
    }

    private void refreshSearchBrandList() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                searchTagAdapter.notifyDataSetChanged();
            }
        });
    }

    private void smartSearch() {
        // The header row shows, for example, the add_new_tag text, a space, and the current
        // keyword.
        addTagManualContainer.setVisibility(View.VISIBLE);
        mHint.setText(mPrefix + mKeyword);
        mHint.setTextColor(getResources().getColor(R.color.main_black));
        // Resets the results and the paging flag for the new keyword. searchTag is only called
        // from onLoadMore, and with the list just cleared that call sends timeline 0 with
        // isLoadingMore false.
        searchBrands.clear();
        searchBrandHadNext = true;
        searchTagListview.startLoadMore();
    }

    private void addTag(Tag tag) {
        // A null tag is not posted, but the activity still closes.
        if (tag != null) {
            eventBus.post(tag);
        }
        back();
    }

    private RefreshListView.OnReFreshListener searchTagRefreshListener = new RefreshListView.OnReFreshListener() {
        @Override
        public void onRefresh() {
            //do nothing
        }

        @Override
        public void onLoadMore() {
            // Once a response has returned null data, load-more only stops the footer until
            // smartSearch sets searchBrandHadNext true again.
            if (!searchBrandHadNext) {
                stopSearchBrandLoading();
            } else {
                long timeLine = 0;
                // The cursor for the next page is the getTime() of the last brand shown. With 20
                // brands loaded it sends item 19's time and sets isLoadingMore true so results
                // append. With none loaded it sends 0, and the results replace the list.
                if (searchBrands != null && searchBrands.size() > 0) {
                    int size = searchBrands.size();
                    timeLine = searchBrands.get(size - 1).getTime();
                    isLoadingMore = true;
                } else {
                    isLoadingMore = false;
                }
                Ioc.getIoc().getLogger().d("send request: " + mKeyword);
                searchTag(mKeyword, timeLine);
            }
        }
    };
}
