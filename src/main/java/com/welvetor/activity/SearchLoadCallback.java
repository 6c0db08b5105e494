/*
 * Turns search responses into list updates for SearchActivity, reading and writing its fields
 * directly: isLoading, isRetrying, isAppending, pageNumber, goodsBuffer and its views. A success
 * parses the body and either appends a page, replaces the list, or treats an empty parse as the
 * end of results. A failure hides the content views and shows a tappable error that retries
 * through SearchRetryClickListener. isAppending decides whether the footer or the header refresh
 * is finished.
 */
package com.welvetor.activity;

import android.view.View;

import com.welvetor.http.ResponseCallback;
import com.welvetor.parser.CategoryParser;
import com.welvetor.ui.R;

class SearchLoadCallback extends ResponseCallback {
	final SearchActivity searchActivity;
	
	SearchLoadCallback(SearchActivity activity, View contentView) {
		super(contentView);
		searchActivity = activity;
	}

	@Override
	public void onSuccess(Object content) {
		// Casts the body to String and delegates; any other content type fails with
		// ClassCastException.
		onSuccess((String) content);
	}

	@Override
	public void onProgress(long downloaded, long total) {
		// Hides the loading overlay as soon as any progress arrives.
		hideLoading();
	}

	@Override
	public void onFailure(Throwable error, int statusCode, String content) {
		hideLoading();
		searchActivity.isLoading = false;
		searchActivity.refreshView.setVisibility(View.GONE);
		searchActivity.keywordListView.setVisibility(View.GONE);
		searchActivity.emptyTextView.setVisibility(View.GONE);
		searchActivity.toTopButton.setVisibility(View.GONE);
		super.showError(error, statusCode, "点击屏幕刷新", new SearchRetryClickListener(this), R.drawable.refresh_btn);
		searchActivity.getToaster().show("加载失败，请刷新重试");
		// Left true so the next success restores refreshView and hides the empty text.
		searchActivity.isRetrying = true;
		if (searchActivity.isAppending)
			searchActivity.refreshView.onFooterRefreshComplete();
		else
			searchActivity.refreshView.onHeaderRefreshComplete();
	}

    public void onSuccess(String content) {
    	hideLoading();
    	searchActivity.isLoading = false;
    	if (searchActivity.isRetrying) {
    		searchActivity.refreshView.setVisibility(View.VISIBLE);
    		searchActivity.emptyTextView.setVisibility(View.GONE);
    	}
    	if (searchActivity.pageNumber == 1) {
    		searchActivity.refreshView.setVisibility(View.VISIBLE);
    		searchActivity.keywordListView.setVisibility(View.GONE);
    	}
    	
		if (searchActivity.isAppending)
			searchActivity.refreshView.onFooterRefreshComplete();
		else
			searchActivity.refreshView.onHeaderRefreshComplete();
		
		searchActivity.goodsBuffer = CategoryParser.parseList(content);
		if (searchActivity.goodsBuffer != null && searchActivity.goodsBuffer.size() > 0) {
			if (searchActivity.isAppending) {
				searchActivity.goodsAdapter.addItems(searchActivity.goodsBuffer);	
				searchActivity.refreshView.onFooterRefreshComplete();
			}
			else {
				searchActivity.goodsList.clear();
				searchActivity.goodsAdapter.addItems(searchActivity.goodsBuffer);
				searchActivity.refreshView.onHeaderRefreshComplete();
			}
			searchActivity.goodsAdapter.notifyDataSetChanged();
			searchActivity.goodsBuffer.clear();
		}
		else {	// 已经最后一页无法加载内容
			// An empty first page shows the empty text, keeps isRetrying true and returns before
			// the flag is cleared below.
			if (searchActivity.pageNumber == 1) {
				searchActivity.emptyTextView.setVisibility(View.VISIBLE);
				searchActivity.refreshView.setVisibility(View.GONE);
				searchActivity.isRetrying = true;
				return;
			}
			// An empty later page steps the counter back, e.g. 4 to 3, so it points at the last
			// page that returned items.
			searchActivity.pageNumber--;
			searchActivity.getToaster().show("亲~已经到最后了啦!");
		}
		
		searchActivity.isRetrying = false;
    }
}
