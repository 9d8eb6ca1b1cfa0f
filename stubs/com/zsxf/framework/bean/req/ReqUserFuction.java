/** Stand-in for the zsxf sign-in and billing service (not served): user product request. */
package com.zsxf.framework.bean.req;

public class ReqUserFuction extends ReqUser {
    private String productCode;

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
