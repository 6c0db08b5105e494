/*
 * Shows a two-column grid of items loaded page by page from getAppState().fetchShiJiu, with
 * pull-down to reload and pull-up or a scroll to the end to append. Each request goes through
 * loadPage, which sets isLoading and hands a PagedLoadCallback to the fetch. That callback reads
 * and writes the package-visible fields (pageNumber, isLoadingMore, hasError, isLoading, items and
 * the views) to apply the result. Callers choose the mode before calling loadPage: a header reload
 * sets pageNumber to 1 and isLoadingMore to false, and an append increments pageNumber and sets
 * isLoadingMore to true. A floating button scrolls back to the top.
 */
package com.welvetor.activity.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.GridView;
import android.widget.ImageView;

import com.welvetor.activity.base.BaseFragment;
import com.welvetor.adapter.FavoriteAdapter;
import com.welvetor.common.CommonUtils;
import com.welvetor.common.ImageOptions;
import com.welvetor.ui.R;
import com.welvetor.view.PullToRefreshView;
import com.welvetor.view.ScrollingTextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PagedGridFragment extends BaseFragment implements
        OnClickListener, AbsListView.OnScrollListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    private static final String TAG = PagedGridFragment.class.getSimpleName();

    private Activity activity;

    View rootView;

    private ImageView topTitleLogo;

    private ImageView topTitleBack;

    private ScrollingTextView titleText;

    private GridView gridView;

    /**
     * Package-visible so PagedLoadCallback can end its header or footer spinner and hide or show
     * it.
     */
    PullToRefreshView refreshView;

    ImageView toTopButton;

    ImageView noListImage;

    FavoriteAdapter listAdapter;

    /**
     * The list given to listAdapter; a header reload clears it before the new page is added.
     */
    LinkedList items;

    /**
     * Holds the last parsed page only until the callback has passed it to the adapter, after which
     * it is cleared.
     */
    List pageData;


    /**
     * One-based page to request next. An empty result makes the callback subtract one: from page 3
     * a scroll to the end asks for 4, and if 4 is empty pageNumber returns to 3, so the next
     * attempt asks for 4 again.
     */
    int pageNumber = 1;

    /**
     * Set by a failed load, which hides the grid; the next successful load shows the views again
     * and clears it.
     */
    boolean hasError;

    /**
     * Tells the callback whether to append the page and close the footer spinner (true) or to
     * replace the items and close the header spinner (false).
     */
    boolean isLoadingMore;

    /**
     * True from a request until its callback answers; reaching the end or a footer pull loads no
     * further page meanwhile.
     */
    boolean isLoading;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                          Bundle savedInstanstate) {
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view,
                                             Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = getActivity();

        initTitleBar();
        // findViews must run before initList, which uses gridView and refreshView and starts the
        // first load.
        findViews();
        initList();
    }

    protected void initList() {
        pageData = new ArrayList();
        items = new LinkedList();

        listAdapter = new FavoriteAdapter(activity, items,
                ImageOptions.getDefaultDisplayOptions());
        gridView.setAdapter(listAdapter);
        gridView.setOnScrollListener(this);
        gridView.setNumColumns(2);
        gridView.setGravity(Gravity.CENTER);

        // setOverScrollMode exists only from API level 9, so older devices skip this call.
        if (CommonUtils.isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD)) {
            gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        refreshView
                .setOnHeaderRefreshListener(this);

        refreshView
                .setOnFooterRefreshListener(this);

        // The first load replaces the items and is closed as a header refresh.
        isLoadingMore = false;

        loadPage();

    }

    protected void findViews() {
        refreshView = (PullToRefreshView) rootView
                .findViewById(R.id.pull_to_refresh);

        gridView = (GridView) rootView
                .findViewById(R.id.item_list);

        toTopButton = (ImageView) rootView
                .findViewById(R.id.toTopBtn);

        noListImage = (ImageView) rootView
                .findViewById(R.id.item_nolist_text);

        toTopButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.toTopBtn:
                gridView.setSelection(0);
                toTopButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The running load's answer closes the footer.
        if (isLoading) {
            return;
        }
        pageNumber += 1;
        isLoadingMore = true;
        loadPage();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A reload starts again from the first page and replaces the items.
        pageNumber = 1;
        isLoadingMore = false;
        loadPage();
    }

    protected void loadPage() {
        isLoading = true;
        getAppState().fetchShiJiu(pageNumber,
                new PagedLoadCallback(this, rootView.findViewById(R.id.loading)));
    }

    /**
     * A failed request leaves pageNumber unchanged, so this requests the failed page again, and
     * sets hasError so the success path re-shows the hidden views.
     */
    final void retryLoad() {
        hasError = true;
        loadPage();
    }

    protected void initTitleBar() {
        titleText = (ScrollingTextView) rootView
                .findViewById(R.id.top_title_text);
        topTitleLogo = (ImageView) rootView
                .findViewById(R.id.top_title_logo);

        topTitleBack = (ImageView) rootView
                .findViewById(R.id.top_title_back);
        topTitleBack.setImageResource(R.drawable.transparent);

        titleText.setText(R.string.title_shijiu);
        titleText.setVisibility(View.VISIBLE);
        topTitleLogo.setVisibility(View.GONE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                // Any idle stop short of the last item shows the back-to-top button.
                if (gridView.getLastVisiblePosition() != gridView.getCount() - 1) {
                    toTopButton.setVisibility(View.VISIBLE);

                } else {
                    // Reaching the last item loads the next page as an append, unless a load is
                    // still running.
                    if (gridView.getLastVisiblePosition() == gridView.getCount() - 1) {
                        toTopButton.setVisibility(View.VISIBLE);
                        if (!isLoading) {
                            pageNumber += 1;
                            isLoadingMore = true;
                            loadPage();
                        }
                    }
                }
                // This check runs last, so at the top the button is hidden even when the last item
                // is also visible.
                if (gridView.getFirstVisiblePosition() == 0) {
                    toTopButton.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
