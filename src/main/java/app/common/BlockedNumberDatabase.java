package app.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

/**
 * SQLite store of blocked numbers: the name, the number and its normalized form. The constructor
 * only keeps the context and the database opens on first use, so it may be created in a field
 * initializer, before the activity has its base context.
 */
public class BlockedNumberDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "blocked_numbers.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "blocked_numbers";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_NUMBER = "number";
    public static final String COLUMN_NORMALIZED_NUMBER = "normalized_number";

    public BlockedNumberDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_NAME + " TEXT, " + COLUMN_NUMBER + " TEXT, " + COLUMN_NORMALIZED_NUMBER + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores a number; false when it is empty or its normalized form is stored already.
     */
    public boolean addNumber(String name, String number, String normalizedNumber) {
        if (TextUtils.isEmpty(number) || TextUtils.isEmpty(normalizedNumber)) {
            return false;
        }
        SQLiteDatabase db = getWritableDatabase();
        if (DatabaseUtils.queryNumEntries(db, TABLE, COLUMN_NORMALIZED_NUMBER + " = ?",
                new String[]{normalizedNumber}) > 0) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, name);
        values.put(COLUMN_NUMBER, number);
        values.put(COLUMN_NORMALIZED_NUMBER, normalizedNumber);
        return db.insert(TABLE, null, values) != -1;
    }

    /**
     * True when the number is stored, either as it was picked or in its normalized form.
     */
    public boolean isBlocked(String number) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE, COLUMN_NUMBER + " = ? OR "
                + COLUMN_NORMALIZED_NUMBER + " = ?", new String[]{number, number}) > 0;
    }

    /**
     * All stored numbers in the order they were added, with the _id column a CursorAdapter needs.
     */
    public Cursor getBlockedNumbers() {
        return getReadableDatabase().query(TABLE, null, null, null, null, null, COLUMN_ID);
    }
}
