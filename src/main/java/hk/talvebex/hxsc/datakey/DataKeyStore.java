/*
 * Persists per-user key/value strings in the greenDAO table behind DataKeyBeanDao in the "hxsc-db"
 * database. A single instance is built eagerly when the class loads. Its constructor opens a
 * writable database through DataKeyOpenHelper and keeps one DaoSession and its DAO for every later
 * call. saveDataKey looks up the (userId, key) pair through findDataKey, then either updates that
 * row's value or inserts a new row.
 */
package hk.talvebex.hxsc.datakey;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.bean.DaoMaster;
import hk.talvebex.hxsc.bean.DaoSession;
import hk.talvebex.hxsc.bean.DataKeyBean;
import hk.talvebex.hxsc.bean.DataKeyBeanDao;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public final class DataKeyStore {

    /**
     * Created during class initialization, so MainApp.getInstance() must already return the
     * application before getInstance is first called.
     */
    private static DataKeyStore instance = new DataKeyStore();
    private DaoSession session;
    private DataKeyBeanDao dataKeyDao;


    private DataKeyStore() {
        // The application object serves as the context, so the database is not tied to any
        // activity's lifetime.
        MainApp app = MainApp.getInstance();
        DataKeyOpenHelper helper = new DataKeyOpenHelper(app, "hxsc-db");
        Database db = helper.getWritableDb();
        session = new DaoMaster(db).newSession();

        dataKeyDao = session.getDataKeyBeanDao();
    }

    public static DataKeyStore getInstance(){
        return instance;
    }


    public DataKeyBean findDataKey(String userId, String key){
        try {
            QueryBuilder<DataKeyBean> query = dataKeyDao.queryBuilder();
            WhereCondition u = DataKeyBeanDao.Properties.UserId.eq(userId);
            WhereCondition k = DataKeyBeanDao.Properties.Key.eq(key);
            // The two equality conditions are joined with AND, so a row matches only when both
            // userId and key equal the arguments.
            query.where(query.and(u, k));
            List<DataKeyBean> list = query.list();
            // If several rows share the same pair, the first one in the query result is returned.
            if(list != null && !list.isEmpty()){
                return list.get(0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public void saveDataKey(String userId, String key, String value){
        DataKeyBean dataKey = new DataKeyBean();
        dataKey.setKey(key);
        dataKey.setValue(value);
        dataKey.setUserId(userId);
        // For a pair "u1"/"theme", a stored row is reused, while null (no row or a failed query)
        // leads to an insert.
        DataKeyBean findKey = findDataKey(userId, key);
        // The existing row keeps its identity and only its value changes; the freshly built
        // dataKey object is dropped in this branch.
        if(findKey != null){
            findKey.setValue(value);
            dataKeyDao.update(findKey);
        }else {
            dataKeyDao.insert(dataKey);
        }
    }


}
