/*
 * Shows the goods of the category picked in the side menu, using PagedGridFragment's paged grid. A
 * receiver registered in onCreate stores the pid and mid it receives, triggers a header refresh
 * and closes the menu. loadPage then requests that category at the current pageNumber. The title's
 * left button becomes the menu toggle.
 */
package com.welvetor.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;

import com.welvetor.activity.base.BaseFragmentActivity;
import com.welvetor.app.AppConfig;
import com.welvetor.ui.R;
import com.welvetor.view.ScrollingTextView;

/**
 * Goods of one category (Item endpoint by pid and mid) in PagedGridFragment's grid. The side
 * menu's broadcast picks the category, reloads page 1 and closes the menu; the title's left button
 * opens the menu.
 */
public class MgFragment extends PagedGridFragment {

    /**
     * 0 and 0 until the side menu sends others; its home entry sends 0 and 0 too.
     */
    private int pid;
    private int mid;

    /**
     * LocalBroadcastManager delivers this on the main thread. The new pid and mid are stored
     * before onHeaderRefresh, so the reload it starts requests the chosen category.
     */
    private final BroadcastReceiver menuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pid = intent.getIntExtra("pid", 0);
            mid = intent.getIntExtra("mid", 0);
            // Extras missing from the intent fall back to 0, the same values as the home entry.
            onHeaderRefresh(refreshView);
            ((BaseFragmentActivity) getActivity()).getSlidingMenu().showContent();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so the receiver is active for the
        // fragment's whole life.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(menuReceiver,
                new IntentFilter(AppConfig.mainMenuAction));
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        ((ScrollingTextView) rootView.findViewById(R.id.top_title_text)).setText(R.string.title_index);
        ImageView menuButton = (ImageView) rootView.findViewById(R.id.top_title_back);
        menuButton.setImageResource(R.drawable.homepage_n);
        menuButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the title's left button is handled here; every other click goes to
        // PagedGridFragment.
        if (v.getId() == R.id.top_title_back) {
            ((BaseFragmentActivity) getActivity()).toggleSlidingMenu();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void loadPage() {
        isLoading = true;
        // isLoading is raised before the request starts. pid, mid and pageNumber are read at call
        // time, so a menu pick followed by a refresh requests the new category.
        getAppState().fetchItems(pid, mid, pageNumber,
                new ListLoadCallback(this, rootView.findViewById(R.id.loading)));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(menuReceiver);
        super.onDestroy();
    }
}
