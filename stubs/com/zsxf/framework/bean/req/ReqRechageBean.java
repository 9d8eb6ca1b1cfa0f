/** Stand-in for the zsxf sign-in and billing service (not served): product list request. */
package com.zsxf.framework.bean.req;

public class ReqRechageBean {
    private String appId;

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
