// Stand-in for the social share SDK's com.zfy.social.core.model.ShareObj: a text or an image file to share.
package com.zfy.social.core.model;

public class ShareObj {
    public final String title;
    public final String summary;
    public final String imagePath;

    private ShareObj(String title, String summary, String imagePath) {
        this.title = title;
        this.summary = summary;
        this.imagePath = imagePath;
    }

    public static ShareObj buildOpenAppObj() {
        return new ShareObj(null, null, null);
    }

    public static ShareObj buildTextObj(String title, String summary) {
        return new ShareObj(title, summary, null);
    }

    public static ShareObj buildImageObj(String imagePath) {
        return new ShareObj(null, null, imagePath);
    }
}
