/*
 * Exercises SearchActivity: keyword suggestions while typing, paged goods results, the end-of-list
 * toast, and retries after failures. The second test covers a query with no matches and a blank
 * query. lastToast reads the text of the app's custom toast layout and is shared with TbInfoTest.
 */
package com.welvetor.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetor.AppTestBase;
import com.welvetor.bean.SearchKey;
import com.welvetor.ui.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class SearchTest extends AppTestBase {

    /**
     * Reads toast_message from the latest toast's custom view. Static and package-visible so other
     * tests can use it.
     */
    static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString();
    }

    @Test
    public void suggestionsWhileTypingThenGoodsPages() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        waitForResponses();
        EditText edit = (EditText) search.findViewById(R.id.search_edit);
        ListView keys = (ListView) search.findViewById(R.id.listkey);
        GridView goods = (GridView) search.findViewById(R.id.list);
        View results = search.findViewById(R.id.pull_to_refresh);

        // Setting text is enough to trigger the suggestion request; no button is pressed. Four
        // keys come back, and tapping the first one copies its keyword into the edit box.
        edit.setText("包");
        waitForResponses();
        assertEquals(View.VISIBLE, keys.getVisibility());
        assertEquals(4, keys.getAdapter().getCount());
        assertEquals("单肩包", ((SearchKey) keys.getAdapter().getItem(1)).getKeyword());
        keys.performItemClick(keys.getChildAt(0), 0, 0);
        assertEquals("包邮", edit.getText().toString());
        waitForResponses();

        // The search button hides the suggestion list and shows the results area with 7 goods from
        // page 1.
        search.findViewById(R.id.search_searchBtn).performClick();
        waitForResponses();
        assertEquals(View.GONE, keys.getVisibility());
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(7, goods.getAdapter().getCount());
        // page 2 is empty: the page number steps back and the grid keeps page 1
        search.onFooterRefresh(search.refreshView);
        waitForResponses();
        assertEquals(1, search.pageNumber);
        assertEquals(7, goods.getAdapter().getCount());
        assertEquals("亲~已经到最后了啦!", lastToast());

        // two stops at the end while page 2 loads ask for it once
        stopTwiceAtTheEnd(search, goods);
        assertEquals(2, search.pageNumber);
        waitForResponses();
        // a retry asks for the page that failed, next page or a new search's first, in its own mode
        View loading = search.findViewById(R.id.loading);
        // A failed footer refresh followed by its retry leaves page 1's 7 goods in place.
        failThenRetry(() -> search.onFooterRefresh(search.refreshView), loading);
        assertEquals(7, goods.getAdapter().getCount());
        // A failed new search followed by its retry resets the counter to 1 and again shows the
        // same 7 goods.
        failThenRetry(() -> search.findViewById(R.id.search_searchBtn).performClick(), loading);
        assertEquals(1, search.pageNumber);
        assertEquals(7, goods.getAdapter().getCount());
    }

    @Test
    public void emptyResultShowsNoticeAndEmptyQueryToasts() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        waitForResponses();
        EditText edit = (EditText) search.findViewById(R.id.search_edit);
        edit.setText("没有这种货");
        waitForResponses();
        search.findViewById(R.id.search_searchBtn).performClick();
        waitForResponses();
        // A query with no matches shows nolist_text and hides the whole pull-to-refresh results
        // area.
        assertEquals(View.VISIBLE, search.findViewById(R.id.nolist_text).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.pull_to_refresh).getVisibility());

        // A query of only spaces counts as empty. The toast is checked straight after the click,
        // with no wait, so the refusal happens synchronously.
        edit.setText("  ");
        search.findViewById(R.id.search_searchBtn).performClick();
        assertEquals("请输入您要搜索的关键字！", lastToast());
    }
}
