/** Stand-in for the bilibili share SDK's list of share targets. */
package com.bilibili.socialize.share.core;

public enum SocializeMedia {
    WEIXIN, WEIXIN_MONMENT, QQ, QZONE, SINA, COPY, GENERIC
}
