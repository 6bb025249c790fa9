package hk.talvebex.hxsc.bean;

import lombok.Data;

@Data
public class SysMsgBean {

    /**
     * NoticeId : string 通知Id
     * NoticeType : string 通知类型
     * NoticeTypeCode : string 代码
     * Description : string 描述
     * IsRead : string 是否阅读
     * Createtime : string 创建时间
     */
    private String NoticeId;
    private String NoticeType;
    private String NoticeTypeCode;


    private String Description;
    /**
     * Both are kept as strings, so they must be parsed before any comparison.
     */
    private String IsRead;
    private String Createtime;

    // 通栏内容的信息
    private String ShopId;      // 自己的shopId
    private String OtherShopId; // 对方的shopId
    private String ShopType;    // 对方的shopType
    private String ObjId;
    private String ApplyDesc;
    private String ReplyDesc;
    private String PlatDesc;
    private String Url;

    private String Title;
    private String ImagePath;
}
