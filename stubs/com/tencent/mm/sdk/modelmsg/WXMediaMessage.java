// A stand-in for the WeChat SDK's WXMediaMessage: the shared message (title, description, a web
// page and its thumbnail), kept only to be logged by the stand-in sendReq.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {

    public String title;
    public String description;
    public WXWebpageObject mediaObject;
    private Bitmap thumb;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /**
     * Keeps the bitmap; WeChat's encodes it into thumbData.
     */
    public void setThumbImage(Bitmap bitmap) {
        thumb = bitmap;
    }

    @Override
    public String toString() {
        return "title=" + title + " description=" + description
                + " webpageUrl=" + (mediaObject == null ? null : mediaObject.webpageUrl)
                + " thumb=" + (thumb == null ? null : thumb.getWidth() + "x" + thumb.getHeight());
    }
}
