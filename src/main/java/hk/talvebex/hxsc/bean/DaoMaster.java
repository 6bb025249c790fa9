/*
 * Builds the greenDAO schema, one table from DataKeyBeanDao, and creates sessions over it.
 * OpenHelper creates the table for a new database; DevOpenHelper drops and recreates it on
 * upgrade, discarding stored rows. newDevSession chains opening a writable database, wrapping it
 * in a DaoMaster that registers the DAO, and building a session from the registered configs.
 */
package hk.talvebex.hxsc.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** 管理数据 */
public class DaoMaster extends AbstractDaoMaster {

  // 主要版本不一致 表结构会被删除后重建
  public static final int SCHEMA_VERSION = 1;

  /** Creates underlying database table using DAOs. */
  public static void createAllTables(Database db, boolean ifNotExists) {
    DataKeyBeanDao.createTable(db, ifNotExists);
  }

  /** Drops underlying database table using DAOs. */
  public static void dropAllTables(Database db, boolean ifExists) {
    DataKeyBeanDao.dropTable(db, ifExists);
  }

  public static abstract class OpenHelper extends DatabaseOpenHelper {
    public OpenHelper(Context context, String name) {
      // The platform helper compares this version with the stored one to decide whether onUpgrade
      // runs.
      super(context, name, SCHEMA_VERSION);
    }

    public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
      super(context, name, factory, SCHEMA_VERSION);
    }

    @Override
    public void onCreate(Database db) {
      createAllTables(db, false);
    }
  }

  /** WARNING: Drops all table on Upgrade! Use only during development. */
  public static class DevOpenHelper extends OpenHelper {
    public DevOpenHelper(Context context, String name) {
      super(context, name);
    }

    public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
      super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
      new StringBuilder()
          .append("Upgrading schema from version ")
          .append(oldVersion)
          .append(" to ")
          .append(newVersion)
          .append(" by dropping all tables");
      // The old table is dropped before onCreate recreates it, which passes ifNotExists as false.
      dropAllTables(db, true);
      onCreate(db);
    }
  }

  public static DaoSession newDevSession(Context context, String name) {
    DevOpenHelper helper = new DevOpenHelper(context, name);
    Database db = helper.getWritableDb();
    DaoMaster daoMaster = new DaoMaster(db);
    return daoMaster.newSession();
  }

  public DaoMaster(SQLiteDatabase db) {
    this(new StandardDatabase(db));
  }

  public DaoMaster(Database db) {
    super(db, SCHEMA_VERSION);
    // Registering puts the DAO's config into daoConfigMap; DaoSession clones that entry, so it
    // must exist before newSession.
    registerDaoClass(DataKeyBeanDao.class);
  }

  /**
   * Session identity scope caches entities per session, so repeated loads of one key return the
   * same object.
   */
  public DaoSession newSession() {
    return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
  }

  public DaoSession newSession(IdentityScopeType type) {
    return new DaoSession(db, type, daoConfigMap);
  }
}
