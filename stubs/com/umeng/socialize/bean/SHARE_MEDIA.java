/** Stand-in for the Umeng social sign-in SDK (not served): platforms. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN
}
