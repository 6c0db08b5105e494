/*
 * Keeps PagedGridFragment's grid and title bar and changes only the title text and the request.
 * loadPage flags a load and fetches the Jiu page at pageNumber, with a PagedLoadCallback bound to
 * the loading view.
 */
package com.welvetor.activity.fragment;

import com.welvetor.ui.R;
import com.welvetor.view.ScrollingTextView;

/**
 * 9.9 tab: the same paged grid as PagedGridFragment, loaded from the Jiu endpoint.
 */
public class HomeFragment extends PagedGridFragment {

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        ((ScrollingTextView) rootView.findViewById(R.id.top_title_text)).setText(R.string.title_jiu);
    }

    @Override
    protected void loadPage() {
        isLoading = true;
        getAppState().fetchJiu(pageNumber,
                new PagedLoadCallback(this, rootView.findViewById(R.id.loading)));
    }
}
