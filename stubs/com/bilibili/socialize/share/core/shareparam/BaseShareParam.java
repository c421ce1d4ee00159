/** Stand-in for the bilibili share SDK's base share parameters: title, content, target URL. */
package com.bilibili.socialize.share.core.shareparam;

public class BaseShareParam {
    private final String title;
    private String content;
    private final String targetUrl;

    public BaseShareParam(String title, String content, String targetUrl) {
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
