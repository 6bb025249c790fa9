/*
 * Lombok-generated accessors expose five string fields of a serializable record.
 */
package hk.talvebex.hxsc.bean;

import lombok.Data;

@Data
public class AddBean extends BaseBean {
    private String ImageUrl;
    private String Url;
    private String DisplaySequence;
    private String PageType;
    private String ProductId;
}
