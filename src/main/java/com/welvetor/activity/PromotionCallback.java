/*
 * Handles the answer to a goods request made for PromotionActivity and writes results and flags
 * straight into that activity's fields. A failure hides the list, shows an error view whose tap
 * calls the activity's reloadPage through RetryClickListener, and sets retrying. A later response
 * makes the list visible again if retrying was set, closes the footer or header refresh according
 * to loadingMore, and adds or replaces the items parsed by CategoryParser.
 */
package com.welvetor.activity;

import android.view.View;

import com.welvetor.parser.CategoryParser;
import com.welvetor.common.Logger;
import com.welvetor.http.ResponseCallback;
import com.welvetor.ui.R;

class PromotionCallback extends ResponseCallback {

    final PromotionActivity activity;

    PromotionCallback(PromotionActivity activity, View rootView) {
        super(rootView);
        this.activity = activity;
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        // The loading indicator is hidden at the first progress report, before the response is
        // complete.
        hideLoading();
    }

    @Override
    public void onFailure(Throwable error, int statusCode, String content) {
        hideLoading();
        activity.loading = false;
        // The list and top button are hidden so the error view from showError is what the user
        // sees; handleResponse shows the list again only when retrying is set.
        activity.refreshView.setVisibility(View.GONE);
        activity.toTopButton.setVisibility(View.GONE);
        super.showError(error, statusCode, "点击屏幕刷新", new RetryClickListener(this), R.drawable.refresh_btn);
        activity.getToaster().show("加载失败，请刷新重试");
        activity.retrying = true;
        // loadingMore tells which pull gesture started the request, so only that refresh indicator
        // is closed.
        if (activity.loadingMore) {
            activity.refreshView.onFooterRefreshComplete();
        } else {
            activity.refreshView.onHeaderRefreshComplete();
        }
    }

    public void handleResponse(String rawData) {
        Logger.logDebug(rawData);
        hideLoading();
        activity.loading = false;
        if (activity.retrying) {
            activity.refreshView.setVisibility(View.VISIBLE);
        }
        if (activity.loadingMore) {
            activity.refreshView.onFooterRefreshComplete();
        } else {
            activity.refreshView.onHeaderRefreshComplete();
        }
        activity.goodsList = CategoryParser.parseList(rawData);
        // A null or empty parse result counts as the end of the list: page is stepped back by one
        // and the end-of-list toast is shown.
        if (activity.goodsList != null && activity.goodsList.size() > 0) {
            if (activity.loadingMore) {
                activity.adapter.addItems(activity.goodsList);
            } else {
                // A header refresh replaces the items: goodsItems is cleared before the new batch
                // is added.
                activity.goodsItems.clear();
                activity.adapter.addItems(activity.goodsList);
            }
            activity.adapter.notifyDataSetChanged();
            activity.goodsList.clear();
        } else {
            activity.page--;
            activity.getToaster().show("亲~已经到最后了啦!");
        }
        activity.retrying = false;
    }

    @Override
    public void onSuccess(Object rawData) {
        handleResponse((String) rawData);
    }
}
