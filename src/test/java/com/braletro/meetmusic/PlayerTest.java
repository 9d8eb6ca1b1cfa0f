/*
 * Drives the player tab of MainActivity under Robolectric. It checks that a page of twenty songs
 * loads and the cover image appears and spins. It checks that finishing a song plays the next one,
 * and that the category menu pages on and switches categories. open() builds the activity, finds
 * the MusicFragment and keeps its view, its song list (read by reflection) and its pager in fields
 * for the helpers, so every test calls it first. assertPlays checks that the newest MediaPlayer,
 * its data source and the title the pager shows all name the same song.
 */
package com.braletro.meetmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletro.meetmusic.bean.KuYinSearchBean.SearchResultBean;
import com.braletro.meetmusic.fragment.MusicFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The player tab (MusicFragment, page 1 of MainActivity). */
public class PlayerTest extends AppTestCase {
    /**
     * Set by open() and read by every helper; they stay null until open() has run.
     */
    private ActivityController<MainActivity> app;
    private MainActivity activity;
    private View screen;
    private RecyclerView pager;
    private List<SearchResultBean> songs;

    /**
     * Reads a field by name from the owner's exact class, so fields declared in a superclass are
     * not found. Any reflective failure becomes an AssertionError, so the test fails instead of
     * erroring. The cast is unchecked, so a wrong T only fails where the result is used.
     */
    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void open() {
        app = Robolectric.buildActivity(MainActivity.class).setup();
        activity = app.get();
        // If no MusicFragment is attached, screen stays null and the findViewById below throws
        // NullPointerException.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MusicFragment) {
                screen = f.requireView();
                // The reference itself is kept, so pages the fragment appends to this list show up
                // in later size checks; a list it replaced would not.
                songs = get(f, "listTemp");
            }
        }
        pager = screen.findViewById(R.id.gv_one);
        // The first page counts as ready only when all 20 entries are in and at least one player
        // exists.
        waitFor("the first page playing", () -> songs.size() == 20 && !players.isEmpty());
    }

    private MediaPlayer lastPlayer() {
        // The newest player; throws IndexOutOfBoundsException if none has been created.
        return players.get(players.size() - 1);
    }

    /** The song on screen, after the pager shows position. */
    private String shownTitle(int position) {
        // Child 0 is the item at this position only once the first visible position matches, which
        // is why the wait comes before the read.
        waitFor("page " + position, () -> ((LinearLayoutManager) pager.getLayoutManager()).findFirstVisibleItemPosition() == position);
        return ((TextView) pager.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString();
    }

    private void assertPlays(int position) {
        MediaPlayer player = lastPlayer();
        assertTrue(player.isPlaying());
        // The url goes through DataSource.toDataSource so that it compares equal to what the
        // shadow player recorded.
        assertEquals(DataSource.toDataSource(songs.get(position).getAudiourl()), shadowOf(player).getDataSource());
        assertEquals(songs.get(position).getTitle(), shownTitle(position));
    }

    @Test
    public void showsAPageCoverSpinsAndPlaysSongAfterSong() {
        open();
        // Ids look like 317137-N, and substring(7) skips the category and dash, so 317137-41 gives
        // 41.
        int first = Integer.parseInt(songs.get(0).getId().substring(7));
        // The first song must open a page of twenty: 1, 21, 41 … up to 121. For example, 41 passes
        // because (41 - 1) % 20 is 0.
        assertTrue(songs.get(0).getId().startsWith("317137-") && (first - 1) % 20 == 0 && first <= 121);
        // The page must run without gaps, so a first id of 41 means the last one is 317137-60.
        assertEquals("317137-" + (first + 19), songs.get(19).getId());
        assertPlays(0);
        // img is MainActivity's cover view, read by reflection.
        ImageView cover = get(activity, "img");
        // The cover counts as loaded once its drawable comes from something other than the
        // defaults resource.
        waitFor("the cover on the main screen", () -> cover.getDrawable() != null
                && shadowOf(cover.getDrawable()).getCreatedFromResId() != R.drawable.defaults);
        assertTrue(cover.getAnimation().hasStarted());

        MediaPlayer firstPlayer = lastPlayer();
        // Invoking the completion listener by hand ends the song as if playback had finished.
        shadowOf(firstPlayer).invokeCompletionListener();
        waitFor("the next song", () -> lastPlayer() != firstPlayer);
        // The finished player must be released, not merely stopped.
        assertEquals(State.END, shadowOf(firstPlayer).getState());
        assertPlays(1);

        // Tearing the activity down must also release the player that is still playing.
        app.pause().stop().destroy();
        assertEquals(State.END, shadowOf(lastPlayer()).getState());
    }

    /**
     * 经典熟悉 from the menu reloads and marks it; leaving the page ten before the end appends the
     * next page; a category that runs out hands over to one not tried yet, four times (the last
     * time one untried category is left to draw).
     */
    @Test
    public void menuCategoryPagesOnAndMovesToUntriedCategories() {
        open();
        View menu = screen.findViewById(R.id.llType);
        // openType shows the llType menu, and choosing a category hides it again.
        screen.findViewById(R.id.openType).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        MediaPlayer before = lastPlayer();
        screen.findViewById(R.id.jingdian).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals("经典熟悉", ((TextView) screen.findViewById(R.id.tvType)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.jingdianView).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.yvjianView).getVisibility());
        // A new player shows that the reload has started playing.
        waitFor("经典熟悉 playing", () -> lastPlayer() != before);
        // The reload restarts at page one of category 317141: 20 songs, with 317141-1 first.
        assertEquals(Arrays.asList(20, "317141-1"), Arrays.asList(songs.size(), songs.get(0).getId()));
        assertPlays(0);

        // tried holds the categories that ran out; category and page predict the first id of the
        // next appended page.
        Set<String> tried = new HashSet<>();
        String category = "317141";
        int page = 1;
        // Ends after the fourth switch of category.
        while (tried.size() < 4) {
            int size = songs.size();
            // Showing the item ten before the end and then moving one further leaves that item,
            // which is what appends a page. With 20 songs, the pager goes to item 10 and then item
            // 11.
            pager.scrollToPosition(size - 10);
            shownTitle(size - 10);
            pager.scrollToPosition(size - 9);
            waitFor("the next page", () -> songs.size() > size);
            assertEquals(size + 20, songs.size());
            String id = songs.get(size).getId();
            // A page from another category means the current one ran out. The new category must
            // not have been seen before, and it restarts at page 0, so its first id ends in -1.
            if (!id.startsWith(category + "-")) {
                tried.add(category);
                category = id.substring(0, 6);
                assertTrue(category + " tried before " + tried, !tried.contains(category));
                page = 0;
            }
            // For example, page 2 of 317141 must start with 317141-41.
            assertEquals(category + "-" + (page * 20 + 1), id);
            page++;
        }
    }
}
