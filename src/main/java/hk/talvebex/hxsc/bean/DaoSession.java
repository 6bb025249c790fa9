package hk.talvebex.hxsc.bean;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    private final DaoConfig dataKeyBeanDaoConfig;
    private final DataKeyBeanDao dataKeyBeanDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type,
                      Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig>
                              daoConfigMap) {
        super(db);
        dataKeyBeanDaoConfig = daoConfigMap.get(DataKeyBeanDao.class).clone();
        // set up the identity scope for the requested session type
        dataKeyBeanDaoConfig.initIdentityScope(type);
        // The identity scope must be set before the DAO is built from this config.
        dataKeyBeanDao = new DataKeyBeanDao(dataKeyBeanDaoConfig, this);
        registerDao(DataKeyBean.class, dataKeyBeanDao);
    }

    /**
     * No-op when the session was opened with type None.
     */
    public void clear() {
        dataKeyBeanDaoConfig.clearIdentityScope();
    }
    public DataKeyBeanDao getDataKeyBeanDao() {
        return dataKeyBeanDao;
    }
}
