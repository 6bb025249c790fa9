/*
 * Serializable bean holding one protected selection flag with Lombok accessors.
 */
package hk.talvebex.hxsc.bean;

import lombok.Data;

@Data
public class BaseSelectBean extends BaseBean {
    protected boolean isSelected;//选中
}
