// Stand-in for Umeng share (not served on Maven Central): a web page (URL, title, description, thumbnail) to share.
package com.umeng.socialize.media;

public class UMWeb {

    private final String url;
    private final String title;
    private final String description;
    private final UMImage thumb;

    public UMWeb(String url, String title, String description, UMImage thumb) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.thumb = thumb;
    }
}
