/*
 * Serializable record storing one value under a key for a user id, with Lombok-generated accessors
 * and equality.
 */
package hk.talvebex.hxsc.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class DataKeyBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 默认用户名
     */
    public static final String DEFAULT_USER = "Admin";

    /**
     * 表字段
     */
    public static final String COLUMN_ID = "id";
    /**
     * These column names match the field names userId, key and value below.
     */
    public static final String COLUMN_USER_ID = "userId";
    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_VALUE = "value";

    private Long id;

    private String userId;                  // 存储的用户名
    private String key;                     // 数据键
    private String value;                   // 数据值
    public DataKeyBean(Long id, String userId, String key, String value) {
        this.id = id;
        this.userId = userId;
        this.key = key;
        this.value = value;
    }

    /**
     * Explicit no-argument constructor, needed because declaring the four-argument one removes
     * Java's implicit default.
     */
    public DataKeyBean() {
    }
}
