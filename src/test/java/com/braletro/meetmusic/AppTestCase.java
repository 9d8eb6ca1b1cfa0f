package com.braletro.meetmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.braletro.meetmusic.utils.DownloadMusic;
import com.kuyinyun.stub.CatalogServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as Robolectric hosts it, with the catalog replacement on loopback and media
 * players that prepare any source; players lists every MediaPlayer the app creates. Every
 * Robolectric test extends it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Started once and shared by every test in the JVM. Port 0 lets the system pick a free port.
     */
    private static CatalogServer server;
    protected static final List<MediaPlayer> players = new CopyOnWriteArrayList<>();

    @Before
    public void pointAtCatalog() throws Exception {
        // DownloadMusic keeps the first test's download table in a static: give it this test's.
        field(DownloadMusic.class, "dao").set(null, App.getInstance().getDatabase().downloadDao());
        if (server == null) {
            server = CatalogServer.start(0);
        }
        // Each test starts pointed at the server. A test may overwrite the host to reach other
        // paths.
        SPUtils.getInstance().put("app.kuyin.host", server.url());
        players.clear();
        // Every source reports a 30000 ms duration and no preparation delay, so any url prepares.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        // Set again before each test because leaveWhileMade replaces the listener.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /**
     * Robolectric gives each test a new Application; the libraries' process-wide singletons
     * would keep the previous one, its settings and its subscribers.
     */
    @After
    public void forgetApplication() throws Exception {
        Glide.tearDown();
        // Nulled so the next use binds to the new Application.
        field(Utils.class, "sApp").set(null, null);
        ((Map<?, ?>) field(SPUtils.class, "SP_UTILS_MAP").get(null)).clear();
        // Nulled so the next getDefault makes a bus without the old subscribers.
        field(EventBus.class, "defaultInstance").set(null, null);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Runs the main looper until the condition holds, failing after 15 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Wall-clock deadline, because background threads do not follow Robolectric's clock.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Runs queued main-thread work; the short sleep then lets background threads progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle, so work posted when the condition became true runs before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a preview whose player takes 300 ms to be made, as a slow source would, and leaves
     * while it is being made: the player ends released, not playing.
     */
    protected static void leaveWhileMade(View tap, Runnable leave) throws Exception {
        CountDownLatch creating = new CountDownLatch(1);
        // Runs on the thread making the player. Sleeping holds the making open for 300 ms.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            players.add(player);
            creating.countDown();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        tap.performClick();
        // Leaving only after creation has begun puts the leave inside the 300 ms window.
        assertTrue(creating.await(5, TimeUnit.SECONDS));
        leave.run();
        // 500 ms is longer than the 300 ms making, so the player is complete before the check.
        Thread.sleep(500);
        // END is the state after release().
        assertEquals(State.END, shadowOf(players.get(players.size() - 1)).getState());
    }

    protected static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }
}
