// Stand-in for the device's media store (the `media` authority behind MediaStore.Images.Media.EXTERNAL_CONTENT_URI):
// picture rows with the columns _data, _display_name, date_added and _id, queried with the selection and
// sort order asked. An insert without _data gets a new file path in the folder this provider makes (DCIM/Camera
// on the external storage), where a camera writes the picture. Not in the app's manifest: tests and the start
// register it with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

public class MediaStoreProvider extends ContentProvider {

    private static final String TABLE = "images";

    private SQLiteDatabase db;
    private File folder;

    @Override
    public boolean onCreate() {
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        folder.mkdirs();
        // Kept in memory, so rows vanish with the provider, unlike the device's store, which keeps
        // them.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (" + MediaStore.Images.Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + MediaStore.Images.Media.DATA + " TEXT, " + MediaStore.Images.Media.DISPLAY_NAME + " TEXT, "
                + MediaStore.Images.Media.DATE_ADDED + " INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (isRow(uri)) {
            // A row uri drops any selection given; the real media store applies it on top of the
            // id.
            selection = MediaStore.Images.Media._ID + " = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (!row.containsKey(MediaStore.Images.Media.DATE_ADDED)) {
            row.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        }
        long id = db.insert(TABLE, null, row);
        if (!row.containsKey(MediaStore.Images.Media.DATA)) {
            File file = new File(folder, "IMG_" + id + ".jpg");
            ContentValues path = new ContentValues();
            path.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            path.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            db.update(TABLE, path, MediaStore.Images.Media._ID + " = ?", new String[]{String.valueOf(id)});
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (isRow(uri)) {
            selection = MediaStore.Images.Media._ID + " = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        return db.delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (isRow(uri)) {
            selection = MediaStore.Images.Media._ID + " = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        return db.update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return isRow(uri) ? "image/jpeg" : "vnd.android.cursor.dir/image";
    }

    private static boolean isRow(Uri uri) {
        return TextUtils.isDigitsOnly(uri.getLastPathSegment());
    }
}
