/*
 * Checks the account state that ResponseUtils keeps. VIP status needs both user type "1" and an
 * expiry date still ahead. Logging out clears the token, the login and the VIP status. A response
 * counts as successful only when its JSON code is "0".
 */
package com.braletro.meetmusic.utils;

import com.braletro.meetmusic.AppTestCase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The account rules the screens rest on. */
public class ResponseUtilsTest extends AppTestCase {

    @Test
    public void vipOnlyForVipTypeWhileExpiryIsAhead() {
        ResponseUtils.setUserToken("tk-1");
        ResponseUtils.setUserType("1");
        ResponseUtils.setExpiresDate("2999-01-02 03:04:05");
        assertTrue(ResponseUtils.isVipUser());
        // The stored "yyyy-MM-dd HH:mm:ss" date is reformatted with the pattern given, so only the
        // date part is left.
        assertEquals("2999-01-02", ResponseUtils.getExpiresDate("yyyy-MM-dd"));

        ResponseUtils.setExpiresDate("2001-01-02 03:04:05");
        assertFalse(ResponseUtils.isVipUser());

        ResponseUtils.setUserType("0");
        ResponseUtils.setExpiresDate("2999-01-02 03:04:05");
        assertFalse(ResponseUtils.isVipUser());
    }

    @Test
    public void logOutClearsTheAccount() {
        // This test expects no stored token when it starts.
        assertFalse(ResponseUtils.isLogin());
        ResponseUtils.setUserToken("tk-2");
        ResponseUtils.setUserType("1");
        ResponseUtils.setExpiresDate("2999-01-02 03:04:05");
        assertTrue(ResponseUtils.isLogin());

        ResponseUtils.loginOut();
        assertFalse(ResponseUtils.isLogin());
        assertFalse(ResponseUtils.isVipUser());
        assertTrue(EmptyUtils.isEmpty(ResponseUtils.getUserToken()));
    }

    @Test
    public void successMeansCodeZero() {
        assertTrue(ResponseUtils.isSuccess("{\"code\":\"0\",\"data\":{}}"));
        assertFalse(ResponseUtils.isSuccess("{\"code\":\"1\",\"msg\":\"请先登录\"}"));
        // A body that is not JSON must give false, not an exception, or the test fails.
        assertFalse(ResponseUtils.isSuccess("<html>"));
    }
}
