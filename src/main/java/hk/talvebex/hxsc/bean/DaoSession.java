package hk.talvebex.hxsc.bean;

import java.util.Map;

import org.greenrobot.a.c.b;
import org.greenrobot.a.c.c;
import org.greenrobot.a.c.d;
import org.greenrobot.a.c_2;
import org.greenrobot.a.d.a_2;

public class DaoSession extends c_2 {
    private final a_2 dataKeyBeanDaoConfig;
    private final DataKeyBeanDao dataKeyBeanDao;

    public DaoSession(org.greenrobot.a.b.a_2 db, d type,
                      Map<Class<? extends org.greenrobot.a.a_2<?, ?>>, a_2>
                              daoConfigMap) {
        super(db);
        dataKeyBeanDaoConfig = daoConfigMap.get(DataKeyBeanDao.class).a();
        // set up the identity scope for the requested session type
        if (type == d.None) {
            dataKeyBeanDaoConfig.j = null;
        } else {
            // Any type other than None or Session is rejected here.
            if (type != d.Session) {
                throw new IllegalArgumentException("Unsupported type: " + type);
            }
            if (dataKeyBeanDaoConfig.h) {
                dataKeyBeanDaoConfig.j = new b<>();
            } else {
                dataKeyBeanDaoConfig.j = new c<>();
            }
        }
        // j must be set before the DAO is built from this config.
        dataKeyBeanDao = new DataKeyBeanDao(dataKeyBeanDaoConfig, this);
        registerDao(DataKeyBean.class, dataKeyBeanDao);
    }

    /**
     * No-op when the session was opened with type None.
     */
    public void clear() {
        org.greenrobot.a.c.a_2 identityScope = dataKeyBeanDaoConfig.j;
        if (identityScope != null) {
            identityScope.a();
        }
    }
    public DataKeyBeanDao getDataKeyBeanDao() {
        return dataKeyBeanDao;
    }
}
