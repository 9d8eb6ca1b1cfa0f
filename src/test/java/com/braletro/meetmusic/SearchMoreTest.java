/*
 * Checks the search screen and the paged list of the more screen under Robolectric. For search, it
 * covers results, playing, the ringtone dialog and download, and a history that keeps each word
 * once with the newest first. For the more screen, it covers pull-up paging, a failed load that
 * can be retried, and the end of data. Activities reached by clicks are started by hand: open()
 * takes the intent the source activity last asked to start, checks its target class and builds
 * that activity with the same intent. search() types a word, presses search and waits for an exact
 * result count, and history() reads the history words in display order.
 */
package com.braletro.meetmusic;

import static com.braletro.meetmusic.HomeTest.row;
import static com.braletro.meetmusic.HomeTest.text;
import static com.braletro.meetmusic.HomeTest.toast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.braletro.meetmusic.activity.MoreActivity;
import com.braletro.meetmusic.activity.SearchActivity;
import com.braletro.meetmusic.currentActivity.VipActivity;
import com.braletro.meetmusic.fragment.MoreFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class SearchMoreTest extends AppTestCase {

    /**
     * getNextStartedActivity removes the intent it returns, so each start can be opened once. If
     * nothing was started, the null intent throws here.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void search(SearchActivity s, String word, int results) {
        ((TextView) s.findViewById(R.id.etSearch)).setText(word);
        s.findViewById(R.id.tvSearch).performClick();
        RecyclerView rv = s.findViewById(R.id.rvResult);
        // Waits for the exact count, so a search that returns more or fewer results never passes.
        waitFor(results + " results", () -> rv.getAdapter().getItemCount() == results);
    }

    private static List<String> history(SearchActivity s) {
        ViewGroup box = s.findViewById(R.id.llHistory);
        List<String> words = new ArrayList<>();
        // Every child of llHistory is read as a TextView.
        for (int i = 0; i < box.getChildCount(); i++) words.add(((TextView) box.getChildAt(i)).getText().toString());
        return words;
    }

    @Test
    public void searchFromHomeAndPlayerListsMatchesIntoHistory() {
        MainActivity main = launch();
        main.findViewById(R.id.imgSearch).performClick();
        // The intent from imgSearch is taken off here, so the next open() sees the one sent by the
        // home tab's search button.
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.shouye).performClick();
        main.findViewById(R.id.search).performClick();
        SearchActivity s = open(main, SearchActivity.class);
        // The query is lower case while the titles checked carry Moon 3, so matching must ignore
        // case.
        search(s, "moon 3", 3);
        RecyclerView rv = s.findViewById(R.id.rvResult);
        for (int i = 0; i < 3; i++) assertTrue(text(row(rv, i), R.id.musicTitle).contains("Moon 3"));
        assertEquals(List.of("moon 3"), history(s));

        // Counting players before the tap shows that the tap created a new player.
        int made = players.size();
        row(rv, 1).performClick();
        assertTrue(players.size() > made && players.get(players.size() - 1).isPlaying());
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.rlPlay).getVisibility());
        row(rv, 1).findViewById(R.id.setTinkle).performClick();
        // setTinkle opens a dialog, which tvClose shuts.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvClose).performClick();
        row(rv, 1).findViewById(R.id.download).performClick();
        // Download from a result row leads to VipActivity.
        open(s, VipActivity.class);
    }

    @Test
    public void historyKeepsWordsOnceNewestFirstAndClears() {
        // Built on its own, without MainActivity, since only the search screen is under test.
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(s, "moon 3", 3);
        search(s, "night train 8", 2);
        // Searching a word again moves it to the front instead of adding a second entry, leaving
        // moon 3 before night train 8.
        search(s, "moon 3", 3);
        assertEquals(List.of("moon 3", "night train 8"), history(s));
        ((ViewGroup) s.findViewById(R.id.llHistory)).getChildAt(1).performClick();
        waitFor("the history word's results", () -> ((RecyclerView) s.findViewById(R.id.rvResult)).getAdapter().getItemCount() == 2);
        assertEquals(List.of("night train 8", "moon 3"), history(s));

        // A blank word is refused with a toast, and no search runs. The count 2 is what the
        // previous search left, and the history stays as it was.
        search(s, "  ", 2);
        assertEquals("请输入搜索内容", toast());
        assertEquals(List.of("night train 8", "moon 3"), history(s));
        s.findViewById(R.id.tvClear).performClick();
        assertTrue(history(s).isEmpty());
        // Clearing also empties the stored search table, not only the views.
        assertTrue(App.getInstance().getDatabase().searchDao().queryAllSearch().isEmpty());
    }

    @Test
    public void moreLoadsPagesOfTwentyUntilShortPage() {
        MainActivity main = launch();
        main.findViewById(R.id.shouye).performClick();
        main.findViewById(R.id.more).performClick();
        MoreActivity more = open(main, MoreActivity.class);
        View page = null;
        for (Fragment f : more.getSupportFragmentManager().getFragments()) {
            // The more screen holds several MoreFragments, and the one whose type argument is
            // 317133 is picked. If none matches, page stays null.
            if (f instanceof MoreFragment && "317133".equals(f.getArguments().getString("type"))) page = f.getView();
        }
        RecyclerView rv = page.findViewById(R.id.gv_two);
        RefreshLayout refresh = page.findViewById(R.id.swipe_refresh);
        // Kept so the preference can be restored after the next load is pointed at a path that
        // fails.
        String host = SPUtils.getInstance().getString("app.kuyin.host");
        // The counts expected after each load are two full pages of 20, then a short page of 5,
        // which ends paging.
        for (int count : new int[]{20, 40, 45}) {
            if (count == 40) {
                // a pull-up whose answer failed can be made again
                SPUtils.getInstance().put("app.kuyin.host", host + "/media/none?");
                refresh.autoLoadMore();
                // Waits one wall-clock second for the failed answer, then lets three seconds of
                // main-looper time pass before restoring the host.
                long sent = System.currentTimeMillis();
                waitFor("the failed answer", () -> System.currentTimeMillis() > sent + 1000);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                SPUtils.getInstance().put("app.kuyin.host", host);
            }
            // The first page loads by itself, so only later counts need a pull-up.
            if (count > 20) refresh.autoLoadMore();
            waitFor(count + " songs", () -> rv.getAdapter().getItemCount() == count);
            // Titles end in their 1-based row number. For count 40, row 20 must end with 21; for
            // 45, row 25 ends with 26.
            assertTrue(text(row(rv, count - 20), R.id.musicTitle).endsWith(" " + (count - 19)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        // One more pull-up after the short page adds nothing and shows the no-more-data toast, and
        // the list stays at 45.
        refresh.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("没有更多数据", toast());
        assertEquals(45, rv.getAdapter().getItemCount());

        int made = players.size();
        // Row 44, the last row, still starts a player.
        row(rv, 44).performClick();
        assertTrue(players.size() > made && players.get(players.size() - 1).isPlaying());
    }
}
