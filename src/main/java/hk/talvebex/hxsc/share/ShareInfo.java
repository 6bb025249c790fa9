/*
 * The serializable share payload sent to ShareActivity as an intent extra. Its values are copied
 * field by field from a ShareInfoBuilder. platform is package-private and is filled in by
 * ShareLauncher.
 */
package hk.talvebex.hxsc.share;

import java.io.Serializable;

/**
 * <br/>说明：分享数据
 */
public final class ShareInfo implements Serializable {

    /**
     * 默认图片
     */
    public int defaultImg;

    /**
     * 平台
     */
    Platform platform;

    /**
     * 标题
     */
    public String title;

    /**
     * 内容
     */
    public String summary;

    /**
     * 链接地址
     */
    public String url;

    /**
     * 图片链接
     */
    public String imageUrl;

    @Override
    public String toString() {
        // Used by ShareActivity for logging. String fields are quoted, so a null shows as 'null'.
        return "ShareInfo{" +
                "defaultImg=" + defaultImg +
                ", platform=" + platform +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", url='" + url + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                '}';
    }

    /**
     * Copies values only. platform holds the builder's value, often null, until
     * ShareLauncher.share sets it.
     */
    public ShareInfo(ShareInfoBuilder builder) {
        defaultImg = builder.defaultImg;
        platform = builder.platform;
        title = builder.title;
        summary = builder.summary;
        url = builder.url;
        imageUrl = builder.imageUrl;
    }
}
