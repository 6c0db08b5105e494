/*
 * Shows the goods of one promotion in a two-column grid with the promotion banner above, paging
 * through results by a 1-based page number. A header pull resets to page 1, while a footer pull or
 * a scroll that stops at the last item moves to the next page. Each path ends in loadGoods, which
 * marks loading and asks the app state to fetch with a PromotionCallback. Intent extras supply the
 * id, title and banner URL and mark the screen as opened from a promotion, which makes back open
 * the main screen at type 2.
 */
package com.welvetor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welvetor.adapter.FavoriteAdapter;
import com.welvetor.app.AppConfig;
import com.welvetor.app.Navigator;
import com.welvetor.common.CommonUtils;
import com.welvetor.common.ImageOptions;
import com.welvetor.common.StringUtils;
import com.welvetor.ui.R;
import com.welvetor.view.PullToRefreshView;
import com.welvetor.view.swipebacklayout.SwipeBackActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PromotionActivity extends SwipeBackActivity implements View.OnClickListener, AbsListView.OnScrollListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	ImageView toTopButton;
	/**
	 * Set only by reloadPage, marking the next request as a retry of the failed page.
	 */
	boolean retrying;
	/**
	 * False for a first page after setup or a header refresh, true when the load appends the next
	 * page.
	 */
	boolean loadingMore;
	/** True from a request until its callback answers; no further page is loaded meanwhile. */
	boolean loading;
	List goodsList;
	LinkedList goodsItems;
	FavoriteAdapter adapter;
	PullToRefreshView refreshView;
	private Context context;
	private GridView gridView;
	private ImageView promotionImage;
	private String promotionTitle;
	private String promotionImageUrl;
	private int promotionId;
	private boolean fromPromotion = false;

	/**
	 * 1-based page to request next; a header refresh resets it, while a footer refresh and a
	 * scroll to the end each add one.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotion);
		context = this;
		findViews();
		setBarTitle(CommonUtils.getStringRes(context, R.string.app_name));
		Intent intent = getIntent();
		// Without extras, promotionId stays 0 and the title stays the app name.
		if (intent.getExtras() != null) {
			promotionTitle = intent.getStringExtra("promotion_title");
			promotionImageUrl = intent.getStringExtra("promotion_img");
			promotionId = StringUtils.parseInt(intent.getStringExtra("promotion_id"));
			setBarTitle(promotionTitle);
			showReturnBtn(false);
			fromPromotion = true;
			
			imageLoader.displayImage(promotionImageUrl, promotionImage, ImageOptions.getCategoryDisplayOptions());
		}
		initList();
		getPageTracker().setCurrentPage(AppConfig.StatEvents.eventPromotion);
	}

	private void findViews() {
		refreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
		gridView = (GridView) findViewById(R.id.item_list);
		toTopButton = (ImageView) findViewById(R.id.toTopBtn);
		promotionImage =  (ImageView) findViewById(R.id.promotion_img);
		// The banner height tracks the screen width: a display 720 px wide gives 720 / 5 - 6 = 138
		// px.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, width / 5 - 6);
		promotionImage.setLayoutParams(params);
		toTopButton.setOnClickListener(this);
	}

	private void initList() {
		goodsList = new ArrayList();
		goodsItems = new LinkedList();
		adapter = new FavoriteAdapter(context, goodsItems, ImageOptions.getDefaultDisplayOptions());
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(this);
		gridView.setNumColumns(2);
		gridView.setGravity(Gravity.CENTER);
		// setOverScrollMode exists only from API 9, hence the version check.
		if (CommonUtils.isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD)) {
			gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		loadingMore = false;
		loadGoods();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.toTopBtn:
				// Jumps the grid to the first item and hides the button until a later scroll stop
				// shows it again.
				gridView.setSelection(0);
				toTopButton.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (fromPromotion) {
			fromPromotion = false;
			// Opened from a promotion, back leaves for the main screen at type 2; the flag is
			// cleared first, so a repeated call does not launch it again.
			Navigator.startMainActivityWithType(PromotionActivity.this, 2);
		}
		finish();
	}

	private void setBarTitle(String title) {
		try {
			getTitleBar().setTitle(title, 15);
		} catch (NullPointerException e) {
			// 标题栏不存在时忽略
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			// Each stop at the last item requests another page unless a load is running, and the top
			// button is shown on every stop unless the first item is visible.
			case SCROLL_STATE_IDLE:
				// With 20 items, a last visible index of 19 takes the else branch and requests the
				// next page, while index 15 only shows the button.
				if (gridView.getLastVisiblePosition() != gridView.getCount() - 1) {
					toTopButton.setVisibility(View.VISIBLE);
				} else if (gridView.getLastVisiblePosition() == gridView.getCount() - 1) {
					toTopButton.setVisibility(View.VISIBLE);
					if (!loading) {
						page += 1;
						loadingMore = true;
						loadGoods();
					}
				}
				if (gridView.getFirstVisiblePosition() == 0) {
					toTopButton.setVisibility(View.GONE);
				}
				break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// While a load runs, its answer closes the footer.
		if (loading) {
			return;
		}
		page += 1;
		loadingMore = true;
		loadGoods();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header refresh restarts from page 1 even while a load is running, unlike the footer
		// path.
		page = 1;
		loadingMore = false;
		loadGoods();
	}

	protected void loadGoods() {
		loading = true;
		getAppState().fetchPromotion(promotionId, page, new PromotionCallback(this, findViewById(R.id.loading)));
	}

	/**
	 * Requests the failed page again, which a failure leaves in page, with retrying set.
	 */
	final void reloadPage() {
		retrying = true;
		loadGoods();
	}
}
