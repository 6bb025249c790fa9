package hk.talvebex.hxsc.share;

/**
 * <br/>说明：分享信息的建造者
 */

public final class ShareInfoBuilder {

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

}
