package com.welvetor.activity.fragment;

import android.view.View;

import com.welvetor.listener.click.BaseClickListener;

/**
 * Click listener that asks the callback's fragment to retry its load.
 */
class FragmentRetryListener extends BaseClickListener {
    final PagedLoadCallback fragment;

    FragmentRetryListener(PagedLoadCallback param1) {
        this.fragment = param1;
    }

    @Override
    public void onViewClick(View param1) {
        this.fragment.fragment.revertPageAndReload();
    }
}
