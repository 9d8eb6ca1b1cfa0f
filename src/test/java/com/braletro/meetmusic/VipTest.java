package com.braletro.meetmusic;

import static com.braletro.meetmusic.MyTabTest.open;
import static com.braletro.meetmusic.MyTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.braletro.meetmusic.currentActivity.AutoActivity;
import com.braletro.meetmusic.currentActivity.CommentActivity;
import com.braletro.meetmusic.currentActivity.FrequentlyActivity;
import com.braletro.meetmusic.currentActivity.VipActivity;
import com.braletro.meetmusic.utils.ResponseUtils;
import com.zsxf.framework.ui.PayWebBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The VIP page as the my tab opens it, against the billing stand-in. */
public class VipTest extends AppTestCase {

    private VipActivity vip;

    @Before
    public void openVip() {
        MainActivity main = launch();
        MyTabTest.myTab(main).findViewById(R.id.rl_vip).performClick();
        vip = open(main, VipActivity.class);
        RecyclerView cards = vip.findViewById(R.id.rechage_rec_view);
        waitFor("three products", () -> cards.getAdapter().getItemCount() == 3 && cards.findViewHolderForAdapterPosition(2) != null);
    }

    /**
     * Depth-first search for a TextView with exactly this text. A match counts only if it and its
     * ancestors are visible. A hidden match does not stop the search, so a shown one elsewhere
     * still counts.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private View card(int position) {
        // The holder is null, and this fails, if position is not laid out.
        return ((RecyclerView) vip.findViewById(R.id.rechage_rec_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void productsFirstSelectedAndRenewalText() {
        // The first card starts selected, so it has the AppColor background and the renewal text
        // stays hidden.
        assertEquals("月度会员", text(card(0), R.id.name));
        assertEquals(View.GONE, vip.findViewById(R.id.renewalDescription).getVisibility());
        assertEquals(vip.getColor(R.color.AppColor), ((ColorDrawable) card(0).findViewById(R.id.llBg).getBackground()).getColor());

        // Selecting the second card shows the renewal text, hides WeChat and changes the pay
        // label.
        card(1).findViewById(R.id.llBg).performClick();
        waitFor("the renewal text", () -> vip.findViewById(R.id.renewalDescription).isShown());
        assertTrue(text(vip, R.id.renewalDescription).startsWith("体验结束后15元/月"));
        assertEquals(View.GONE, vip.findViewById(R.id.llWeixin).getVisibility());
        assertEquals("开通连续包月", text(vip, R.id.pay));
        assertEquals(vip.getColor(R.color.AppColor), ((ColorDrawable) card(1).findViewById(R.id.llBg).getBackground()).getColor());
    }

    /** Alipay is chosen first and answers unpaid; WeChat opens the order's pay page, which pays nothing. */
    @Test
    public void payAsksForWhatIsMissingThenEndsUnpaidEitherWay() {
        View pay = vip.findViewById(R.id.pay);
        ImageView alipay = vip.findViewById(R.id.zfb_xuanzhong);
        assertEquals(R.drawable.select1_pic, shadowOf(alipay.getDrawable()).getCreatedFromResId());
        // Without the agreement box ticked, pay only toasts and starts nothing.
        pay.performClick();
        assertEquals("请勾选隐私政策和用户协议", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(vip).getNextStartedActivity());

        vip.findViewById(R.id.ll_top).performClick();
        // ll_top asks for sign-in under request code 2457, and so does pay once the box is ticked.
        assertEquals(2457, shadowOf(vip).getNextStartedActivityForResult().requestCode);
        ((CheckBox) vip.findViewById(R.id.box)).setChecked(true);
        pay.performClick();
        String name = MyTabTest.signIn(vip, 2457);
        waitFor("the user's name", () -> name.equals(text(vip, R.id.vipName)));

        // Signed in, the preselected Alipay ends in a dialog showing 支付失败.
        pay.performClick();
        waitFor("the unpaid answer", () -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付失败"));

        vip.findViewById(R.id.llWeixin).performClick();
        pay.performClick();
        // peek leaves the intent in place for getNextStartedActivityForResult below.
        waitFor("the pay page", () -> shadowOf(vip).peekNextStartedActivityForResult() != null);
        Intent page = shadowOf(vip).getNextStartedActivityForResult().intent;
        assertEquals(PayWebBaseActivity.class.getName(), page.getComponent().getClassName());
        // The pay page url ends with the order's outTradeNo. Closing that page must leave the user
        // without VIP.
        assertTrue(page.getStringExtra("url").endsWith(page.getStringExtra("outTradeNo")));
        Robolectric.buildActivity(PayWebBaseActivity.class, page).setup().get().finish();
        assertFalse(ResponseUtils.isVipUser());
    }

    @Test
    public void agreementPagesOpen() {
        // The url is put before tapping, and the page must load exactly it.
        SPUtils.getInstance().put("app.privacy.url", "https://privacy.example/");
        vip.findViewById(R.id.ll_zc).performClick();
        CommentActivity privacy = open(vip, CommentActivity.class);
        assertEquals("隐私政策", text(privacy, R.id.tvTitle));
        assertEquals("https://privacy.example/", shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
        vip.findViewById(R.id.ll_xy).performClick();
        assertEquals("用户协议", text(open(vip, CommentActivity.class), R.id.tvTitle));

        vip.findViewById(R.id.tvService).performClick();
        assertEquals("会员服务协议", text(open(vip, FrequentlyActivity.class), R.id.tvTitle));

        card(1).findViewById(R.id.llBg).performClick();
        // Before app.renewal.agreement is put, to_auto opens AutoActivity. Afterwards it opens
        // FrequentlyActivity loading that url.
        vip.findViewById(R.id.to_auto).performClick();
        open(vip, AutoActivity.class);
        SPUtils.getInstance().put("app.renewal.agreement", "https://renewal.example/");
        vip.findViewById(R.id.to_auto).performClick();
        WebView renewal = open(vip, FrequentlyActivity.class).findViewById(R.id.webView);
        assertEquals("https://renewal.example/", shadowOf(renewal).getLastLoadedUrl());
    }
}
