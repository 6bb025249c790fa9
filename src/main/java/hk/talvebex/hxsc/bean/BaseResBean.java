/*
 * Generic wrapper; Gson maps JSON keys Code, Message, Data onto its three fields.
 */
package hk.talvebex.hxsc.bean;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class BaseResBean<T> extends BaseBean {

    @SerializedName("Code")
    private int code;
    @SerializedName("Message")
    private String message;
    @SerializedName("Data")
    private T data;


}
