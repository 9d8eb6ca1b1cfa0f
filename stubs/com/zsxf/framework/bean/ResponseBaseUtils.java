/** Stand-in for the zsxf sign-in and billing service (not served): responses are not wrapped. */
package com.zsxf.framework.bean;

public class ResponseBaseUtils {
    public static String getRealResponse(String response) {
        return response;
    }
}
