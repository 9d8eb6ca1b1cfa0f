/*
 * Robolectric tests of the started app's home tab: song cards that open the player tab, the hot
 * list's paging, preview, ringtone dialog and VIP-gated download, unreadable or failed catalog
 * answers, the video grid, and the full download flow with its permission check, file and database
 * record. Each test reaches the tab through home(), which leaves the activity in main for page().
 * The row helper scrolls a list and waits for the holder to bind before returning its view, and
 * the text and toast helpers read what the screen shows.
 */
package com.braletro.meetmusic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.braletro.meetmusic.activity.VideoActivity;
import com.braletro.meetmusic.config.InitAdConfig;
import com.braletro.meetmusic.currentActivity.VipActivity;
import com.braletro.meetmusic.db.dao.DownloadDao;
import com.braletro.meetmusic.fragment.HorizonFragment;
import com.braletro.meetmusic.fragment.MusicFragment;
import com.braletro.meetmusic.info.DownloadInfo;
import com.braletro.meetmusic.utils.DownloadMusic;
import com.braletro.meetmusic.utils.ResponseUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class HomeTest extends AppTestCase {
    private MainActivity main;

    /**
     * Launches, taps the home tab and returns the HorizonFragment's view; it must run before
     * page(), which reads main.
     */
    private View home() {
        main = launch();
        main.findViewById(R.id.shouye).performClick();
        return page(HorizonFragment.class);
    }

    /**
     * Returns the view of the first fragment of that type and throws an AssertionError naming the
     * class if the fragment hasn't been made yet.
     */
    private View page(Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type);
    }

    /** Row 0 of each card, and row 2 of the second, open the player on that song and play it. */
    @Test
    public void cardRowsOpenPlayerOnThatSongAndPlayIt() {
        View home = home();
        ViewPager2 pager = main.findViewById(R.id.viewPager);
        RecyclerView player = page(MusicFragment.class).findViewById(R.id.gv_one);
        ImageView cover = PlayerTest.get(main, "img");
        // Each pair is {card, row}; for example, {1, 2} is the third song of the second card.
        int[][] taps = {{0, 0}, {1, 0}, {1, 2}, {2, 0}};
        // Lets the player tab start its own first song before any tap, so that start doesn't race
        // the tapped song.
        waitFor("the player tab's first song", () -> !players.isEmpty());
        for (int[] tap : taps) {
            // Returns to home each round, since tapping a song switches the pager to the player
            // tab.
            main.findViewById(R.id.shouye).performClick();
            RecyclerView card = row(home.findViewById(R.id.gv_one), tap[0]).findViewById(R.id.gv_one);
            View song = row(card, tap[1]);
            String title = text(song, R.id.musicTitle), first = text(row(card, 0), R.id.musicTitle);
            // The animation before the tap, so the check below proves the tap set a new one on the
            // cover.
            Animation spin = PlayerTest.get(main, "animation");
            // The player count before the tap; a larger count that is playing marks the song's own
            // new player.
            int made = players.size();
            song.performClick();
            waitFor("the player on the song", () -> pager.getCurrentItem() == 1
                    && player.findViewHolderForAdapterPosition(0) != null
                    && title.equals(text(player.findViewHolderForAdapterPosition(0).itemView, R.id.tvTitle)));
            waitFor("a new player", () -> players.size() > made && players.get(players.size() - 1).isPlaying());
            assertNotSame(spin, cover.getAnimation());
            assertEquals(R.id.jiangtang, ((BottomNavigationView) main.findViewById(R.id.bottom_view)).getSelectedItemId());
            // The player list holds 20 songs and starts with the tapped one; the card's first song
            // sits at the tapped index, so for {1, 2} row 0 shows the third song and row 2 the
            // first.
            assertEquals(20, player.getAdapter().getItemCount());
            assertEquals(first, text(row(player, tap[1]), R.id.tvTitle));
        }
    }

    @Test
    public void hotListPagesWrapsMarksPlaysSetsAndGatesDownload() {
        View home = home();
        RecyclerView hot = home.findViewById(R.id.gv_two);
        View change = home.findViewById(R.id.change);
        // Pages of five starting at songs 1, 6, 11 and 16; the fifth change wraps back to song 1.
        int[] firsts = {1, 6, 11, 16, 1};
        for (int i = 0; i < firsts.length; i++) {
            // The first round checks the initial page without tapping change.
            if (i > 0) change.performClick();
            // The leading space keeps " 1" from matching a title ending in 11.
            String want = " " + firsts[i];
            // Change stays disabled while a page loads, so an enabled button together with five
            // bound rows means the page has arrived.
            waitFor("a page from song" + want, () -> change.isEnabled() && hot.getAdapter().getItemCount() == 5
                    && hot.findViewHolderForAdapterPosition(4) != null && title(hot, 0).endsWith(want));
            assertTrue(title(hot, 4).endsWith(" " + (firsts[i] + 4)));
        }
        int made = players.size();
        row(hot, 1).performClick();
        waitFor("the preview", () -> players.size() > made && players.get(players.size() - 1).isPlaying());
        // Only the tapped row shows its play overlay.
        assertEquals(View.VISIBLE, row(hot, 1).findViewById(R.id.rlPlay).getVisibility());
        assertEquals(View.GONE, row(hot, 0).findViewById(R.id.rlPlay).getVisibility());

        // The ringtone dialog ignores back and touches outside it; only tvClose dismisses it.
        row(hot, 1).findViewById(R.id.setTinkle).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertTrue(text(popup.getWindow().getDecorView(), R.id.tvTip).contains("324813-2"));
        popup.onBackPressed();
        assertFalse(shadowOf(popup).isCancelableOnTouchOutside());
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.tvClose).performClick();
        assertFalse(popup.isShowing());

        View download = row(hot, 1).findViewById(R.id.download);
        // Without VIP, download opens VipActivity; after setting user type 1 and a far expiry, the
        // same tap opens no activity and shows an alert dialog instead.
        download.performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ResponseUtils.setUserType("1");
        ResponseUtils.setExpiresDate("2099-01-01 00:00:00");
        download.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /**
     * Answers that are not JSON, sent to every list of the started app, are dropped; a failed
     * answer to "change" gives the button back; "change" during a tapped preview's making stops it.
     */
    @Test
    public void unreadableOrFailedAnswersAndChangeDuringAPreviewLeaveHomeWorking() throws Exception {
        String host = SPUtils.getInstance().getString("app.kuyin.host");
        // Points every list request at an image so each answer is not JSON; the trailing ? turns
        // whatever path the app appends into a query.
        SPUtils.getInstance().put("app.kuyin.host", host + "/media/cover.png?");
        View home = home();
        // Lets the unreadable answers arrive before the real host is put back.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView hot = home.findViewById(R.id.gv_two);
        View change = home.findViewById(R.id.change);
        SPUtils.getInstance().put("app.kuyin.host", host);
        change.performClick();
        waitFor("a page after the unreadable answers", () -> change.isEnabled() && hot.getAdapter().getItemCount() == 5);

        // A path with no media behind it gives a failed answer; the test then waits for change to
        // become clickable again.
        SPUtils.getInstance().put("app.kuyin.host", host + "/media/none?");
        change.performClick();
        waitFor("the button after a failed answer", change::isEnabled);

        // Taps row 0 and presses change while its player is still being made; that player must end
        // released.
        leaveWhileMade(row(hot, 0), change::performClick);
    }

    @Test
    public void videoTileOpensFeedOnIt() {
        RecyclerView grid = home().findViewById(R.id.gv_there);
        // The grid loads four videos; tapping the third opens VideoActivity with that video's JSON
        // in the bundle.
        waitFor("four videos", () -> grid.getAdapter().getItemCount() == 4);
        row(grid, 2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBundleExtra("bundle").getString("videoBean").contains("\"id\":\"318037-3\""));
    }

    @Test
    public void downloadAsksOnceThenSavesAndRecordsOnce() throws Exception {
        // With the pay flag off, download skips the VIP page and goes straight to the permission
        // check.
        InitAdConfig.setOpenPayFlag(false);
        RecyclerView hot = home().findViewById(R.id.gv_two);
        View download = row(hot, 0).findViewById(R.id.download);
        String title = text(row(hot, 0), R.id.musicTitle);
        // Refused once, a second tap shows no new dialog (the latest is still the same one) and
        // toasts the permission message instead.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        download.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the refusal", () -> !ask.isShowing());
        download.performClick();
        assertSame(ask, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("下载功能需要获取存储权限", toast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadDao dao = App.getInstance().getDatabase().downloadDao();
        download.performClick();
        waitFor("the record", () -> dao.queryByDate().size() == 1);
        // The file is named after the row's title with an .aac suffix, and its bytes must equal
        // the catalog's tone resource.
        File file = new File(Environment.getExternalStorageDirectory(), "Download/tunebox/" + title + ".aac");
        assertArrayEquals(getClass().getResourceAsStream("/com/kuyinyun/stub/tone.m4a").readAllBytes(), Files.readAllBytes(file.toPath()));
        DownloadInfo info = dao.queryByDate().get(0);
        // Moves the record's date back to 1, so a second download can be seen refreshing the same
        // record rather than adding one.
        info.setDate(1);
        dao.updateSearchInfo(info);
        download.performClick();
        waitFor("the refresh", () -> dao.queryByDate().get(0).getDate() > 1);
        assertEquals(1, dao.queryByDate().size());
        assertEquals("已下载到本地", toast());

        // A missing media file raises the retry toast and leaves neither a new record nor a file.
        DownloadMusic.downFile("gone", SPUtils.getInstance().getString("app.kuyin.host") + "/media/gone.m4a", ".aac", null);
        waitFor("the failure", () -> "下载失败，正在重试。".equals(toast()));
        assertEquals(1, dao.queryByDate().size());
        assertFalse(new File(file.getParentFile(), "gone.aac").exists());
    }

    private static String title(RecyclerView rv, int i) {
        return text(rv.findViewHolderForAdapterPosition(i).itemView, R.id.musicTitle);
    }

    /**
     * Toasts with a custom view keep their text in android.R.id.message; plain toasts are read
     * through ShadowToast.
     */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t.getView() == null ? ShadowToast.getTextOfLatestToast() : text(t.getView(), android.R.id.message);
    }

    /**
     * Scrolls first so the holder gets bound, then waits, since binding may only happen on a later
     * layout pass.
     */
    static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        waitFor("row " + i, () -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
