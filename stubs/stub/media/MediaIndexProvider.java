// Stand-in for the device's media index (the MediaStore provider, authority "media"), which
// Robolectric lacks. It keeps audio and video rows in SQLite with the MediaStore columns that the
// app reads and writes, and answers query, insert and delete on content://media/<volume>/audio/media,
// .../video/media and their row URIs .../<id>, whatever the volume. Tests and the start register it
// with Robolectric.setupContentProvider(MediaIndexProvider.class, "media").
package stub.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class MediaIndexProvider extends ContentProvider {
    private static final int AUDIO = 1, AUDIO_ID = 2, VIDEO = 3, VIDEO_ID = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
            + " _size INTEGER, duration INTEGER, date_added INTEGER, datetaken INTEGER, title TEXT, mime_type TEXT,"
            + " artist TEXT, album TEXT, album_id INTEGER, bucket_id TEXT, bucket_display_name TEXT,"
            + " is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER, is_music INTEGER";

    static {
        MATCHER.addURI("media", "*/audio/media", AUDIO);
        MATCHER.addURI("media", "*/audio/media/#", AUDIO_ID);
        MATCHER.addURI("media", "*/video/media", VIDEO);
        MATCHER.addURI("media", "*/video/media/#", VIDEO_ID);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null database name makes the SQLite database in-memory, so rows last only as long as
        // this provider, unlike the device's persistent media index.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE audio (" + COLUMNS + ")");
                db.execSQL("CREATE TABLE video (" + COLUMNS + ")");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(int match) {
        if (match == AUDIO || match == AUDIO_ID) {
            return "audio";
        }
        if (match == VIDEO || match == VIDEO_ID) {
            return "video";
        }
        throw new IllegalArgumentException("Unknown media URI");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(match));
        if (match == AUDIO_ID || match == VIDEO_ID) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
        }
        return builder.query(helper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String data = row.getAsString(MediaStore.MediaColumns.DATA);
        if (data != null) {
            File file = new File(data);
            File folder = file.getParentFile();
            if (!row.containsKey(MediaStore.MediaColumns.DISPLAY_NAME)) {
                row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            }
            if (!row.containsKey("bucket_id") && folder != null) {
                row.put("bucket_id", String.valueOf(folder.getPath().toLowerCase().hashCode()));
            }
            if (!row.containsKey("bucket_display_name") && folder != null) {
                row.put("bucket_display_name", folder.getName());
            }
        }
        if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
            row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        }
        long id = helper.getWritableDatabase().insert(table(MATCHER.match(uri)), null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        if (match == AUDIO_ID || match == VIDEO_ID) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
        }
        return helper.getWritableDatabase().delete(table(match), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The device's MediaStore accepts updates to media rows, but this stub always throws.
        throw new UnsupportedOperationException("The app updates no media rows");
    }

    @Override
    public String getType(Uri uri) {
        // The device's MediaStore returns a MIME type for media URIs, but this stub returns null
        // for every URI.
        return null;
    }
}
