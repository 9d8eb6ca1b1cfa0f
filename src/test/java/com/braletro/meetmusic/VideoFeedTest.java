/*
 * Exercises VideoActivity's video feed under Robolectric: opening it from the home tab's video
 * grid, playback, paging and the switch to another category, cache preloading, and the set and
 * download actions. open() taps the third grid cell, decodes the video carried in the intent and
 * hands the intent to start(). start() builds the activity and keeps its pager and its video list
 * (read by reflection) in fields. page() finds a page's view holder through the tag of each pager
 * child, so it finds only the pages the pager currently holds. The PreloadManager singleton is
 * cleared before each test.
 */
package com.braletro.meetmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.GsonUtils;
import com.braletro.meetmusic.activity.VideoActivity;
import com.braletro.meetmusic.adapter.Tiktok2Adapter;
import com.braletro.meetmusic.bean.RingtoneListBean.RingtoneItemBean;
import com.braletro.meetmusic.config.InitAdConfig;
import com.braletro.meetmusic.currentActivity.VipActivity;
import com.braletro.meetmusic.view.tikTok.cache.PreloadManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

/** The video ringtone feed, opened from the home tab's video grid. */
public class VideoFeedTest extends AppTestCase {
    /**
     * Set by open() or start(); tapped is set only by open().
     */
    private VideoActivity feed;
    private ViewPager pager;
    private List<RingtoneItemBean> videos;
    private RingtoneItemBean tapped;

    /** PreloadManager outlives Robolectric's per-test Application and would keep its cache folder. */
    @Before
    public void freshPreloadManager() throws Exception {
        // Nulling the static field drops any instance kept from an earlier test.
        Field instance = PreloadManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void open() {
        MainActivity main = launch();
        main.findViewById(R.id.shouye).performClick();
        RecyclerView grid = main.findViewById(R.id.gv_there);
        // Waits until position 2 has a view holder, that is, until at least three cells are laid
        // out.
        waitFor("the video grid", () -> grid.findViewHolderForAdapterPosition(2) != null);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.clBg).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The tapped video travels as JSON under videoBean inside the bundle extra, and is decoded
        // here to compare with the feed.
        tapped = GsonUtils.fromJson(intent.getBundleExtra("bundle").getString("videoBean"), RingtoneItemBean.class);
        start(intent);
    }

    /** Starts the feed the intent asks for and waits for its first page. */
    private void start(Intent intent) {
        feed = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        pager = feed.findViewById(R.id.vvp);
        videos = PlayerTest.get(feed, "mVideoList");
        // The feed is ready once 20 videos are listed and the pager has created a page view.
        waitFor("the feed", () -> videos.size() == 20 && pager.getChildCount() > 0);
    }

    private Tiktok2Adapter.ViewHolder page(int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each page view's tag holds its Tiktok2Adapter.ViewHolder, whose mPosition is the
            // adapter position.
            Tiktok2Adapter.ViewHolder holder = (Tiktok2Adapter.ViewHolder) pager.getChildAt(i).getTag();
            if (holder.mPosition == position) {
                return holder;
            }
        }
        throw new AssertionError("no page " + position);
    }

    private static long clipLength() throws Exception {
        // The byte length of the clip resource, used to check saved and cached files. If the
        // resource is absent, this throws NullPointerException.
        return VideoFeedTest.class.getResourceAsStream("/com/kuyinyun/stub/clip.mp4").readAllBytes().length;
    }

    @Test
    public void opensOnTheTappedVideoPlaysItAndBackCloses() {
        open();
        // The third cell is 318037-3, and the feed puts it first.
        assertEquals("318037-3", tapped.getId());
        assertEquals(tapped.getId(), videos.get(0).getId());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(tapped.getNm(), page(0).mTitle.getText().toString());
        VideoView video = (VideoView) page(0).mPlayerContainer.getChildAt(0);
        waitFor("playback", video::isPlaying);
        // The thumbnail hides once playback starts.
        assertEquals(View.GONE, page(0).mThumb.getVisibility());
        feed.findViewById(R.id.back).performClick();
        assertTrue(feed.isFinishing());
    }

    @Test
    public void pagesOnFiveBeforeTheEndAndReloadsAnotherCategoryWhenOneRunsOut() {
        open();
        // Item 1 starts the loaded page, so its number gives the next page to fetch: 318037-41
        // gives 41 / 20 + 1 = 3, whose first id is 318037-61.
        int next = Integer.parseInt(videos.get(1).getId().substring(7)) / 20 + 1;
        // The loop appends pages up to 15, whose ids run 301 to 320; past that the category has
        // run out.
        assertTrue(next <= 15);
        for (; next < 16; next++) {
            int size = videos.size();
            // Jumping to five before the end, without animation, is what appends the next page.
            pager.setCurrentItem(size - 5, false);
            waitFor("the next page", () -> videos.size() > size);
            assertEquals(size + 20, videos.size());
            assertEquals("318037-" + (next * 20 + 1), videos.get(size).getId());
        }
        // After page 15 the list is replaced by another category instead of being extended.
        pager.setCurrentItem(videos.size() - 5, false);
        waitFor("another category", () -> !videos.get(1).getId().startsWith("318037-"));
        assertEquals(20, videos.size());
        assertEquals(tapped.getId(), videos.get(0).getId());
        String id = videos.get(1).getId();
        // The tapped video stays at index 0. Index 1 must come from 318041, 318045 or 318049 with
        // a number that is 2 modulo 20, for example 318045-22.
        assertTrue(id, id.matches("3180(41|45|49)-\\d+") && Integer.parseInt(id.substring(7)) % 20 == 2);
        // After the reload, the current page shows its own title, and the page before it gets a
        // VideoView once shown.
        int at = pager.getCurrentItem();
        assertEquals(videos.get(at).getNm(), page(at).mTitle.getText().toString());
        pager.setCurrentItem(at - 1, false);
        assertTrue(page(at - 1).mPlayerContainer.getChildAt(0) instanceof VideoView);
    }

    @Test
    public void startOpensTheFeedOnAPageOfItsCategory() {
        MainActivity main = launch();
        // start(main, 0) asks for the feed directly, and the intent it started is taken from main.
        VideoActivity.start(main, 0);
        start(shadowOf(main).getNextStartedActivity());
        // The first video opens a page: its number is 1 modulo 20, for example 21.
        assertEquals(1, Integer.parseInt(videos.get(0).getId().substring(7)) % 20);
        VideoView video = (VideoView) page(0).mPlayerContainer.getChildAt(0);
        waitFor("playback", video::isPlaying);
    }

    @Test
    public void aPreloadedNeighbourPlaysFromTheCache() throws Exception {
        open();
        String url = videos.get(1).getUrl();
        PreloadManager preload = PreloadManager.getInstance(feed);
        // getPlayUrl returns the url unchanged until the video is cached, and after that a local
        // file path.
        waitFor("the neighbour in the cache", () -> !preload.getPlayUrl(url).equals(url));
        File cached = new File(preload.getPlayUrl(url));
        // The cached file must hold the whole clip.
        assertEquals(clipLength(), cached.length());
        pager.setCurrentItem(1, false);
        assertTrue(page(1).mPlayerContainer.getChildAt(0) instanceof VideoView);
        // Showing page 1 plays the cached file instead of the remote url.
        assertEquals(DataSource.toDataSource(cached.getPath()), shadowOf(players.get(players.size() - 1)).getDataSource());
    }

    @Test
    public void setOpensThePopupAndDownloadNeedsVipWhilePayingElseSavesTheMp4() throws Exception {
        open();
        page(0).tvSet.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // tvSet opens a popup whose tvTip text contains the video id.
        assertTrue(((TextView) popup.findViewById(R.id.tvTip)).getText().toString().contains(tapped.getId()));
        View download = ((View) page(0).mPlayerContainer.getParent()).findViewById(R.id.download);
        download.performClick();
        // While paying is on, download sends the user to VipActivity.
        assertEquals(VipActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());

        // With paying off and storage permission granted, the same button saves the file instead.
        InitAdConfig.setOpenPayFlag(false);
        shadowOf(feed.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        download.performClick();
        // The file is named after the video under Download/tunebox. Waiting for the exact clip
        // length means the write has finished.
        File file = new File(Environment.getExternalStorageDirectory(), "Download/tunebox/" + tapped.getNm() + ".mp4");
        long clip = clipLength();
        waitFor("the saved video", () -> file.length() == clip);
    }
}
