/*
 * Handles the answer to one list-page request for a MgFragment by writing that fragment's
 * package-visible fields directly. On success it parses the body and either appends it to or
 * replaces the adapter contents, depending on isLoadingMore. On failure it hides the list, shows a
 * retry screen and sets hasError. Both paths clear isLoading and close whichever pull spinner
 * started the request.
 */
package com.welvetor.activity.fragment;

import android.view.View;

import com.welvetor.http.ResponseCallback;
import com.welvetor.parser.CategoryParser;
import com.welvetor.ui.R;

class ListLoadCallback extends ResponseCallback {
	
	final MgFragment fragment;
	
	ListLoadCallback(MgFragment fragment, View loadingView) {
		super(loadingView);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object result) {
		handleResult((String) result);
	}

	public void handleResult(String result) {
		hideLoading();
		fragment.isLoading = false;
		
		// hasError is set only by a failure, which hid these views, so a success after it makes
		// them visible again.
		if (fragment.hasError) {
			fragment.refreshView.setVisibility(View.VISIBLE);
			fragment.noListImage.setVisibility(View.VISIBLE);
		}
		
		// isLoadingMore true means a next-page footer load and false a header reload; the matching
		// spinner is stopped.
		if (fragment.isLoadingMore) {
			fragment.refreshView.onFooterRefreshComplete();
		} else {
			fragment.refreshView.onHeaderRefreshComplete();
		}

		fragment.pageData = CategoryParser.parseList(result);
		
		if ((fragment.pageData != null) && (fragment.pageData.size() > 0)) {
			if (fragment.isLoadingMore) {
				fragment.listAdapter.addItems(fragment.pageData);
			}
			else {
				fragment.items.clear();
				fragment.listAdapter.addItems(fragment.pageData);
			}
			fragment.listAdapter.notifyDataSetChanged();
			fragment.pageData.clear();
		} else {
			
			// A null or empty parse result undoes the increment that requested this page, so the
			// next pull asks for the same page again.
			fragment.pageNumber -= 1;

			fragment.getToaster().show("亲~已经到最后了啦!");
		}
		fragment.hasError = false;
	}

	@Override
	public void onFailure(Throwable error, int statusCode, String content) {
		hideLoading();
		fragment.isLoading = false;
		fragment.refreshView.setVisibility(View.GONE);
		fragment.noListImage.setVisibility(View.GONE);
		fragment.toTopButton.setVisibility(View.GONE);
		
		super.showError(error, statusCode, "点击屏幕刷新",
				new RetryClickListener(this),
				R.drawable.refresh_btn);

		fragment.getToaster().show("加载失败，请刷新重试");
		fragment.hasError = true;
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
