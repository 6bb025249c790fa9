/*
 * Holds the fields of one push notification as a serializable value object: alert text,
 * description, numeric id, navigation targets (an app page, an external link or a URL) and the
 * target user. Each field is read back through a plain getter and written through a matching
 * setter, with no validation, derived values or shared state, so fields may be set in any order.
 */
package hk.talvebex.hxsc.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping a field makes earlier serialized instances fail to deserialize with
 * InvalidClassException.
 */
public class PushMessageBean implements Serializable {
    /**
     * Alert : string: 通知消息(content)
     * Description : string: 描述(title)
     * Id : int: 消息id  (0)
     * LiveInfo : string 直播
     * ObjName : string 对象名
     * ReferenceId : string 参考id
     * ToAppPage : string 要跳转的页面名称
     * ToExternalUrl : string 跳转外链
     * ToUserId : string 指定用户
     * Url : string 跳转电影
     * UserName : string客户名
     */

    private String Alert;
    private String Description;
    /**
     * A primitive int, so a message whose id was never set reads as 0, while every String field
     * reads as null.
     */
    private int id;
    private String LiveInfo;
    private String ObjName;
    private String ReferenceId;
    private String ToAppPage;
    private String ToExternalUrl;
    private String ToUserId;
    private String Url;
    private String UserName;

    public String getAlert() {
        return Alert;
    }

    public String getDescription() {
        return Description;
    }

    public int getId() {
        return id;
    }

    public String getLiveInfo() {
        return LiveInfo;
    }

    public String getObjName() {
        return ObjName;
    }

    public String getReferenceId() {
        return ReferenceId;
    }

    public String getToAppPage() {
        return ToAppPage;
    }

    public String getToExternalUrl() {
        return ToExternalUrl;
    }

    public String getToUserId() {
        return ToUserId;
    }

    public String getUrl() {
        return Url;
    }

    public String getUserName() {
        return UserName;
    }

    public void setAlert(String value) {
        this.Alert = value;
    }

    public void setDescription(String value) {
        this.Description = value;
    }

    /**
     * Any int is accepted, including 0 and negatives.
     */
    public void setId(int value) {
        this.id = value;
    }

    public void setLiveInfo(String value) {
        this.LiveInfo = value;
    }

    public void setObjName(String value) {
        this.ObjName = value;
    }

    public void setReferenceId(String value) {
        this.ReferenceId = value;
    }

    public void setToAppPage(String value) {
        this.ToAppPage = value;
    }

    public void setToExternalUrl(String value) {
        this.ToExternalUrl = value;
    }

    public void setToUserId(String value) {
        this.ToUserId = value;
    }

    public void setUrl(String value) {
        this.Url = value;
    }

    public void setUserName(String value) {
        this.UserName = value;
    }
}
