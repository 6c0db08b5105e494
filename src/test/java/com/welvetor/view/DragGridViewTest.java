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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class DragGridViewTest extends AppTestBase {
    private DragGridView grid;

    private void touch(int action, View cell) {
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void waitLongPress() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void longPressDragsACellOverAnotherAndSwapsThem() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        grid = new DragGridView(activity, null);
        grid.setNumColumns(2);
        grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[]{"a", "b", "c", "d"}));
        activity.setContentView(grid);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> swaps = new ArrayList<String>();
        Field listener = DragGridView.class.getDeclaredField("swapListener");
        listener.setAccessible(true);
        listener.set(grid, (DragGridView.OnItemSwapListener) (idx, swapIdx) -> swaps.add(idx + ">" + swapIdx));
        View first = grid.getChildAt(0), second = grid.getChildAt(1);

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
    }
}
