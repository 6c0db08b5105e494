package com.welvetor.activity;

import android.view.View;

import com.welvetor.listener.click.BaseClickListener;

class RetryClickListener extends BaseClickListener {

    final PromotionCallback callback;

    RetryClickListener(PromotionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onViewClick(View v) {
        // A tap on the failure view retries by calling reloadPage.
        callback.activity.reloadPage();
    }
}
