/*
 * Opens tabs 0, 1 and 2 of a freshly built MainActivity and drives the PagedGridFragment shown in
 * the centre layout. Touch events built here imitate pulls: a pull up at the end loads the next
 * page, and a pull down at the top reloads page 1. ids checks every listed price against the tab's
 * range and returns the goods ids, so tests can compare pages by content and order. Each openTab
 * call replaces the main field, so helpers and assertions always act on the latest activity.
 */
package com.welvetor.activity.fragment;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.welvetor.AppTestBase;
import com.welvetor.activity.MainActivity;
import com.welvetor.app.Navigator;
import com.welvetor.bean.Goods;
import com.welvetor.ui.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods tabs 0, 1 and 2 of MainActivity over the deals stand-in (15 goods at 9.9 or less, 12 up to 19.9, 30 on sale). */
public class PagedGridFragmentTest extends AppTestBase {
    /**
     * Set by openTab. The third test reads it again after serverDown has run openTab inside a
     * lambda.
     */
    private MainActivity main;

    @Test
    public void tab0ListsJiuPagesReloadsOnPullsLoadsMoreAtTheEndAndJumpsToTop() {
        PagedGridFragment home = openTab(0);
        assertSame(HomeFragment.class, home.getClass());
        GridView grid = home.rootView.findViewById(R.id.item_list);
        assertEquals(main.getString(R.string.title_jiu), title(home));
        assertEquals(View.GONE, home.rootView.findViewById(R.id.loading).getVisibility());
        // Page 1 of tab 0 holds 10 goods, each priced in (0, 9.9].
        List<String> firstPage = ids(grid, 0, 9.9);
        assertEquals(10, firstPage.size());

        // Page 2 adds the remaining 5 goods after page 1, in the same order. Its first new id must
        // not repeat any id from page 1.
        pullUpAtEnd(home);
        List<String> twoPages = ids(grid, 0, 9.9);
        assertEquals(15, twoPages.size());
        assertEquals(firstPage, twoPages.subList(0, 10));
        assertFalse(firstPage.contains(twoPages.get(10)));

        scrollTo(grid, 0);
        // Scrolled to the top, a drag down from y 100 to y 400 is a pull to refresh and replaces
        // the list with page 1 again.
        drag(home.refreshView, 100, 400);
        assertEquals(firstPage, ids(grid, 0, 9.9));

        // From page 1 again, two stops at the end while page 2 loads must request it once: the
        // counter is 2 and the grid equals the earlier two pages.
        stopTwiceAtTheEnd(home, grid);
        assertEquals(2, home.pageNumber);
        waitForResponses();
        assertEquals(twoPages, ids(grid, 0, 9.9));
        // The to-top button shows while the grid is scrolled down. Tapping it returns to position
        // 0 and hides the button.
        assertEquals(View.VISIBLE, home.toTopButton.getVisibility());
        home.toTopButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid.getFirstVisiblePosition());
        assertEquals(View.GONE, home.toTopButton.getVisibility());
    }

    @Test
    public void tab1ListsShiJiuAndAnEmptyNextPageStepsBackWithTheEndNotice() {
        PagedGridFragment shiJiu = openTab(1);
        assertSame(PagedGridFragment.class, shiJiu.getClass());
        assertEquals(main.getString(R.string.title_shijiu), title(shiJiu));
        GridView grid = shiJiu.rootView.findViewById(R.id.item_list);
        // Tab 1 lists goods in (9.9, 19.9]: 10 on page 1, then 2 more on page 2.
        assertEquals(10, ids(grid, 9.9, 19.9).size());
        pullUpAtEnd(shiJiu);
        assertEquals(12, ids(grid, 9.9, 19.9).size());
        assertEquals(2, shiJiu.pageNumber);

        // Page 3 comes back empty, so the count stays 12, the counter stays at 2 and the end toast
        // appears.
        pullUpAtEnd(shiJiu);
        assertEquals(12, grid.getCount());
        assertEquals(2, shiJiu.pageNumber);
        assertEquals("亲~已经到最后了啦!", toastText());
    }

    @Test
    public void failedLoadShowsTheRetryViewAndATapReloadsTheFailedPage() {
        // openTab runs inside serverDown so the first load fails. The fragment is fetched again
        // afterwards because the lambda drops openTab's return value.
        serverDown(() -> openTab(0));
        PagedGridFragment home = (PagedGridFragment) main.getSupportFragmentManager().findFragmentById(R.id.center_layout);
        GridView grid = home.rootView.findViewById(R.id.item_list);
        View loading = home.rootView.findViewById(R.id.loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals("点击屏幕刷新", ((TextView) loading.findViewById(R.id.refresh_text)).getText().toString());
        // While failed, the pull area is hidden and the loading view shows the tap-to-refresh
        // text.
        assertEquals(View.GONE, home.refreshView.getVisibility());
        assertEquals("加载失败，请刷新重试", toastText());

        loading.performClick();
        waitForResponses();
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, home.refreshView.getVisibility());
        assertEquals(10, grid.getCount());

        // A failed pull up followed by a retry must fetch page 2 once. The 15 ids are checked for
        // duplicates through a HashSet, whose size equals the list size only if no id repeats.
        failThenRetry(() -> pullUpAtEnd(home), loading);
        List<String> ids = ids(grid, 0, 9.9);
        assertEquals(15, ids.size());
        assertEquals(15, new HashSet<>(ids).size());
    }

    @Test
    public void tab2ListsItemsByTheMenuBroadcastsPidAndMidAndItsTitleButtonTogglesTheMenu() {
        PagedGridFragment mg = openTab(2);
        assertSame(MgFragment.class, mg.getClass());
        assertEquals(main.getString(R.string.title_index), title(mg));
        GridView grid = mg.rootView.findViewById(R.id.item_list);
        assertEquals(10, grid.getCount());

        // After the menu broadcast with arguments 1 and 0, the tab reloads with the 3 goods whose
        // type id is "1".
        Navigator.sendMenuBroadcast(main, 1, 0);
        waitForResponses();
        assertEquals(3, grid.getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("1", ((Goods) grid.getItemAtPosition(i)).getTypeId());
        }

        View menuButton = mg.rootView.findViewById(R.id.top_title_back);
        // The title's back button opens the sliding menu. Its home entry closes the menu and
        // brings back the unfiltered 10 goods.
        menuButton.performClick();
        assertTrue(main.getSlidingMenu().isMenuShowing());
        main.findViewById(R.id.main_menu_home).performClick();
        waitForResponses();
        assertFalse(main.getSlidingMenu().isMenuShowing());
        assertEquals(10, grid.getCount());
    }

    private PagedGridFragment openTab(int index) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(index).performClick();
        waitForResponses();
        return (PagedGridFragment) main.getSupportFragmentManager().findFragmentById(R.id.center_layout);
    }

    private static String title(PagedGridFragment fragment) {
        return ((TextView) fragment.rootView.findViewById(R.id.top_title_text)).getText().toString();
    }

    /** The ids of the listed goods, each checked to be priced in (low, high]. */
    private static List<String> ids(GridView grid, double low, double high) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            Goods goods = (Goods) grid.getItemAtPosition(i);
            double price = Double.parseDouble(goods.getPrice());
            assertTrue(goods.getPrice(), price > low && price <= high);
            ids.add(goods.getGoodsId());
        }
        return ids;
    }

    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString();
    }

    private static void scrollTo(GridView grid, int position) {
        grid.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pullUpAtEnd(PagedGridFragment fragment) {
        GridView grid = fragment.rootView.findViewById(R.id.item_list);
        // Selecting the last item puts the grid at its end before the upward drag from y 300 to y
        // 20.
        scrollTo(grid, grid.getCount() - 1);
        drag(fragment.refreshView, 300, 20);
    }

    /** A finger drawn from fromY to toY over the view, then the answer waited for. */
    private static void drag(View view, int fromY, int toY) {
        // All events share one down time. The four moves step evenly: from 300 to 20 they land on
        // 230, 160, 90 and 20, each 10 ms apart, and the up comes at +50 ms.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 100, toY, 0));
        waitForResponses();
    }
}
