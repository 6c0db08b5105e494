/*
 * Shows saved goods in a two-column grid, reading them from GoodsDB one page at a time.
 * onViewCreated reads the type argument, builds the adapter and grid, and loads page 1. After
 * that, each time scrolling stops with the last row visible, onScrollStateChanged advances
 * pageNumber and loadPage appends the next query result to the adapter.
 */
package com.welvetor.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.welvetor.activity.base.BaseFragment;
import com.welvetor.adapter.FlashSaleAdapter;
import com.welvetor.common.ImageOptions;
import com.welvetor.db.GoodsDB;
import com.welvetor.ui.R;

import java.util.LinkedList;
import java.util.List;

/**
 * One favourites tab: saved goods from GoodsDB, read a page at a time. The "type" argument picks
 * them: 1 all, 2 not started yet (开抢提醒), 3 on sale now (抢购中).
 */
public class GoodsListFragment extends BaseFragment implements AbsListView.OnScrollListener {

    /**
     * Rows per query; GoodsDB.query receives it together with pageNumber and type.
     */
    private static final int PAGE_SIZE = 20;

    private View rootView;
    private GridView gridView;
    private FlashSaleAdapter listAdapter;
    private int type;
    /**
     * 1-based page read last; stepped back when the next page is empty.
     */
    private int pageNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.list_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing "type" argument falls back to 1, which shows all saved goods.
        type = getArguments().getInt("type", 1);
        listAdapter = new FlashSaleAdapter(getActivity(), new LinkedList(),
                ImageOptions.getDefaultDisplayOptions());
        gridView = (GridView) rootView.findViewById(R.id.item_list);
        gridView.setNumColumns(2);
        gridView.setAdapter(listAdapter);
        gridView.setOnScrollListener(this);
        pageNumber = 1;
        loadPage();
    }

    private void loadPage() {
        List page = GoodsDB.getInstance(getActivity()).query(pageNumber, PAGE_SIZE, type);
        // An empty page undoes the advance, so the next stop at the bottom asks for the same page
        // again. For example, at page 3 with nothing stored, pageNumber goes back to 2 and the
        // following scroll queries page 3 once more.
        if (page.isEmpty()) {
            pageNumber -= 1;
        }
        // An empty page is still passed to the adapter, which adds nothing.
        listAdapter.addItems(page);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Coming to rest on the last row reads the next page.
        if (scrollState == SCROLL_STATE_IDLE
                && gridView.getLastVisiblePosition() == gridView.getCount() - 1) {
            pageNumber += 1;
            loadPage();
        }
    }
}
