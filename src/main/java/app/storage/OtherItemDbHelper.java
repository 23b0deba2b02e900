/*
 * SQLite helper for otheritem.db at schema version 2. It creates a per-customer table of four text
 * items keyed by cstmid, and a guid table seeded with one row of id 0.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class OtherItemDbHelper extends SQLiteOpenHelper {
    public OtherItemDbHelper(Context context) {
        super(context, "otheritem.db", null, 2);
    }

    public final void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE oitems ( "
            + "cstmid integer NOT NULL, "
            + " oitem1 text , "
            + "oitem2 text , "
            + "oitem3 text , "
            + "oitem4 text , "
            + "PRIMARY KEY (cstmid)"
            + ") ;";
        db.execSQL(sql);
        sql = "CREATE TABLE guid ( "
            + "id integer NOT NULL, "
            + "uuid text , "
            + "PRIMARY KEY (id)"
            + ") ;";
        db.execSQL(sql);
        sql = "insert into guid values(0,'ABC') ;";
        db.execSQL(sql);
    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the step from version 1 to 2 does anything. It adds the guid table and its seed row
        // as onCreate does, and any error, such as the table already existing, is swallowed so the
        // upgrade still completes.
        if (oldVersion == 1 && newVersion == 2) {
            try {
                String sql = "CREATE TABLE guid ( "
                    + "id integer NOT NULL, "
                    + "uuid text , "
                    + "PRIMARY KEY (id)"
                    + ") ;";
                db.execSQL(sql);
                sql = "insert into guid values(0,'ABC') ;";
                db.execSQL(sql);
            } catch (Exception e) {
            }
        }
    }
}
