/*
 * Applies the result of one PagedGridFragment page request by writing that fragment's
 * package-visible fields. A success clears isLoading, restores views hidden by an earlier failure,
 * closes the spinner matching isLoadingMore and either appends or replaces the grid items. A null
 * or empty page steps pageNumber back and shows a toast. A failure hides the grid and the to-top
 * button, shows a retry screen wired to FragmentRetryListener and sets hasError.
 */
package com.welvetor.activity.fragment;

import android.view.View;

import com.welvetor.http.ResponseCallback;
import com.welvetor.parser.CategoryParser;
import com.welvetor.ui.R;

class PagedLoadCallback extends ResponseCallback {

    final PagedGridFragment fragment;

    PagedLoadCallback(PagedGridFragment fragment, View loadingView) {
        super(loadingView);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object content) {
        handleResult((String) content);
    }

    public void handleResult(String content) {
        hideLoading();
        fragment.isLoading = false;
        if (fragment.hasError) {
            fragment.refreshView.setVisibility(View.VISIBLE);
            fragment.noListImage.setVisibility(View.VISIBLE);
        }
        if (fragment.isLoadingMore) {
            fragment.refreshView.onFooterRefreshComplete();
        } else {
            fragment.refreshView.onHeaderRefreshComplete();
        }

        // A null or empty parse result is treated below as the end of the data.
        fragment.pageData = CategoryParser.parseList(content);

        if ((fragment.pageData != null) && (fragment.pageData.size() > 0)) {
            if (fragment.isLoadingMore) {
                fragment.listAdapter.addItems(fragment.pageData);

            } else {
                fragment.items.clear();
                fragment.listAdapter.addItems(fragment.pageData);
            }
            fragment.listAdapter.notifyDataSetChanged();
            fragment.pageData.clear();
        } else {
            fragment.pageNumber -= 1;

            fragment.getToaster().show("亲~已经到最后了啦!");
        }
        // Reset last, after the views were restored above, so only a new failure sets it again.
        fragment.hasError = false;

    }

    @Override
    public void onFailure(Throwable throwable, int statusCode, String s) {
        hideLoading();
        fragment.isLoading = false;
        fragment.refreshView.setVisibility(View.GONE);
        fragment.noListImage.setVisibility(View.GONE);
        fragment.toTopButton.setVisibility(View.GONE);

        super.showError(throwable, statusCode, "点击屏幕刷新",
                new FragmentRetryListener(this),
                R.drawable.refresh_btn);

        fragment.getToaster().show("加载失败，请刷新重试");
        fragment.hasError = true;
        // The spinner closed matches the one this request started from, as on the success path.
        if (fragment.isLoadingMore) {
            fragment.refreshView.onFooterRefreshComplete();
        } else {
            fragment.refreshView.onHeaderRefreshComplete();
        }

    }

    @Override
    public void onProgress(long total, long current) {
        hideLoading();
    }
}
