/*
 * Gson maps this user record from JSON, reading userName, nickName and Avatar into the renamed
 * fields; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package hk.talvebex.hxsc.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class UserBean extends BaseBean {
    /**
     * Values for userType, compared as strings rather than ints.
     */
    public static final String TYPE_NORMAL = "0";
    public static final String TYPE_MERCHANT = "1";
    public static final String TYPE_CHECKING = "2";

    @SerializedName(value = "userName")
    private String username;
    private String userId;
    @SerializedName(value = "nickName")
    private String nickname;
    @SerializedName(value = "Avatar")
    private String avatar;
    private String userType;  //用户类型 0:普通用户  1:商家  2:商家审核中
    private int userLevel;
    private String password;
    private String shopId;
    private String ShopName;
    private String Token;
}
