/*
 * Stacks a header, the layout's list and a footer vertically, and turns a vertical drag that
 * starts at the list's top or bottom edge into a scroll of this whole view. onInterceptTouchEvent
 * picks the pull direction from the finger's travel and the list's position. onTouchEvent moves
 * the view by half that travel and switches the header or footer labels. A release past their
 * measured height sets refreshing and calls the listener. The view then stays scrolled, and new
 * pulls are ignored, until the matching complete method scrolls it back to zero.
 */
package com.welvetor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvetor.ui.R;

/**
 * 下拉刷新、上拉加载更多: 头部(refresh_header)、布局中的列表(AdapterView)、尾部(refresh_footer)竖排.
 * The header sits above the top edge (negative top margin) and the footer below the bottom
 * edge; a pull scrolls this view to show them, and releasing past their height starts a refresh.
 */
public class PullToRefreshView extends LinearLayout {
	private View headerView, footerView;
	private int headerHeight, footerHeight;
	private ImageView headerArrow, footerArrow;
	private ProgressBar headerProgress, footerProgress;
	private TextView headerText, footerText;
	/**
	 * The last AdapterView child found by onFinishInflate; the edge checks read it on every move,
	 * so the layout must contain one.
	 */
	private AdapterView<?> adapterView;
	private int touchSlop;
	/**
	 * Y of the latest ACTION_DOWN in this view's coordinates; both touch methods measure travel
	 * from it.
	 */
	private int downY;
	/** 1: header being pulled down, -1: footer being pulled up, 0: no pull. */
	private int pullDirection;
	/** True from a release that starts a refresh until its complete call. */
	private boolean refreshing;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public PullToRefreshView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		// Drags shorter than the system touch slop stay with the list as taps or small jitters.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerView = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, false);
		headerArrow = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
		headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		headerHeight = measureHeight(headerView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		// A negative top margin equal to the header's own height places it just above the visible
		// area, so only a scroll to a negative y shows it.
		params.topMargin = -headerHeight;
		addView(headerView, params);
	}

	/**
	 * 布局中的子View加入后,在最后加上尾部并找到列表.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// If several children are AdapterViews the last one wins, since the loop never breaks.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				adapterView = (AdapterView<?>) getChildAt(i);
			}
		}
		footerView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		footerArrow = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);
		footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
		footerHeight = measureHeight(footerView);
		// Added after the inflated children, the footer is the last child and sits below the list.
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
		showState(headerArrow, headerProgress, headerText, R.drawable.pulltorefresh_arrow_down, R.string.pull_to_refresh_pull_label, false);
		showState(footerArrow, footerProgress, footerText, R.drawable.pulltorefresh_arrow_up, R.string.pull_to_refresh_footer_pull_label, false);
	}

	private static int measureHeight(View view) {
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// UNSPECIFIED in both directions gives the layout's natural height before this view has
		// been measured; the margin and both release thresholds use that height.
		view.measure(unspecified, unspecified);
		return view.getMeasuredHeight();
	}

	private static void showState(ImageView arrow, ProgressBar progress, TextView text,
			int arrowId, int textId, boolean busy) {
		arrow.setImageResource(arrowId);
		// The arrow and the progress bar swap: busy hides the arrow and shows the spinner,
		// otherwise the reverse.
		arrow.setVisibility(busy ? View.GONE : View.VISIBLE);
		progress.setVisibility(busy ? View.VISIBLE : View.GONE);
		text.setText(textId);
	}

	private boolean isContentAtTop() {
		View first = adapterView.getChildAt(0);
		// An empty list (no first child) counts as at the top; otherwise the first item must be
		// position 0 with its top not above the top padding.
		return first == null || (adapterView.getFirstVisiblePosition() == 0
				&& first.getTop() >= adapterView.getPaddingTop());
	}

	private boolean isContentAtBottom() {
		View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
		// With no children this is also true, so an empty list allows a pull either way; otherwise
		// the last adapter item must be shown and end within the bottom padding.
		return last == null || (adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
				&& last.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom());
	}

	/**
	 * 列表在顶部时向下拖、在底部时向上拖,由本View接管触摸.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Computed before ACTION_DOWN updates downY; only MOVE uses it, and by then downY holds
		// the current gesture's start.
		int dy = (int) ev.getY() - downY;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = (int) ev.getY();
			pullDirection = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && pullDirection == 0 && !refreshing) {
			// The direction is fixed at most once per gesture and never while a refresh runs; e.g.
			// with a slop of 16, a 20 px downward move while the list is at its top selects the
			// header.
			if (dy > touchSlop && isContentAtTop()) {
				pullDirection = 1;
			} else if (dy < -touchSlop && isContentAtBottom()) {
				pullDirection = -1;
			}
		}
		// Once a direction is set, this and the rest of the gesture's events go to onTouchEvent
		// instead of the list.
		return pullDirection != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Also reached without interception when no child took the touch (e.g. an empty list).
		if (!onInterceptTouchEvent(ev)) {
			// Claiming DOWN keeps the gesture's later events coming here, where the intercept call
			// can still pick a direction.
			return ev.getAction() == MotionEvent.ACTION_DOWN;
		}
		// Half the finger's distance, never past the edge the pull started from.
		int offset = ((int) ev.getY() - downY) / 2;
		// A drag that reverses across its start stays at 0 instead of pulling the opposite edge.
		offset = pullDirection > 0 ? Math.max(offset, 0) : Math.min(offset, 0);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// A positive offset gives a negative scroll that brings the header down into view; a
			// negative offset scrolls up to show the footer.
			scrollTo(0, -offset);
			if (pullDirection > 0) {
				boolean release = offset >= headerHeight;
				showState(headerArrow, headerProgress, headerText,
						release ? R.drawable.pulltorefresh_arrow_up : R.drawable.pulltorefresh_arrow_down,
						release ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label, false);
			} else {
				boolean release = -offset >= footerHeight;
				showState(footerArrow, footerProgress, footerText,
						release ? R.drawable.pulltorefresh_arrow_down : R.drawable.pulltorefresh_arrow_up,
						release ? R.string.pull_to_refresh_footer_release_label : R.string.pull_to_refresh_footer_pull_label, false);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Needs a listener as well as enough travel; without one, the release just scrolls
			// back.
			if (pullDirection > 0 && offset >= headerHeight && headerListener != null) {
				refreshing = true;
				// Parks the view with exactly the header showing while the refresh runs.
				scrollTo(0, -headerHeight);
				showState(headerArrow, headerProgress, headerText, R.drawable.pulltorefresh_arrow_down, R.string.pull_to_refresh_refreshing_label, true);
				headerListener.onHeaderRefresh(this);
			} else if (pullDirection < 0 && -offset >= footerHeight && footerListener != null) {
				refreshing = true;
				// Parks the view with exactly the footer showing while the load runs.
				scrollTo(0, footerHeight);
				showState(footerArrow, footerProgress, footerText, R.drawable.pulltorefresh_arrow_up, R.string.pull_to_refresh_footer_refreshing_label, true);
				footerListener.onFooterRefresh(this);
			} else {
				scrollTo(0, 0);
			}
			// Cleared so the next gesture starts with no direction; refreshing, if set, stays
			// until the complete call.
			pullDirection = 0;
			break;
		}
		return true;
	}

	/**
	 * 下拉刷新结束: 头部收起,文字复原.
	 */
	public void onHeaderRefreshComplete() {
		// Clearing refreshing lets onInterceptTouchEvent choose a pull direction again.
		refreshing = false;
		scrollTo(0, 0);
		showState(headerArrow, headerProgress, headerText, R.drawable.pulltorefresh_arrow_down, R.string.pull_to_refresh_pull_label, false);
	}

	/**
	 * 上拉加载结束: 尾部收起,文字复原.
	 */
	public void onFooterRefreshComplete() {
		refreshing = false;
		scrollTo(0, 0);
		showState(footerArrow, footerProgress, footerText, R.drawable.pulltorefresh_arrow_up, R.string.pull_to_refresh_footer_pull_label, false);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
