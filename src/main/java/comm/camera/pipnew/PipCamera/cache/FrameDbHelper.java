/*
 * Stores frame and magazine entries in two SQLite tables with the same six columns, and seeds each
 * table with ten rows that point at bundled drawable resources when the database is first created.
 * Each table has its own set of find, list, update, insert and get-or-insert methods, and rows
 * move in and out as FrameRecord objects. Update methods match rows on the record's id, so a
 * record must come from a find or insert method to be written back. The list, update and insert
 * methods close the database handle when they finish, so every call reopens it through
 * getReadableDatabase or getWritableDatabase.
 */
package comm.camera.pipnew.PipCamera.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FrameDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "abc"; // the name of our database
    private static final int DATABASE_VERSION = 1; // the version of the database
    /**
     * Kept so onCreate can build android.resource URIs from the app's package name.
     */
    private final Context context;

    public FrameDbHelper(Context context) {
        // The null argument selects the default cursor factory; with version 1, SQLiteOpenHelper
        // runs onCreate on the first open of a new database.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    // called first time database is created
    @Override
    public void onCreate(SQLiteDatabase db) {
        // This column order fixes the cursor indexes 0 to 5 that the find and list methods read;
        // the table and one of its columns share the name frameimage.
        String createFrameTable = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY, %s TEXT, %s INTEGER, %s TEXT, %s TEXT, %s TEXT)",
                "frameimage",
                "id",
                "url",
                "times_seen",
                "packagename",
                "frameimage",
                "maskimage");
        // Uses the same schema as the frame table, so one FrameRecord type and the same column
        // indexes serve both tables.
        String createMagazineTable = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY, %s TEXT, %s INTEGER, %s TEXT, %s TEXT, %s TEXT)",
                "magzine",
                "id",
                "url",
                "times_seen",
                "packagename",
                "frameimage",
                "maskimage");
        db.execSQL(createFrameTable);
        db.execSQL(createMagazineTable);
        // The ten bundled frames come first in both tables, in the order of pipframe1..10.
        String resources = "android.resource://" + context.getPackageName() + "/drawable/";
        for (String table : new String[]{"frameimage", "magzine"}) {
            for (int i = 1; i <= 10; i++) {
                ContentValues values = new ContentValues();
                values.put("url", resources + "pipframe" + i);
                values.put("times_seen", 0);
                values.put("packagename", "pipframe" + i);
                values.put("frameimage", resources + "pip_frame" + i);
                values.put("maskimage", resources + "pip_mask" + i);
                // insert returns -1 on failure instead of throwing, so seeding continues past a
                // bad row; in a fresh table the rows get ids 1 to 10.
                db.insert(table, null, values);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops both tables and rebuilds them with fresh seed rows, discarding stored counts, but
        // only when the target version is 1; any other target leaves the tables unchanged.
        if (newVersion == 1) {
            //we can now upgrade the table.
            db.execSQL("DROP TABLE IF EXISTS " + "frameimage");
            db.execSQL("DROP TABLE IF EXISTS " + "magzine");
            onCreate(db);
        }
    }

    /**
     * Looks up a frame row by url; returns null when none matches.
     */
    public FrameRecord findFrame(String url, String frameimage, String maskimage, String packagename) {
        SQLiteDatabase db = this.getReadableDatabase();
        String[] projection = {
                "id",
                "url",
                "times_seen",
                "packagename",
                "frameimage",
                "maskimage"
        };
        // The url is bound through the ? placeholder rather than spliced into the SQL text, so
        // quotes in it need no escaping.
        String selection = String.format("%s= ?", "url");
        String[] selectionArgs = {url};
        Cursor c = db.query(
                "frameimage",   // table to query
                projection,     // columns to return
                selection,      // columns for the WHERE clause
                selectionArgs,  // the values for the WHERE clause
                null,           // don't group the rows
                null,           // don't filter by row groups
                null,           // don't sort
                null            // no limit
        );
        FrameRecord frameRecord = null;
        if (c != null) {
            // No match returns null; url is not a unique column, so when several rows share a url
            // only the first row in the cursor is used.
            if(!c.moveToFirst()){
                c.close();
                return null;
            }else{
                // Indexes follow the projection order (id 0, url 1, times_seen 2, packagename 3,
                // frameimage 4, maskimage 5); the id is set separately because the constructor
                // does not take one.
                frameRecord = new FrameRecord(c.getString(1), c.getInt(2), c.getString(3), c.getString(4), c.getString(5));
                frameRecord.setId(c.getInt(0));
                c.close();
                return frameRecord;
            }

        }
        return frameRecord;
    }


    public Collection<? extends FrameRecord> listFrames() {
        List<FrameRecord> frames = new ArrayList<FrameRecord>();
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // SELECT * returns columns in table order, so indexes 1 to 5 match the constructor
            // arguments; no id is set on these records, so they keep the default 0.
            Cursor cursor = db.rawQuery("SELECT * FROM " + "frameimage", null);
            while (cursor.moveToNext()) {
                frames.add(new FrameRecord(cursor.getString(1), cursor.getInt(2), cursor.getString(3), cursor.getString(4), cursor.getString(5)));
            }
            cursor.close();

        } catch (Exception e) {
            // Any exception ends the read, and the method returns whatever rows were collected
            // before it, possibly an empty list.
            e.printStackTrace();
        } finally {
            db.close();
        }
        return frames;
    }

    public int updateFrame(FrameRecord record) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("url", record.getUrl());
        contentValues.put("times_seen", record.getTimesSeen());
        contentValues.put("packagename", record.getPackageName());
        contentValues.put("frameimage", record.getFrameImage());
        contentValues.put("maskimage", record.getMaskImage());

        // Matches on id alone and rewrites all five data columns from the record; the returned
        // count is 0 when no row has that id, for example with a record from listFrames whose id
        // is still 0.
        int rows = db.update(
                "frameimage",   // table
                contentValues,  // column/value
                "id = ?",  // selections
                new String[]{String.valueOf(record.getId())} //selection args
        );
        db.close();
        return rows; // number of rows affected
    }

    /**
     * Looks up a magazine row by url; returns null when none matches.
     */
    public FrameRecord findMagazine(String url, String frameimage, String maskimage, String packagename) {
        SQLiteDatabase db = this.getReadableDatabase();
        String[] projection = {
                "id",
                "url",
                "times_seen",
                "packagename",
                "frameimage",
                "maskimage"
        };
        String selection = String.format("%s= ?", "url");
        String[] selectionArgs = {url};
        Cursor c = db.query(
                "magzine",   // table to query
                projection,     // columns to return
                selection,      // columns for the WHERE clause
                selectionArgs,  // the values for the WHERE clause
                null,           // don't group the rows
                null,           // don't filter by row groups
                null,           // don't sort
                null            // no limit
        );
        FrameRecord magazineRecord = null;
        if (c != null) {
            if(!c.moveToFirst()){
                c.close();
                return null;
            }else{
                magazineRecord = new FrameRecord(c.getString(1), c.getInt(2), c.getString(3), c.getString(4), c.getString(5));
                magazineRecord.setId(c.getInt(0));
                c.close();
                return magazineRecord;
            }

        }
        return magazineRecord;
    }
    public Collection<? extends FrameRecord> listMagazines() {
        List<FrameRecord> magazines = new ArrayList<FrameRecord>();
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM " + "magzine", null);
            while (cursor.moveToNext()) {
                magazines.add(new FrameRecord(cursor.getString(1), cursor.getInt(2), cursor.getString(3), cursor.getString(4), cursor.getString(5)));
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return magazines;
    }

    public int updateMagazine(FrameRecord record) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("url", record.getUrl());
        contentValues.put("times_seen", record.getTimesSeen());
        contentValues.put("packagename", record.getPackageName());
        contentValues.put("frameimage", record.getFrameImage());
        contentValues.put("maskimage", record.getMaskImage());

        int rows = db.update(
                "magzine",   // table
                contentValues,  // column/value
                "id = ?",  // selections
                new String[]{String.valueOf(record.getId())} //selection args
        );
        db.close();
        return rows; // number of rows affected
    }

    public FrameRecord insertFrame(String url, String frameimage, String maskimage, String packagename) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("url", url);
        values.put("times_seen", 0);
        values.put("packagename", packagename);
        values.put("frameimage", frameimage);
        values.put("maskimage", maskimage);

        // insertOrThrow reports failure by throwing SQLException, which propagates to the caller
        // rather than producing a -1 row id.
        long rowId = db.insertOrThrow("frameimage", null, values);
        db.close();

        FrameRecord record = null;
        if (rowId != -1) {

            // The returned record mirrors the inserted row: the count starts at 0 and the id comes
            // from the new row id.
            record = new FrameRecord(url, 0, packagename, frameimage, maskimage);
            record.setId(rowId);

        }
        return record;
    }    public FrameRecord insertMagazine(String url, String frameimage, String maskimage, String packagename) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("url", url);
        values.put("times_seen", 0);
        values.put("packagename", packagename);
        values.put("frameimage", frameimage);
        values.put("maskimage", maskimage);

        long rowId = db.insertOrThrow("magzine", null, values);
        db.close();

        FrameRecord record = null;
        if (rowId != -1) {

            record = new FrameRecord(url, 0, packagename, frameimage, maskimage);
            record.setId(rowId);

        }
        return record;
    }

    public FrameRecord getOrInsertFrame(String url, String frameimage, String maskimage, String packagename) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Looks up by url only; on a miss it inserts a new row with a zero count, so in both
        // branches the returned record carries a row id that updateFrame can match.
        FrameRecord record = findFrame(url, frameimage, maskimage, packagename);

        if (record == null) {
            record = insertFrame(url, frameimage, maskimage, packagename);
        } else {
            db.close();
        }

        return record;
    }

    public FrameRecord getOrInsertMagazine(String url, String frameimage, String maskimage, String packagename) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Same as getOrInsertFrame, but reads and writes the magazine table.
        FrameRecord record = findMagazine(url, frameimage, maskimage, packagename);

        if (record == null) {
            record = insertMagazine(url, frameimage, maskimage, packagename);
        } else {
            db.close();
        }

        return record;
    }

}
