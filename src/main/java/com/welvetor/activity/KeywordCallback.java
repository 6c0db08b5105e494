/*
 * Handles the answer to a keyword-suggestion request for SearchActivity. The untyped onSuccess
 * forwards to the String overload. That overload hides the loading view, swaps the results view
 * for the keyword list and refills the keyword adapter from the parsed body. All list state lives
 * in SearchActivity's fields, which this class reads and writes directly.
 */
package com.welvetor.activity;

import android.view.View;

import com.welvetor.common.Logger;
import com.welvetor.http.ResponseCallback;
import com.welvetor.parser.CategoryParser;

/**
 * Fills the keyword suggestion list. On success this list replaces the results list on screen.
 */
class KeywordCallback extends ResponseCallback {
	final SearchActivity searchActivity;
	
	KeywordCallback(SearchActivity activity, View contentView) {
		super(contentView);
		searchActivity = activity;
	}
	
	@Override
	public void onSuccess(Object content) {
		onSuccess((String) content);
	}

	@Override
	public void onProgress(long downloaded, long total) {
		// Any progress report hides the loading view, before the whole body has arrived.
		hideLoading();
	}

	@Override
	public void onFailure(Throwable error, int statusCode, String content) {
		// A failure only hides loading and logs the body. No retry view is offered.
		hideLoading();
    	if (searchActivity.isRetrying)
    		searchActivity.emptyTextView.setVisibility(View.GONE);
    	Logger.logDebug(content);
	}

    public void onSuccess(String content) {
    	hideLoading();
    	if (searchActivity.isRetrying)
    		searchActivity.emptyTextView.setVisibility(View.GONE);
    	// The keyword list is shown even when parsing yields nothing, and then still holds its
    	// previous entries.
    	searchActivity.refreshView.setVisibility(View.GONE);
    	searchActivity.keywordListView.setVisibility(View.VISIBLE);
    	
    	// parseKeywordList returns an empty list rather than null for a bad body, so only a
    	// non-empty result replaces the old suggestions. keywordList is cleared first, then the
    	// new entries are added and shown, and the buffer is emptied last.
    	searchActivity.keywordBuffer = CategoryParser.parseKeywordList(content);
		if (searchActivity.keywordBuffer != null && searchActivity.keywordBuffer.size() > 0) {
			searchActivity.keywordList.clear();
			searchActivity.keywordAdapter.addItems(searchActivity.keywordBuffer);
			searchActivity.keywordAdapter.notifyDataSetChanged();
			searchActivity.keywordBuffer.clear();
		}
		Logger.logDebug(content);
    }
}
