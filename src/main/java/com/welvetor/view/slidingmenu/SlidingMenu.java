/*
 * Places an Activity's content view over a menu container and slides that content sideways to
 * reveal the menu. The position lives in contentX and is applied with offsetLeftAndRight, both by
 * moveContentTo during drags and by onLayout after each layout, which would otherwise put the
 * content back at 0. attachToActivity must run before layout or touch handling, since both read
 * the content child it installs. dispatchDraw darkens the uncovered menu and draws an edge shadow
 * whenever the content is moved.
 */
package com.welvetor.view.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：菜单在内容下面，打开时内容移开，只留 behindOffset 宽的一条
 */
public class SlidingMenu extends FrameLayout {
	/**
	 * LEFT and RIGHT are the side the menu opens from; the other constants are the values taken by
	 * setTouchModeAbove and attachToActivity.
	 */
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;

	private FrameLayout behindView;
	private View content;
	private int mode = LEFT;
	private int touchMode = TOUCHMODE_FULLSCREEN;
	private int behindOffset;
	private int shadowWidth;
	private float fadeDegree;
	private Paint fadePaint = new Paint();
	private boolean menuShowing;
	/** 内容当前的水平偏移 */
	private int contentX;
	private boolean dragging;
	private float downX, downY;
	private int downContentX;
	private int touchSlop;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		behindView = new FrameLayout(context);
		// Kept invisible while closed; showMenu and startDrag make it visible, and showContent
		// hides it again.
		behindView.setVisibility(View.INVISIBLE);
		addView(behindView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 菜单在左边(LEFT)还是右边(RIGHT) */
	public void setMode(int mode) {
		this.mode = mode;
		requestLayout();
	}

	/** TOUCHMODE_FULLSCREEN：在内容上横向滑动可打开菜单；TOUCHMODE_NONE：不能滑开 */
	public void setTouchModeAbove(int touchMode) {
		this.touchMode = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	/** 菜单打开时内容露出的宽度 */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/** 菜单半开时变暗的程度 (0~1) */
	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	/**
	 * 把页面的内容（SLIDING_CONTENT）或整个窗口（SLIDING_WINDOW）放进侧滑菜单
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) (slideStyle == SLIDING_CONTENT ? activity.findViewById(android.R.id.content)
				: activity.getWindow().getDecorView());
		// The parent's first child becomes the sliding content, and this view takes its place in
		// the parent.
		content = parent.getChildAt(0);
		parent.removeView(content);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		parent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutRes) {
		behindView.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, behindView);
	}

	public void toggle() {
		if (menuShowing)
			showContent();
		else
			showMenu();
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		behindView.setVisibility(View.VISIBLE);
		moveContentTo(openX());
	}

	public void showContent() {
		menuShowing = false;
		behindView.setVisibility(View.INVISIBLE);
		moveContentTo(0);
	}

	/** 菜单全开时内容的偏移 */
	private int openX() {
		// Example: a width of 1080 and a behindOffset of 120 give 960, so LEFT opens at +960 and
		// RIGHT at -960.
		int width = getWidth() - behindOffset;
		return mode == LEFT ? width : -width;
	}

	private void moveContentTo(int x) {
		// offsetLeftAndRight is relative, so only the change from contentX is applied; e.g. going
		// from 300 to 960 shifts the content by 660.
		content.offsetLeftAndRight(x - contentX);
		contentX = x;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		LayoutParams params = (LayoutParams) behindView.getLayoutParams();
		// The margins keep the menu out of the strip where the opened content stays, on the side
		// opposite the menu.
		params.leftMargin = mode == RIGHT ? behindOffset : 0;
		params.rightMargin = mode == LEFT ? behindOffset : 0;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// During a drag the current contentX is kept; otherwise it is recomputed, since openX
		// depends on the new width.
		if (!dragging)
			contentX = menuShowing ? openX() : 0;
		// super.onLayout puts the content back at its layout position, so the full offset is
		// applied again.
		content.offsetLeftAndRight(contentX);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				downContentX = contentX;
				dragging = false;
				// 菜单打开时，点在露出的内容条上由本控件处理（关闭菜单）
				return menuShowing && isOnContent(ev.getX());
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(ev.getX() - downX);
				// Only a mostly horizontal move past the slop starts a drag, so vertical scrolling
				// in the content still reaches it.
				if (canDrag() && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
					startDrag();
					return true;
				}
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Returning true keeps the gesture's later events coming to this view.
				return canDrag();
			case MotionEvent.ACTION_MOVE:
				if (!dragging && canDrag() && Math.abs(ev.getX() - downX) > touchSlop)
					startDrag();
				if (dragging) {
					int open = openX();
					int x = downContentX + (int) (ev.getX() - downX);
					// Clamped between 0 and openX whatever its sign; e.g. with open 960, an x of
					// 1200 gives 960 and an x of -50 gives 0.
					moveContentTo(Math.max(Math.min(0, open), Math.min(Math.max(0, open), x)));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// 拖过一半则打开，否则关闭；没有拖动的点击关闭菜单
				boolean open = dragging && Math.abs(contentX) > Math.abs(openX()) / 2;
				dragging = false;
				if (open)
					showMenu();
				else
					showContent();
				break;
		}
		return true;
	}

	/** 菜单打开时总能拖动关闭；关闭时只有 TOUCHMODE_FULLSCREEN 能拖开 */
	private boolean canDrag() {
		return menuShowing || touchMode == TOUCHMODE_FULLSCREEN;
	}

	private void startDrag() {
		dragging = true;
		behindView.setVisibility(View.VISIBLE);
	}

	private boolean isOnContent(float x) {
		// Uses the content's current bounds, which offsetLeftAndRight moves, so this tests the
		// strip still showing.
		return x >= content.getLeft() && x < content.getRight();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (contentX == 0)
			return;
		// 菜单未全开时变暗
		int edge = mode == LEFT ? contentX : getWidth() + contentX;
		// edge is the content's side facing the menu: contentX for LEFT, or width plus the
		// negative contentX for RIGHT. The ratio falls from 1 when closed to 0 when fully open,
		// because both values share a sign; e.g. fadeDegree 0.5 and contentX 480 of 960 give an
		// alpha of 63.
		int alpha = (int) (255 * fadeDegree * (1 - (float) contentX / openX()));
		fadePaint.setColor(Color.argb(alpha, 0, 0, 0));
		canvas.drawRect(mode == LEFT ? 0 : edge, 0, mode == LEFT ? edge : getWidth(), getHeight(), fadePaint);
		// 内容边缘的阴影
		GradientDrawable shadow = new GradientDrawable(mode == LEFT ? GradientDrawable.Orientation.LEFT_RIGHT
				: GradientDrawable.Orientation.RIGHT_LEFT, new int[] { Color.TRANSPARENT, 0x66000000 });
		// The shadow band lies shadowWidth wide on the menu side of the edge and is darkest
		// against the content.
		shadow.setBounds(mode == LEFT ? edge - shadowWidth : edge, 0, mode == LEFT ? edge : edge + shadowWidth, getHeight());
		shadow.draw(canvas);
	}
}
