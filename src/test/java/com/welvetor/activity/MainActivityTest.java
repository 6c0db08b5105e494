/*
 * Drives MainActivity under Robolectric to check its five bottom tabs, its sliding menu and how it
 * handles the back key. A second instance, started with extra "Type" 2, is built first and kept
 * alive. Confirming the exit dialog on the default instance must then finish both instances. Every
 * title check goes through shownTitle, so each one also asserts that exactly one screen in the
 * centre layout is visible.
 */
package com.welvetor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.welvetor.AppTestBase;
import com.welvetor.ui.R;
import com.welvetor.view.FootTabWidget;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void tabsSwitchScreensAndBackClosesMenuGoesToTab2ThenExitDialogClosesAll() {
        // An instance launched with "Type" 2 opens on tab 2 instead of tab 0. It is kept so the
        // last assertion can show that confirming exit also finishes it.
        MainActivity other = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Type", 2)).setup().get();
        assertEquals(title(other, 2), shownTitle(other));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.tab_widget);
        // Labels come from the same string array the tabs use, so these checks depend on the order
        // of that array, not on any fixed text.
        String[] labels = main.getResources().getStringArray(R.array.index_tab_bottom_labels);
        assertEquals(5, tabs.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(labels[i], tab(tabs, i).getText().toString());
        }
        assertEquals(labels[0], shownTitle(main));
        // Tabs 3, 1 and 4 are clicked in that order. Each click must move the check mark and the
        // visible screen, and the sequence leaves tab 4 selected, which the key steps below start
        // from.
        for (int i : new int[]{3, 1, 4}) {
            tabs.getChildAt(i).performClick();
            assertEquals(labels[i], shownTitle(main));
            assertTrue(tab(tabs, i).isChecked());
            assertFalse(tab(tabs, 0).isChecked());
        }

        // A FootTabWidget constructed directly in code, outside the inflated layout, must build
        // the same five labelled tabs by itself.
        ViewGroup built = new FootTabWidget(main);
        for (int i = 0; i < 5; i++) {
            assertEquals(labels[i], tab(built, i).getText().toString());
        }

        main.getSlidingMenu().showMenu();
        // Volume-down is not a menu key: the menu stays open. With the content showing, the same
        // key leaves tab 4 on screen.
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(main.getSlidingMenu().isMenuShowing());
        main.getSlidingMenu().showContent();
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(labels[4], shownTitle(main));
        main.getSlidingMenu().showMenu();
        // The first back press with the menu open only closes the menu; the current tab stays 4.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.getSlidingMenu().isMenuShowing());
        assertEquals(labels[4], shownTitle(main));

        // The second back press, from tab 4, switches to tab 2 and checks it, and it opens no
        // dialog.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(labels[2], shownTitle(main));
        assertTrue(tab(tabs, 2).isChecked());
        assertFalse(tab(tabs, 4).isChecked());
        assertEquals(null, ShadowDialog.getLatestDialog());

        // The third back press, now on tab 2, opens the exit confirmation. The negative button
        // only dismisses it and does not finish the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.sure_to_exit), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.negativeButton).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // A new back press opens a fresh dialog, so it is fetched again. Its positive button
        // finishes this instance and the earlier "Type" 2 instance.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
    }

    /**
     * The item_name CheckedTextView inside each tab child holds both the label and the checked
     * state, so one lookup serves both kinds of check.
     */
    private static CheckedTextView tab(ViewGroup tabs, int index) {
        return tabs.getChildAt(index).findViewById(R.id.item_name);
    }

    private static String title(MainActivity main, int tab) {
        return main.getResources().getStringArray(R.array.index_tab_bottom_labels)[tab];
    }

    /** The title of the one tab screen shown in the centre. */
    private static String shownTitle(MainActivity main) {
        // Idling the main looper first lets posted work from the last click or key run, so
        // visibility reflects the newest screen.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup center = main.findViewById(R.id.center_layout);
        String shown = null;
        for (int i = 0; i < center.getChildCount(); i++) {
            if (center.getChildAt(i).getVisibility() == View.VISIBLE) {
                // A second visible child fails here. If no child is visible, the method returns
                // null.
                assertEquals(null, shown);
                shown = ((TextView) center.getChildAt(i).findViewById(R.id.top_title_text)).getText().toString();
            }
        }
        return shown;
    }
}
