/*
 * The four share targets that the dialog offers and the share activity switches on, each holding
 * an integer code.
 */
package hk.talvebex.hxsc.share;

public enum Platform {

    QQ(1),

    Wechat(2),

    WechatCircle(3),

    SinaWeibo(4);

    private int code;

    Platform(int code) {
        this.code = code;
    }
}
