/** Stand-in for the bilibili share SDK's share image, given by URL. */
package com.bilibili.socialize.share.core.shareparam;

public class ShareImage {
    private final String imageUrl;

    public ShareImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
