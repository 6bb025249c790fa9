/*
 * Serializable bean with the same seven string fields as CategoryMenuBean, plus Lombok accessors
 * and superclass-aware equality.
 */
package hk.talvebex.hxsc.bean;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class CategoryReleaseBean extends BaseBean {
    private String Id;
    private String Name;
    private String Image;
    private String ProductCount;
    private String Depth;
    private String DisplaySequence;
    private String SubCategories;
}
