package com.welvetor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.lang.reflect.Field;

/**
 * GridView whose items can be dragged after a long press and swapped with
 * other items.
 */
public class DragGridView extends GridView {
	/* delay of a press before dragging starts */
	private long longPressDelay = 1000;

	/* is there dragging going on */
	boolean isDragging = false;
	/* dragging position */
	int dragPosition;
	/* dragging View */
	View dragItemView = null;
	/* dragging bitmap */
	Bitmap dragBitmap;
	/* runs the long press and dragging actions */
	Handler handler = new Handler();
	/**
	 * Needs the VIBRATE permission for the 80 ms feedback in longPressRunnable.
	 */
	Vibrator vibrator;
	/* window manager */
	private WindowManager windowManager;
	/* layout of the floating drag image window */
	private WindowManager.LayoutParams windowParams;
	/* drag image */
	private ImageView dragImageView;
	/**
	 * Press and move points, in this view's coordinates.
	 */
	int downX, downY;
	int moveX, moveY;
	/* height of the status bar */
	private int statusBarHeight;
	/* offset of the press inside the pressed item */
	private int pointOffsetX;
	/* offset of the press inside the pressed item */
	private int pointOffsetY;
	/* offset between screen and view coordinates */
	private int rawOffsetX;
	/* offset between screen and view coordinates */
	private int rawOffsetY;
	/* a quarter of the grid height */
	int topEdge;
	/* three quarters of the grid height */
	int bottomEdge;
	/**
	 * Called for every cell the dragged item crosses.
	 */
	private OnItemSwapListener swapListener;
	/**
	 * starts dragging after a long press
	 */
	private Runnable longPressRunnable = new Runnable() {
		@Override
		public void run() {
			if (dragItemView == null || dragBitmap == null) {
				return;
			}
			// Only reached if the finger stayed on the item; ACTION_UP or leaving the item removes
			// this callback.
			vibrator.vibrate(80);
			isDragging = true;

			// The item is hidden while the floating copy stands in for it; stopDrag shows the cell
			// again.
			dragItemView.setVisibility(View.GONE);
			showDragImage(dragBitmap, downX, downY);
		}
	};
	/**
	 * follows the dragged item to the position under the finger
	 */
	Runnable dragRunnable = new Runnable() {
		@Override
		public void run() {
			updateDragPosition(moveX, moveY);
		}
	};

	public DragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		statusBarHeight = getStatusBarHeight(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The timer is posted on every press, before the item check below.
				handler.postDelayed(longPressRunnable, longPressDelay);
				/* get the position of the press */
				downX = (int) ev.getX();
				downY = (int) ev.getY();

				/* no item under the press: no item to drag, so the timer does nothing */
				dragPosition = pointToPosition(downX, downY);
				if (dragPosition == AdapterView.INVALID_POSITION) {
					dragItemView = null;
					return super.dispatchTouchEvent(ev);
				}

				// Children are only the visible cells, so the adapter position is offset by the
				// first visible position.
				dragItemView = getChildAt(dragPosition
						- getFirstVisiblePosition());

				// Where inside the item the finger landed, e.g. item top 200 and press y 230 give
				// 30, so the floating image keeps that spot under the finger.
				pointOffsetY = downY - dragItemView.getTop();
				pointOffsetX = downX - dragItemView.getLeft();
				// Difference between screen and view coordinates, used to place the window in
				// screen terms.
				rawOffsetY = (int) (ev.getRawY() - downY);
				rawOffsetX = (int) (ev.getRawX() - downX);
				topEdge = getHeight() / 4;
				bottomEdge = getHeight() * 3 / 4;
				dragItemView.setDrawingCacheEnabled(true);
				// Copies the cache bitmap because destroyDrawingCache on the next line frees it.
				dragBitmap = Bitmap.createBitmap(dragItemView.getDrawingCache());
				dragItemView.destroyDrawingCache();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				handler.removeCallbacks(longPressRunnable);
				handler.removeCallbacks(dragRunnable);
				break;
			case MotionEvent.ACTION_MOVE:
				int x = (int) ev.getX();
				int y = (int) ev.getY();

				/* cancel the long press once the finger leaves the pressed item, or if there is none */
				if (dragItemView == null || !isInView(dragItemView, x, y)) {
					handler.removeCallbacks(longPressRunnable);
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Whether the point lies inside the view
	 *
	 * @param view
	 * @param x
	 * @param y
	 * @return true: inside the view, false: outside the view.
	 */
	private boolean isInView(View view, int x, int y) {
		int left = view.getLeft();
		int top = view.getTop();
		if (x >= left && x <= left + view.getWidth() && y >= top
				&& y <= top + view.getHeight()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While dragging, every event is consumed, so the grid neither scrolls nor fires item
		// clicks.
		if (isDragging && (dragImageView != null)) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_MOVE:
					moveX = (int) ev.getX();
					moveY = (int) ev.getY();
					/* drag window function */
					onDrag(moveX, moveY);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					/* drag out the functions, clear */
					stopDrag();
					isDragging = false;
					break;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Shows the floating drag image at the pressed point
	 *
	 * @param bitmap
	 * @param x
	 * @param y
	 */
	private void showDragImage(Bitmap bitmap, int x, int y) {
		windowParams = new WindowManager.LayoutParams();
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowParams.x = x - pointOffsetX + rawOffsetX;
		// Raw Y counts from the screen top; the status bar height is subtracted so the image lines
		// up with the finger.
		windowParams.y = y - pointOffsetY + rawOffsetY - statusBarHeight;
		windowParams.alpha = 0.55f;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not focusable or touchable, so touches keep reaching the grid underneath.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		dragImageView = new ImageView(getContext());
		dragImageView.setImageBitmap(bitmap);
		windowManager.addView(dragImageView, windowParams);
	}

	private void removeDragImage() {
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}

	/**
	 * Moves the floating drag image to the finger
	 *
	 * @param x
	 * @param y
	 */
	private void onDrag(int x, int y) {
		windowParams.x = x - pointOffsetX + rawOffsetX;
		windowParams.y = y - pointOffsetY + rawOffsetY - statusBarHeight;
		windowManager.updateViewLayout(dragImageView, windowParams);
		updateDragPosition(x, y);
		// The posted run repeats the same point; it returns early because dragPosition already
		// equals that cell.
		handler.post(dragRunnable);
	}

	/**
	 * swaps the dragged item with the item under the given point
	 *
	 * @param x
	 * @param y
	 */
	final void updateDragPosition(int x, int y) {
		int position = pointToPosition(x, y);
		// Staying on the same cell or moving over a gap between cells changes nothing.
		if (position == dragPosition || position == AdapterView.INVALID_POSITION) {
			return;
		}

		/* Set to invisible dragging nodes */
		getChildAt(position - getFirstVisiblePosition()).setVisibility(
				View.INVISIBLE);
		/* Set the current record of invisible drag nodes visible */
		getChildAt(dragPosition - getFirstVisiblePosition()).setVisibility(
				View.VISIBLE);

		if (null != swapListener) {
			swapListener.onItemSwap(dragPosition, position);
		}
		// Tracks the item's new cell for the next swap and for stopDrag.
		dragPosition = position;
	}

	/**
	 * shows the item at the drag position again and removes the drag image
	 */
	private void stopDrag() {
		View view = getChildAt(dragPosition - getFirstVisiblePosition());
		view.setVisibility(View.VISIBLE);
		removeDragImage();
	}

	/**
	 * gets the status bar height
	 *
	 * @param context context
	 * @return status bar height
	 */
	private static int getStatusBarHeight(Context context) {
		// frame.top is 0 until the window is laid out, as it usually is when the constructor runs.
		// The context must be an Activity, or the cast throws.
		Rect frame = new Rect();
		((Activity) context).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		if (statusBarHeight == 0) {
			try {
				// Fallback reads the platform's internal status bar dimension by reflection; any
				// failure leaves the height at 0.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(obj).toString());
				statusBarHeight = context.getResources()
						.getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	public void setOnItemSwapListener(OnItemSwapListener listener) {
		swapListener = listener;
	}

	/**
	 * the interface of the item exchange of location
	 */
	public interface OnItemSwapListener {
		/**
		 * Both are adapter positions. The data must be swapped here, because the view already
		 * treats swapIdx as the dragged item's cell.
		 */
		void onItemSwap(int idx, int swapIdx);
	}
}
