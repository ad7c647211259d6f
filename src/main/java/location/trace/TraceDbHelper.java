/*
 * Opens, creates, trims and deletes the SQLite file that holds trace records. The schema is
 * created only when the file is new. trimRecords removes the oldest rows by ts. recreateDatabase
 * removes the whole file.
 */
package location.trace;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The trace database: one table "location" of ts, type tag and encoded record.
 */
public class TraceDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "loc_trace.db";
    /**
     * How many of the oldest rows trimRecords deletes: a tenth of the 30000 rows TraceStore keeps.
     */
    public static final int TRIM_COUNT = 3000;

    public TraceDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" lets the statement run safely even when the table is already present.
        db.execSQL("create table if not exists location (ts integer, type text, byte_data blob)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Deletes the database file, so the next open creates it anew.
     */
    public void recreateDatabase(Context context) {
        // The helper is closed first so that no open handle remains on the file being deleted.
        close();
        context.deleteDatabase(DB_NAME);
    }

    public void trimRecords(SQLiteDatabase db) {
        // Rows are picked by rowid from a ts-ordered subquery, so the TRIM_COUNT smallest
        // timestamps go, whatever order they were inserted in.
        db.delete("location", "rowid in (select rowid from location order by ts asc limit ?)",
                new String[]{String.valueOf(TRIM_COUNT)});
    }
}
