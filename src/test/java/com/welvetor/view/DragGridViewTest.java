package com.welvetor.view;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.welvetor.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class DragGridViewTest extends AppTestBase {
    private DragGridView grid;

    private void touch(int action, View cell) {
        touch(action, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void waitLongPress() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void longPressDragsACellOverAnotherAndSwapsThemAndCancelOrEmptySpaceDragsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        grid = new DragGridView(activity, null);
        grid.setNumColumns(2);
        grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[]{"a", "b", "c"}));
        activity.setContentView(grid);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> swaps = new ArrayList<String>();
        grid.setOnItemSwapListener((idx, swapIdx) -> swaps.add(idx + ">" + swapIdx));
        View first = grid.getChildAt(0), second = grid.getChildAt(1), third = grid.getChildAt(2);

        touch(MotionEvent.ACTION_DOWN, first);
        touch(MotionEvent.ACTION_UP, first);
        waitLongPress();
        assertEquals(View.VISIBLE, first.getVisibility());

        touch(MotionEvent.ACTION_DOWN, first);
        waitLongPress();
        assertEquals(View.GONE, first.getVisibility());
        touch(MotionEvent.ACTION_MOVE, second);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("0>1"), swaps);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.INVISIBLE, second.getVisibility());
        touch(MotionEvent.ACTION_UP, second);
        assertEquals(View.VISIBLE, second.getVisibility());
        assertFalse(grid.isDragging);

        // beside the last cell: held, or moved, the press drags nothing
        float emptyX = second.getLeft() + second.getWidth() / 2f, emptyY = third.getTop() + third.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, emptyX, emptyY);
        waitLongPress();
        touch(MotionEvent.ACTION_UP, emptyX, emptyY);
        touch(MotionEvent.ACTION_DOWN, emptyX, emptyY);
        touch(MotionEvent.ACTION_MOVE, emptyX + 40, emptyY);
        touch(MotionEvent.ACTION_UP, emptyX + 40, emptyY);
        assertFalse(grid.isDragging);
        assertEquals(View.VISIBLE, second.getVisibility());

        // a cancelled gesture starts no drag, and ends one that runs
        touch(MotionEvent.ACTION_DOWN, first);
        touch(MotionEvent.ACTION_CANCEL, first);
        waitLongPress();
        assertEquals(View.VISIBLE, first.getVisibility());
        touch(MotionEvent.ACTION_DOWN, first);
        waitLongPress();
        touch(MotionEvent.ACTION_CANCEL, first);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertFalse(grid.isDragging);
    }
}
