/*
 * Applies each YuGao page response to YugaoFragment, reading and writing its package-visible
 * fields directly. A success is parsed in onDataLoaded, and the result is appended, replaces the
 * rows, shows the empty notice or steps the page back. A failure hides the list and shows a retry
 * view wired to ErrorRetryListener. Both paths clear isLoading and close the footer or header
 * indicator, whichever isLoadingMore selects.
 */
package com.welvetor.activity.fragment;

import android.view.View;

import com.welvetor.common.Logger;
import com.welvetor.http.ResponseCallback;
import com.welvetor.parser.CategoryParser;
import com.welvetor.ui.R;

class ProductPageCallback extends ResponseCallback {
    final YugaoFragment fragment;

    ProductPageCallback(YugaoFragment fragment, View loadingView) {
        super(loadingView);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object content) {
        // The body is cast to String, so any other content type throws ClassCastException here.
        onDataLoaded((String) content);
    }

    @Override
    public void onProgress(long total, long current) {
        hideLoading();
    }

    @Override
    public void onFailure(Throwable error, int statusCode, String content) {
        hideLoading();
        this.fragment.isLoading = false;
        this.fragment.refreshView.setVisibility(View.GONE);
        this.fragment.noListText.setVisibility(View.GONE);
        this.fragment.toTopButton.setVisibility(View.GONE);
        super.showError(error, statusCode, "点击屏幕刷新", new ErrorRetryListener(this),
                R.drawable.refresh_btn);
        this.fragment.getToaster().show("加载失败，请刷新重试");
        // Makes the next success show refreshView again, undoing the hide above.
        this.fragment.isRetrying = true;
        Logger.logDebug(content);
        if (fragment.isLoadingMore)
            this.fragment.refreshView.onFooterRefreshComplete();
        else
            this.fragment.refreshView.onHeaderRefreshComplete();
    }

    public void onDataLoaded(String content) {
        hideLoading();
        this.fragment.isLoading = false;
        if (fragment.isRetrying) {
            this.fragment.refreshView.setVisibility(View.VISIBLE);
        }
        this.fragment.dataList = CategoryParser.parseList(content);
        if (this.fragment.isLoadingMore)
            this.fragment.refreshView.onFooterRefreshComplete();
        else
            this.fragment.refreshView.onHeaderRefreshComplete();
        if ((this.fragment.dataList != null) && (this.fragment.dataList.size() > 0)) {
            if (this.fragment.isLoadingMore){
                this.fragment.adapter.addGoods(this.fragment.dataList);
            }else{
                // A replacing load empties itemList, the list the adapter was built with, before
                // adding; an append only adds.
                this.fragment.itemList.clear();
                this.fragment.adapter.addGoods(this.fragment.dataList);
            }
            this.fragment.adapter.notifyDataSetChanged();
            this.fragment.dataList.clear();
        } else if (this.fragment.pageNumber == 1) {
            this.fragment.showTomorrowNotice();
        } else {
            // An empty later page undoes the increment made by the pull-up. If page 3 comes back
            // empty, pageNumber returns to 2, and the next pull-up asks for 3 again.
            this.fragment.pageNumber -= 1;
            this.fragment.getToaster().show("亲~已经到最后了啦!");
        }
        this.fragment.isRetrying = false;
    }
}
