/*
 * Both tests launch MainActivity, drive a sign-in, then check that ResponseUtils reports a login
 * and that the my tab's user-name text comes to match. The first signs in through MyTabTest.signIn
 * after authLogin; the second feeds a QQ result straight into LoginUtils' auth listener.
 */
package com.braletro.meetmusic.utils;

import static com.braletro.meetmusic.MyTabTest.myTab;
import static com.braletro.meetmusic.MyTabTest.text;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.braletro.meetmusic.AppTestCase;
import com.braletro.meetmusic.MainActivity;
import com.braletro.meetmusic.MyTabTest;
import com.braletro.meetmusic.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** LoginUtils' sign-in (1638, handled by MainActivity) and its third-party login. */
public class LoginUtilsTest extends AppTestCase {

    @Test
    public void signInThroughMainActivityStoresTheToken() {
        MainActivity main = launch();
        new LoginUtils(main).authLogin();
        String name = MyTabTest.signIn(main, 1638);
        // The token is asserted as soon as signIn returns, while the tab's name is only waited
        // for.
        assertTrue(ResponseUtils.isLogin());
        View tab = myTab(main);
        waitFor("the user's name", () -> name.equals(text(tab, R.id.text_userName)));
    }

    @Test
    public void qqLoginBecomesALoginRequest() {
        MainActivity main = launch();
        Map<String, String> data = new HashMap<>();
        data.put("uid", "qq-1");
        data.put("name", "小青");
        new LoginUtils(main).umAuthListener.onComplete(SHARE_MEDIA.QQ, 0, data);
        // Here the login goes through a request that completes later, so the token is polled
        // rather than asserted at once.
        waitFor("the token", ResponseUtils::isLogin);
        View tab = myTab(main);
        waitFor("the user's name", () -> "小青".equals(text(tab, R.id.text_userName)));
    }
}
