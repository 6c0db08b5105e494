/*
 * Same click handling as ErrorRetryListener, but reached through a PagedLoadCallback: a click
 * calls retryLoad on that callback's fragment.
 */
package com.welvetor.activity.fragment;

import android.view.View;

import com.welvetor.listener.click.BaseClickListener;

class FragmentRetryListener extends BaseClickListener {
    final PagedLoadCallback callback;

    FragmentRetryListener(PagedLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onViewClick(View v) {
        this.callback.fragment.retryLoad();
    }
}
