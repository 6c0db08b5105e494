/*
 * Runs the search screen: text typed into searchEdit reloads keyword suggestions, tapping a
 * suggestion copies it into the box, and the search button starts goods page 1. Goods pages are
 * requested through getAppState().searchItems with a SearchLoadCallback, and suggestions through
 * fetchSearchKeywords with a KeywordCallback, both bound to the loading view. pageNumber,
 * isAppending and isLoading decide which page comes next and whether it replaces or extends the
 * grid. A pull-down resets to page 1, while a pull-up or an idle scroll that reaches the last cell
 * raises pageNumber, unless isLoading is set.
 */
package com.welvetor.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetor.adapter.FavoriteAdapter;
import com.welvetor.adapter.SearchKeyAdapter;
import com.welvetor.bean.SearchKey;
import com.welvetor.common.CommonUtils;
import com.welvetor.common.ImageOptions;
import com.welvetor.ui.R;
import com.welvetor.view.PullToRefreshView;
import com.welvetor.view.swipebacklayout.SwipeBackActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Search screen: typing loads keyword suggestions into keywordListView, and a search loads goods
 * pages into goodsGrid. Both lists are loaded asynchronously through getAppState().
 */
public class SearchActivity extends SwipeBackActivity implements
        TextWatcher, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Set by reloadPage just before the goods request is repeated.
     */
    boolean isRetrying;
    // 追加到已有列表
    boolean isAppending;
    // 商品分页请求进行中, 其间到底或上拉不再加载下一页
    boolean isLoading;
    // 搜索列表
    LinkedList keywordList;
    // 缓存
    List keywordBuffer;
    // 商品列表
    LinkedList goodsList;
    // 商品缓存
    List goodsBuffer;
    /**
     * Holds this activity; it is set in onCreate before initAdapters builds the adapters with it.
     */
    private Context context;
    //搜索列表适配器
    SearchKeyAdapter keywordAdapter;
    /**
     * Last trimmed search text, updated on each change that leaves at least one character and on
     * each search; both loaders send it, and it is still null for the first suggestion request.
     */
    private String keyword;
    //搜索框
    private EditText searchEdit;
    FavoriteAdapter goodsAdapter;
    PullToRefreshView refreshView;
    private GridView goodsGrid;
    // 搜索列表
    ListView keywordListView;
    // 空信息
    TextView emptyTextView;
    private ImageView searchCloseIcon;
    //搜索按钮
    private TextView searchButton;
    //返回顶部
    ImageView toTopButton;
    /**
     * Page of goods to request, starting at 1; header refresh and a new search reset it.
     */
    int pageNumber = 1;

    /**
     * create activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        context = this;
        // initViews must run first, because initAdapters attaches adapters and listeners to the
        // views it finds.
        initViews();
        initAdapters();
    }

    /**
     * 初始化 adapters
     */
    private void initAdapters() {
        //标题
        setTitleText(CommonUtils.getStringRes(context, R.string.search_label));
        // The keyboard stays hidden when the screen opens, even though the search box is present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        keywordBuffer = new ArrayList();
        keywordList = new LinkedList();
        // onItemClick reads the chosen suggestion from keywordList, the same list given to this
        // adapter.
        keywordAdapter = new SearchKeyAdapter(context, keywordList);
        keywordListView.setAdapter(keywordAdapter);
        keywordListView.setOnItemClickListener(this);

        // setOverScrollMode exists only from API level 9 (Gingerbread), hence the version check.
        if (CommonUtils.isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD)) {
            keywordListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        goodsBuffer = new ArrayList();
        goodsList = new LinkedList();
        goodsAdapter = new FavoriteAdapter(context, goodsList, ImageOptions.getDefaultDisplayOptions());
        goodsGrid.setAdapter(goodsAdapter);
        goodsGrid.setOnScrollListener(this);
        // Goods are shown two per row.
        goodsGrid.setNumColumns(2);
        goodsGrid.setGravity(Gravity.CENTER);

        if (CommonUtils.isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD)) {
            goodsGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        // The first suggestion list is requested before anything is typed, with keyword still
        // null.
        loadKeywords();
    }

    /**
     * 初始化views
     */
    private void initViews() {
        refreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        goodsGrid = (GridView) findViewById(R.id.list);
        keywordListView = (ListView) findViewById(R.id.listkey);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchCloseIcon = (ImageView) findViewById(R.id.search_close_icon);
        searchButton = (TextView) findViewById(R.id.search_searchBtn);
        toTopButton = (ImageView) findViewById(R.id.toTopBtn);
        emptyTextView = (TextView) findViewById(R.id.nolist_text);

        searchEdit.addTextChangedListener(this);
        searchEdit.setOnClickListener(this);
        searchCloseIcon.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        toTopButton.setOnClickListener(this);
    }

    private void performSearch(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
        keyword = searchEdit.getText().toString().trim();
        // The text is trimmed first, so input of only spaces is rejected as empty.
        if (keyword.equals("") || keyword.length() == 0) {
            getToaster().show("请输入您要搜索的关键字！");
        } else {
            getTitleBar().setTitle("搜索【" + keyword + "】");
            // A new search starts again at page 1 and replaces the grid instead of appending to
            // it.
            pageNumber = 1;
            isAppending = false;
            loadGoods();
        }
    }

    /**
     * 关键词选中事件
     */
    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
        // Uses the row id, not the position, as the index into keywordList.
        String text = ((SearchKey) keywordList.get((int) id)).getKeyword();
        // Setting the text fires afterTextChanged, which loads suggestions for the chosen word;
        // the search itself waits for the button.
        searchEdit.setText(text);
        // 移动光标到最后
        searchEdit.setSelection(text.length());
    }

    /**
     * onClick
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_close_icon:// 搜索框关闭按钮
                searchEdit.setText("");
                searchEdit.setFocusable(true);
                break;
            case R.id.search_edit:// 搜索框
                searchEdit.setFocusable(true);
                break;
            case R.id.search_searchBtn:// 搜索按钮
                performSearch(searchEdit);
                break;
            case R.id.toTopBtn:// 返回顶部按钮
                // Jumps the grid back to its first cell.
                goodsGrid.setSelection(0);
                toTopButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView refreshView) {
        // The page number is raised before the request and isAppending is set, so results are
        // added under the current items. While a load runs, its answer closes the footer instead.
        if (isLoading) {
            return;
        }
        pageNumber++;
        isAppending = true;
        loadGoods();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView refreshView) {
        // Unlike the footer, a pull-down does not check isLoading; it always asks for page 1 again
        // and replaces the grid.
        pageNumber = 1;
        isAppending = false;
        loadGoods();
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 滚动监听
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // The top button stays visible after any idle scroll unless the first row is
                // showing. Reaching the last item also requests the next page, unless a load runs.
                if (goodsGrid.getLastVisiblePosition() != goodsGrid.getCount() - 1) {
                    // Any idle stop short of the last cell also shows the top button.
                    toTopButton.setVisibility(View.VISIBLE);
                } else if (goodsGrid.getLastVisiblePosition() == goodsGrid.getCount() - 1) {
                    toTopButton.setVisibility(View.VISIBLE);

                    // isLoading prevents a second request while one is running; for example, with
                    // page 2 still loading, an idle stop at the end does not ask for page 3.
                    if (!isLoading) {
                        pageNumber++;
                        isAppending = true;
                        loadGoods();
                    }
                }
                // Checked last, so seeing the first row overrides the VISIBLE set above, for
                // example when all items fit on screen.
                if (goodsGrid.getFirstVisiblePosition() == 0) {
                    toTopButton.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取商品分页列表, 异步
     */
    private void loadGoods() {
        // Set before the request goes out, so end-of-list scrolls and pull-ups made meanwhile do
        // not start another page.
        isLoading = true;
        // Each request gets a new callback bound to the shared loading view.
        getAppState().searchItems(keyword, pageNumber, new SearchLoadCallback(this, findViewById(R.id.loading)));
    }

    /**
     * 获取搜索关键词列表, 异步
     */
    private void loadKeywords() {
        // Suggestions use the same loading view as goods requests.
        getAppState().fetchSearchKeywords(keyword, new KeywordCallback(this, findViewById(R.id.loading)));
    }

    /**
     * 刷新重试
     */
    final void reloadPage() {
        // A failure leaves pageNumber and isAppending as they were, so the failed page is requested
        // again and shown as it would have been. For example, a failed page 3 loads page 3.
        isRetrying = true;
        loadGoods();
    }

    /**
     * 设置标题
     */
    private void setTitleText(String message) {
        try {
            // A NullPointerException raised here is caught and ignored, leaving the title as it
            // was.
            getTitleBar().setTitle(message, 15);
        } catch (NullPointerException ignored) {
        }
    }

    /**
     * 返回监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through onBackPressed; false is returned for every key, so the event is never
        // reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return false;
    }

    // TextWatcher 搜索框代码监听事件
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Empty text, for example after the close icon clears the box, requests no suggestions and
        // leaves keyword at its previous value.
        if (editable.length() >= 1) {
            keyword = searchEdit.getText().toString().trim();
            loadKeywords();
        }
    }
}
