/*
 * Serializable bean of seven string fields; Lombok generates accessors, and equals and hashCode
 * that consult the superclass.
 */
package hk.talvebex.hxsc.bean;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class CategoryMenuBean extends BaseBean {
    private String Id;
    private String Name;
    private String Image;
    private String ProductCount;
    private String Depth;
    private String DisplaySequence;
    private String SubCategories;
}
