/*
 * Robolectric tests of the my tab and the pages it opens, plus public static helpers: myTab opens
 * the tab, open starts the activity the last click asked for, text reads a TextView, and signIn
 * drives the login page and returns its result. open and signIn each take the next started intent
 * off the shadow's queue, so each call has to follow the click that started that activity. The
 * tests cover log-out on an unknown token and the name shown after login, the four newest
 * downloads, a preview released on pause, a profile answer after close, and the link rows for VIP
 * and ordinary users.
 */
package com.braletro.meetmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.braletro.meetmusic.activity.AboutUsActivity;
import com.braletro.meetmusic.activity.MoreDownloadActivity;
import com.braletro.meetmusic.bean.KuYinSearchBean;
import com.braletro.meetmusic.config.InitAdConfig;
import com.braletro.meetmusic.currentActivity.FeedBackActivity;
import com.braletro.meetmusic.currentActivity.FrequentlyActivity;
import com.braletro.meetmusic.currentActivity.SetActivity;
import com.braletro.meetmusic.currentActivity.VipActivity;
import com.braletro.meetmusic.info.DownloadInfo;
import com.braletro.meetmusic.utils.ResponseUtils;
import com.google.gson.Gson;
import com.zsxf.framework.request.StandIn;
import com.zsxf.framework.ui.LoginBaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The my tab of the started app, its login and the pages it opens. */
public class MyTabTest extends AppTestCase {

    /**
     * ViewPager2's FragmentStateAdapter tags the fragment at page 2 as "f2"; one second of looper
     * time lets the tab's fragment be created and laid out.
     */
    public static View myTab(MainActivity main) {
        main.findViewById(R.id.me).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main.getSupportFragmentManager().findFragmentByTag("f2").requireView();
    }

    /**
     * Fails unless the next started activity is of the given type, then builds that activity from
     * the same intent and runs it through setup.
     */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity page, int id) {
        return text(page.getWindow().getDecorView(), id);
    }

    /** Signs in on the login page the activity asked for and hands it the result; the user's name. */
    public static String signIn(Activity from, int requestCode) {
        // The request code travels as the "requestCode" extra and must match the one the caller
        // passes.
        ShadowActivity.IntentForResult sent = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(requestCode, sent.intent.getIntExtra("requestCode", 0));
        LoginBaseActivity login = Robolectric.buildActivity(LoginBaseActivity.class, sent.intent).setup().get();
        // The login page's first child is the form: child 1 is the sign-in button and child 0
        // shows the user's name.
        ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        form.getChildAt(1).performClick();
        // Hands the login's result code and intent back to the calling activity as its activity
        // result.
        shadowOf(from).receiveResult(sent.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        return ((TextView) form.getChildAt(0)).getText().toString();
    }

    @Test
    public void unknownTokenLogsOutAndALoginShowsTheUser() {
        // An unknown token makes the app log out, so the tab shows the login prompt; signing in
        // with request code 2457 then shows the name, the VIP prompt and the stored entitlement
        // flags.
        ResponseUtils.setUserToken("tk-unknown");
        MainActivity main = launch();
        waitFor("the log-out", () -> !ResponseUtils.isLogin());
        View tab = myTab(main);
        assertEquals("登录/注册", text(tab, R.id.text_userName));

        tab.findViewById(R.id.cl_login).performClick();
        String name = signIn(main, 2457);
        waitFor("the user's name", () -> name.equals(text(tab, R.id.text_userName)));
        assertEquals("开通会员解锁更多功能 快去看看吧~~", text(tab, R.id.vipTime));
        waitFor("the entitlement flags", () -> SPUtils.getInstance().contains("buy_download_video"));
    }

    @Test
    public void fourNewestDownloadsShowPlayAndSet() {
        // Five downloads dated 1 to 5; the tab lists the four newest by date, so row 0 is 歌5 and
        // row 3 is 歌2.
        for (int i = 1; i <= 5; i++) {
            KuYinSearchBean.SearchResultBean song = new KuYinSearchBean.SearchResultBean();
            song.setId("" + i);
            song.setTitle("歌" + i);
            song.setAudiourl("http://127.0.0.1/" + i + ".aac");
            DownloadInfo info = new DownloadInfo();
            info.setBean(new Gson().toJson(song));
            info.setDate(i);
            App.getInstance().getDatabase().downloadDao().insertOneSearch(info);
        }
        MainActivity main = launch();
        // the player tab's first song stops any preview as it starts; let it start first
        waitFor("the player tab's first song", () -> !players.isEmpty());
        View tab = myTab(main);
        RecyclerView rows = tab.findViewById(R.id.gv_one);
        waitFor("four rows", () -> rows.getAdapter().getItemCount() == 4 && rows.findViewHolderForAdapterPosition(3) != null);
        assertEquals("歌5", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.musicTitle));
        assertEquals("歌2", text(rows.findViewHolderForAdapterPosition(3).itemView, R.id.musicTitle));

        // Row 1 is the date-4 download, so its preview must play 4.aac.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clBg).performClick();
        waitFor("the preview", () -> players.stream().anyMatch(p -> p.isPlaying()
                && shadowOf(p).getDataSource().equals(DataSource.toDataSource("http://127.0.0.1/4.aac"))));
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rlPlay).getVisibility());

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.setTinkle).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        tab.findViewById(R.id.more).performClick();
        // The more page lists all five, newest first.
        RecyclerView all = open(main, MoreDownloadActivity.class).findViewById(R.id.rvDownload);
        waitFor("every download", () -> all.getAdapter().getItemCount() == 5 && all.findViewHolderForAdapterPosition(0) != null);
        assertEquals("歌5", text(all.findViewHolderForAdapterPosition(0).itemView, R.id.musicTitle));

        // Deletes the rows straight in SQL; leaving the tab and coming back is what makes the list
        // reload as empty.
        App.getInstance().getDatabase().getOpenHelper().getWritableDatabase().execSQL("DELETE FROM DownloadInfo");
        main.findViewById(R.id.shouye).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        myTab(main);
        waitFor("no rows left", () -> rows.getChildCount() == 0);
    }

    /** A tap's preview still being made when the tab pauses is released, not left playing. */
    @Test
    public void aPreviewStillBeingMadeWhenTheTabPausesIsReleased() throws Exception {
        DownloadInfo info = new DownloadInfo();
        // A single download whose bean is written as JSON by hand; pausing the activity while its
        // preview is being made must release that player.
        info.setBean("{\"id\":\"1\",\"title\":\"歌\",\"audiourl\":\"http://127.0.0.1/1.aac\"}");
        App.getInstance().getDatabase().downloadDao().insertOneSearch(info);
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the player tab's first song", () -> !players.isEmpty());
        RecyclerView rows = myTab(app.get()).findViewById(R.id.gv_one);
        waitFor("the row", () -> rows.findViewHolderForAdapterPosition(0) != null);
        leaveWhileMade(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clBg), app::pause);
    }

    /** The profile's answer reaching a my tab whose activity has closed is not shown. */
    @Test
    public void aProfileAnswerAfterTheAppClosedIsDropped() {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        myTab(app.get()).findViewById(R.id.cl_login).performClick();
        signIn(app.get(), 2457);
        // The profile answer after sign-in arrives only when the looper idles, after the activity
        // is destroyed; the login must still hold.
        app.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ResponseUtils.isLogin());
    }

    @Test
    public void linksOpenTheirPages() {
        MainActivity main = launch();
        View tab = myTab(main);
        // With no "frequently" url stored, FAQ shows the built-in text; once one is stored, it
        // loads that url in a WebView.
        tab.findViewById(R.id.problem).performClick();
        FrequentlyActivity faq = open(main, FrequentlyActivity.class);
        assertEquals("常见问题", text(faq, R.id.tvTitle));
        assertEquals(faq.getString(R.string.screens_faq), text(faq, R.id.tvText));
        SPUtils.getInstance().put("frequently", "https://faq.example/");
        tab.findViewById(R.id.problem).performClick();
        WebView web = open(main, FrequentlyActivity.class).findViewById(R.id.webView);
        assertEquals("https://faq.example/", shadowOf(web).getLastLoadedUrl());

        tab.findViewById(R.id.ll_idea).performClick();
        FeedBackActivity feedback = open(main, FeedBackActivity.class);
        EditText box = feedback.findViewById(R.id.etContent);
        // 250 characters are cut to 200 with a toast, and submitting sends the text and closes the
        // page.
        box.setText("好".repeat(250));
        assertEquals(200, box.length());
        assertEquals("不得超过200个字符", ShadowToast.getTextOfLatestToast());
        feedback.findViewById(R.id.tvSubmit).performClick();
        waitFor("the feedback sent", feedback::isFinishing);

        tab.findViewById(R.id.toWe).performClick();
        open(main, AboutUsActivity.class);
        // For a user without VIP, both the VIP row and customer service open VipActivity.
        tab.findViewById(R.id.rl_vip).performClick();
        open(main, VipActivity.class);
        tab.findViewById(R.id.customerService).performClick();
        open(main, VipActivity.class);

        // A logged-in token makes the settings page's log-out meaningful; tapping it clears the
        // login.
        ResponseUtils.setUserToken(StandIn.issue("甲"));
        tab.findViewById(R.id.me_shizhe).performClick();
        open(main, SetActivity.class).findViewById(R.id.tvLoginOut).performClick();
        assertFalse(ResponseUtils.isLogin());

        // For a VIP, customer service sends an ACTION_VIEW intent; after logging out with the pay
        // flag off, the VIP row hides and customer service does the same.
        ResponseUtils.setUserType("1");
        ResponseUtils.setExpiresDate("2999-01-01 00:00:00");
        tab.findViewById(R.id.customerService).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        ResponseUtils.loginOut();
        InitAdConfig.setOpenPayFlag(false);
        // Leaves the tab and returns so it redraws with the new flags.
        main.findViewById(R.id.shouye).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        myTab(main);
        assertEquals(View.GONE, tab.findViewById(R.id.rl_vip).getVisibility());
        tab.findViewById(R.id.customerService).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    }
}
