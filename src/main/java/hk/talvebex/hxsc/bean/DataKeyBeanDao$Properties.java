package hk.talvebex.hxsc.bean;

import org.greenrobot.a.f_2;

/**
 * Properties of entity DataKeyBean.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class DataKeyBeanDao$Properties {
    /**
     * The first argument matches the column position in createTable and the last matches the
     * column name. Only Id maps to a different name, "_id".
     */
    public final static f_2 Id = new f_2(0, Long.class, "id", true, "_id");
    public final static f_2 UserId = new f_2(1, String.class, "userId", false, "userId");
    public final static f_2 Key = new f_2(2, String.class, "key", false, "key");
    public final static f_2 Value = new f_2(3, String.class, "value", false, "value");
}
