/*
 * Handles clicks on the error view ProductPageCallback shows after a failed load by making its
 * fragment request the page again.
 */
package com.welvetor.activity.fragment;

import android.view.View;

import com.welvetor.listener.click.BaseClickListener;

class ErrorRetryListener extends BaseClickListener
{
    final ProductPageCallback callback;

    ErrorRetryListener(ProductPageCallback productPageCallback)
    {
        this.callback = productPageCallback;
    }

    @Override
    public void onViewClick(View v)
    {
        this.callback.fragment.retryLoad();
    }
}
