// Stand-in for ShareSDK's OnekeyShare share UI (kept by the app as com.cylato.onekeyshare): show() only records what was shared.
package com.cylato.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * show() puts nothing on screen; it keeps this share in lastShown so a test can see it.
 */
public class OnekeyShare {

    /** For tests: the last share whose show() was called. */
    public static volatile OnekeyShare lastShown;

    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;
    private PlatformActionListener callback;

    /**
     * Does nothing in this stub; in ShareSDK's OnekeyShare it stops authorization from using the
     * installed client's single sign-on.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * The callback is never invoked here, whereas the real share reports completion, error or
     * cancel through it.
     */
    public void show(Context context) {
        lastShown = this;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getComment() {
        return comment;
    }

    public String getSite() {
        return site;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    /** The listener the app set, so a test can report a share's result. */
    public PlatformActionListener getCallback() {
        return callback;
    }
}
