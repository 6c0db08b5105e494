/*
 * Shows the YuGao items as a two-column grid, loaded page by page through
 * getAppState().fetchYuGao, with ProductPageCallback filling the adapter from each response.
 * onCreateView inflates the layout, and then onViewCreated sets up the title bar, finds the views
 * and starts page 1. That order matters because setupList uses the grid and refresh view that
 * findViews resolves. A pull-down reloads page 1; a pull-up or coming to rest on the last item
 * loads the next page. pageNumber and the isLoading, isLoadingMore and isRetrying flags are
 * package-visible so the callback can update them when a response arrives.
 */
package com.welvetor.activity.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvetor.activity.base.BaseFragment;
import com.welvetor.adapter.RemindGoodsAdapter;
import com.welvetor.app.Navigator;
import com.welvetor.common.CommonUtils;
import com.welvetor.common.ImageOptions;
import com.welvetor.ui.R;
import com.welvetor.view.PullToRefreshView;
import com.welvetor.view.ScrollingTextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class YugaoFragment extends BaseFragment implements
        View.OnClickListener, AbsListView.OnScrollListener,PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{
    private static final String TAG = YugaoFragment.class.getSimpleName();

    private View mainView;
    private Activity activity;

    /**
     * The 1-based page last requested; ProductPageCallback steps it back by one when a later page
     * comes back empty.
     */
    int pageNumber = 1;
    /**
     * Rows handed to the adapter; the callback clears it on every replacing load.
     */
    LinkedList itemList;
    private GridView itemGrid;
    private ImageView logoView;
    private ImageView backView;
    /**
     * Replaced by the callback with each parsed page, and emptied once its rows have been added.
     */
    List dataList;
    private ImageView rightIconView;
    private ScrollingTextView titleText;
    ImageView toTopButton;
    PullToRefreshView refreshView;
    TextView noListText;
    RemindGoodsAdapter adapter;
    /**
     * Set by a failure or by retryLoad and cleared after the next parsed response; while it is
     * set, a success makes refreshView visible again.
     */
    boolean isRetrying;
    /**
     * True for pull-up and last-item loads. It tells the callback to append rather than replace,
     * and to close the footer rather than the header.
     */
    boolean isLoadingMore;
    /**
     * True from a request until its callback answers; resting on the last item or a pull-up loads
     * no further page meanwhile.
     */
    boolean isLoading;

    protected void setupList() {
        dataList = new ArrayList();
        itemList = new LinkedList();
        adapter = new RemindGoodsAdapter(activity, itemList,
                ImageOptions.getDefaultDisplayOptions());
        itemGrid.setAdapter(adapter);
        itemGrid.setOnScrollListener(this);
        itemGrid.setNumColumns(2);
        itemGrid.setGravity(Gravity.CENTER);
        // setOverScrollMode exists only from API 9, so older devices skip it.
        if (CommonUtils.isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD)) {
            itemGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // Both registrations are needed because this class
        // implements both listener interfaces.
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        // Starts from page 1 as a replacing load, the same state a pull-down sets.
        pageNumber = 1;
        isLoadingMore = false;
        loadPage();
    }

    protected void findViews() {
        refreshView = (PullToRefreshView)  mainView.findViewById(R.id.pull_to_refresh);
        itemGrid = (GridView)  mainView.findViewById(R.id.item_list);
        toTopButton = (ImageView)  mainView.findViewById(R.id.toTopBtn);
        toTopButton.setOnClickListener(this);
        noListText = (TextView)  mainView.findViewById(R.id.item_nolist_text_two);
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // size first; without bounds the icon would not show.
        Drawable icon = getResources().getDrawable(R.drawable.ic_yugao);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        noListText.setCompoundDrawables(null, icon, null, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Jumps to the first row; the button then stays hidden until scrolling stops away from
            // the top.
            case R.id.toTopBtn:
                itemGrid.setSelection(0);
                toTopButton.setVisibility(View.GONE);
                break;
            // The clock icon, which setupTitleBar wires to this listener, opens favorites.
            case R.id.top_title_right_leftIcon:
                Navigator.startFavorActivity(activity);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        setupTitleBar();
        findViews();
        setupList();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Pull-up advances the page and marks the load as an append. While a load runs, its answer
        // closes the footer instead.
        if (isLoading) {
            return;
        }
        pageNumber++;
        isLoadingMore = true;
        loadPage();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull-down always restarts at page 1 and, unlike a pull-up, is not skipped while
        // another load runs.
        pageNumber = 1;
        isLoadingMore = false;
        loadPage();
    }

    protected void loadPage() {
        // Set before the request so the scroll and pull-up checks see the load as running; the
        // callback clears it on either outcome.
        isLoading = true;
        // Each request gets a new callback bound to this fragment and to the layout's loading
        // view.
        getAppState().fetchYuGao(pageNumber,
                new ProductPageCallback(this, mainView .findViewById(R.id.loading)));
    }

    /**
     * Requests the failed page again, which a failure leaves in pageNumber, with isRetrying set.
     * isLoadingMore keeps the value it had for the failed load.
     */
    final void retryLoad() {
        isRetrying = true;
        loadPage();
    }

    /**
     * Called by the callback when page 1 comes back empty: the grid's container is hidden and the
     * empty text shows a styled notice in its place.
     */
    final void showTomorrowNotice() {
        refreshView.setVisibility(View.GONE);
        noListText.setVisibility(View.VISIBLE);
        noListText
                .setText(Html
                        .fromHtml("<div style=\"margin:0 auto;text-align:center;\" >"
                                + "<font color=\"#999999\" style=\"margin-left:-15px;\""
                                + " size=\"2\">明日预告</font><br><b><font color=\"#ff3366\" "
                                + "size=\"2\">每天16:00准时更新！</font></b><br/>"
                                + "<font size=\"2\" color=\"#999999\">我在这里等你哦~"
                                + "</font></div>"));
    }

    protected void setupTitleBar() {
        titleText = (ScrollingTextView) mainView .findViewById(R.id.top_title_text);
        logoView = (ImageView) mainView.findViewById(R.id.top_title_logo);
        backView = (ImageView) mainView.findViewById(R.id.top_title_back);
        // The back slot gets a transparent image rather than being hidden.
        backView.setImageResource(R.drawable.transparent);
        rightIconView = (ImageView) mainView
                .findViewById(R.id.top_title_right_leftIcon);
        rightIconView.setImageResource(R.drawable.top_clock_icon);
        rightIconView.setOnClickListener(this);
        titleText.setText(R.string.title_yugao);
        titleText.setVisibility(View.VISIBLE);
        logoView.setVisibility(View.GONE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view,
                                     int scrollState) {
        switch (scrollState) {
            // Coming to rest on the last item loads the next page
            case SCROLL_STATE_IDLE:
                // Back-to-top shows whenever scrolling stops. Resting on the last item also
                // requests the next page unless a load is running. For example, with 20 items, a
                // last visible position of 19 loads page pageNumber + 1.
                if (itemGrid.getLastVisiblePosition() != itemGrid.getCount() - 1) {
                    toTopButton.setVisibility(View.VISIBLE);
                } else if (itemGrid.getLastVisiblePosition() == itemGrid
                        .getCount() - 1) {
                    toTopButton.setVisibility(View.VISIBLE);
                    if (!isLoading) {
                        pageNumber++;
                        isLoadingMore = true;
                        loadPage();
                    }
                }
                // Checked last, so it overrides the branches above. With first visible position 0,
                // the button ends hidden even when the last row is also visible.
                if (itemGrid.getFirstVisiblePosition() == 0)
                    toTopButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        mainView = inflater.inflate(R.layout.fragment_list, container,false);
        return this.mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
