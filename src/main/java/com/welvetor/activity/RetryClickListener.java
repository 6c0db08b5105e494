package com.welvetor.activity;

import android.view.View;

import com.welvetor.listener.base.BaseClickListener;

class RetryClickListener extends BaseClickListener {

    final PromotionCallback callback;

    RetryClickListener(PromotionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClicked(View v) {
        // A tap on the failure view retries by calling loadPreviousPage.
        callback.activity.loadPreviousPage();
    }
}
