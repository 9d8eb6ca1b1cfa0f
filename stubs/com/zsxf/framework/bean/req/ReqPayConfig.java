/** Stand-in for the zsxf sign-in and billing service (not served): pay config. */
package com.zsxf.framework.bean.req;

public class ReqPayConfig {
    private String appId;
    private String appProvider;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppProvider() {
        return appProvider;
    }

    public void setAppProvider(String appProvider) {
        this.appProvider = appProvider;
    }
}
