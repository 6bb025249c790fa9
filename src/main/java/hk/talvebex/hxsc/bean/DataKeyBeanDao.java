/*
 * Maps DataKeyBean objects to and from rows of the SQLite table userKeyTab through greenDAO's
 * AbstractDao. The column order set in Properties (0 to 3) is shared by all of it: createTable
 * declares the columns in that order, bindValues fills statement parameters 1 to 4 in the same
 * order, and readEntity reads cursor columns offset+0 to offset+3. After an insert,
 * updateKeyAfterInsert copies the row id SQLite assigned back into the entity, so later updates
 * and deletes can find the row by _id. Any column added or moved has to change all of these places
 * together.
 */
package hk.talvebex.hxsc.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/** DAO for table "userKeyTab".
*/
public class DataKeyBeanDao extends AbstractDao<DataKeyBean, Long> {

    /**
     * createTable and dropTable write the table name as a literal, so renaming the table means
     * changing those strings as well as this constant.
     */
    public static final String TABLENAME = "userKeyTab";

    /**
     * Properties of entity DataKeyBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal and must match the column's position in
         * createTable and the cursor offsets in readEntity; Id is the primary key and maps to the
         * "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "userId");
        public final static Property Key = new Property(2, String.class, "key", false, "key");
        public final static Property Value = new Property(3, String.class, "value", false, "value");
    }


    public DataKeyBeanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public DataKeyBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists set, calling this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // userId is NOT NULL, while key and value may be NULL; _id is filled by AUTOINCREMENT when
        // an insert leaves it unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"userKeyTab\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"userId\" TEXT NOT NULL ," + // 1: userId
                "\"key\" TEXT," + // 2: key
                "\"value\" TEXT);"); // 3: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists set, dropping a table that is not there does not throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"userKeyTab\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DataKeyBean entity) {
        // The statement is reused between entities, so old bindings are cleared first; parameters
        // skipped below for null fields then go in as SQL NULL rather than the previous entity's
        // values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite generates a new _id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // userId is bound without a null check because the column is NOT NULL; the entity must
        // carry a userId before it is stored.
        stmt.bindString(2, entity.getUserId());
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataKeyBean entity) {
        // Same binding as the SQLiteStatement overload, for greenDAO's DatabaseStatement wrapper;
        // the two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getUserId());
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
    }

    @Override
    public Long getKey(DataKeyBean entity) {
        // A null entity gives a null key here, but hasKey below dereferences its argument and
        // needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DataKeyBean entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public DataKeyBean readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, so it can sit after other
        // columns in a joined query; userId is read without a null check because its column is NOT
        // NULL.
        DataKeyBean entity = new DataKeyBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // value
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DataKeyBean entity, int offset) {
        // Refills an existing instance in the same column order, replacing every field including
        // the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getString(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DataKeyBean entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite rowid is the _id value, so it can be stored
        // on the entity directly.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary-key column, which is first in this entity's column block.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
