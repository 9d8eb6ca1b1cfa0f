/** Stand-in for the zsxf billing service (not served): a user's product end date. */
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.RespCommon;

public class RespReqUserFuctionBean extends RespCommon {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String endDate;

        public String getEndDate() {
            return endDate;
        }
    }
}
