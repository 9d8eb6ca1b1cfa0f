/** Stand-in for the zsxf sign-in and billing service (not served): order request. */
package com.zsxf.framework.bean.req;

public class ReqOrderBean {
    private int payType;
    private String productId;
    private String appId;
    private String token;
    private String channelNumber;

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }
}
