/*
 * Provides the greenDAO open helper used to open the app database; its upgrade hook only
 * delegates, so schema upgrades follow the parent helper.
 */
package hk.talvebex.hxsc.datakey;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import hk.talvebex.hxsc.bean.DaoMaster;

public final class DataKeyOpenHelper extends DaoMaster.OpenHelper {


    /**
     * Passes the context and database file name straight to the parent helper.
     */
    public DataKeyOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade behaviour comes entirely from the parent implementation.
        super.onUpgrade(db, oldVersion, newVersion);
    }
}
