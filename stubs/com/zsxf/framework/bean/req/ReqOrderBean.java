/** Stand-in for the zsxf sign-in and billing service (not served): order request. */
package com.zsxf.framework.bean.req;

public class ReqOrderBean extends ReqUser {
    private int payType;
    private String productId;
    private String channelNumber;

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }
}
