/** Stand-in for the zsxf sign-in and billing service (not served): third-party login request. */
package com.zsxf.framework.bean.req;

public class ReqLoginBean {
    private String appId;
    private String thirdType;
    private String openId;
    private String nickName;
    private String avatar;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
