/*
 * Robolectric tests of MainActivity as launched: which tab it opens and what start-up stores, when
 * it asks for an interstitial ad, tab switching with the player tab's pause and play toggle, and
 * back asking before exiting the process. An ad request is seen only through MainActivity's log
 * lines, and the player's state through the last MediaPlayer the app created.
 */
package com.braletro.meetmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.SPUtils;
import com.braletro.meetmusic.config.InitAdConfig;
import com.braletro.meetmusic.utils.ResponseUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;

public class MainActivityTest extends AppTestCase {

    /**
     * The request is detected only by a MainActivity log line containing "interstitial".
     */
    private static boolean askedForAd() {
        return ShadowLog.getLogsForTag("MainActivity").stream()
                .anyMatch(log -> log.msg.contains("interstitial"));
    }

    @Test
    public void startShowsThePlayerTab() {
        MainActivity activity = launch();
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_view);
        // Start-up selects the player tab, which is pager page 1, stores the channel, opens the
        // database, saves a UUID preference and asks for an ad.
        assertEquals(R.id.jiangtang, navigation.getSelectedItemId());
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("meetmusic", SPUtils.getInstance().getString("app_channel_no"));
        assertTrue(App.getInstance().getDatabase().getOpenHelper().getWritableDatabase().isOpen());
        assertNotNull(activity.getSharedPreferences("meetmusic", Context.MODE_PRIVATE).getString("UUID", null));
        assertTrue(askedForAd());
    }

    @Test
    public void adIsAskedOnlyForOrdinaryUsersWithAdsOn() {
        // A VIP user (type 1, expiry far off) gets no ad; then a logged-out user with the ad flag
        // off gets none either.
        ResponseUtils.setUserToken("tk-vip");
        ResponseUtils.setUserType("1");
        ResponseUtils.setExpiresDate("2999-01-01 00:00:00");
        launch();
        assertFalse(askedForAd());

        ResponseUtils.loginOut();
        InitAdConfig.setOpenFlag(false);
        launch();
        assertFalse(askedForAd());
    }

    @Test
    public void tabsShowTheirPagesAndThePlayerTabPausesAndPlays() {
        MainActivity activity = launch();
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_view);
        ViewPager2 pager = activity.findViewById(R.id.viewPager);
        // the song pages hold views with the id img too: the cover is the main screen's own
        ImageView cover = (ImageView) ((ViewGroup) pager.getParent()).getChildAt(1);
        assertEquals(R.id.img, cover.getId());
        // The play-state icon; its drawable switches between play_pic and suspend_pic.
        ImageView state = activity.findViewById(R.id.Playing);
        navigation.findViewById(R.id.shouye).performClick();
        assertEquals(0, pager.getCurrentItem());
        navigation.findViewById(R.id.me).performClick();
        assertEquals(2, pager.getCurrentItem());
        navigation.findViewById(R.id.jiangtang).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The cover spins only while the first song plays, so both conditions are waited on
        // together.
        waitFor("the first song to play", () -> cover.getAnimation() != null && lastPlayerPlaying());

        // Tapping the already selected player tab toggles playback: the first tap pauses (cover
        // still, suspend icon), the second resumes.
        navigation.findViewById(R.id.jiangtang).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(cover.getAnimation());
        assertEquals(R.drawable.suspend_pic, shadowOf(state.getDrawable()).getCreatedFromResId());
        assertFalse(lastPlayerPlaying());

        navigation.findViewById(R.id.jiangtang).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(cover.getAnimation());
        assertEquals(R.drawable.play_pic, shadowOf(state.getDrawable()).getCreatedFromResId());
        assertTrue(lastPlayerPlaying());
    }

    /**
     * The newest player stands for the current song; a released player throws
     * IllegalStateException from isPlaying, which counts as not playing.
     */
    private static boolean lastPlayerPlaying() {
        if (players.isEmpty()) {
            return false;
        }
        MediaPlayer player = players.get(players.size() - 1);
        try {
            return player.isPlaying();
        } catch (IllegalStateException released) {
            return false;
        }
    }

    @Test
    public void backAsksThenExits() {
        MainActivity activity = launch();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Turns System.exit into a SecurityException carrying the status, so the test process
        // survives; the empty checkPermission lets every other check pass, including resetting the
        // manager.
        SecurityManager exits = new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(exits);
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Reached only when the positive button did not exit.
            throw new AssertionError("the app did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored in finally so later tests run without the exit trap.
            System.setSecurityManager(null);
        }
        // The activity is also finished before it exits.
        assertTrue(activity.isFinishing());
    }
}
