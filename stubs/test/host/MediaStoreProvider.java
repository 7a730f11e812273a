// Stand-in for the device's media store, which Robolectric lacks: its audio rows in SQLite, with
// the artists and albums made from them. The start and the tests register it as "media".
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MediaStoreProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, artist_id INTEGER, album TEXT,"
                + " album_id INTEGER, _data TEXT, mime_type TEXT, _size INTEGER, is_music INTEGER DEFAULT 1,"
                + " is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER)");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, COUNT(*) AS number_of_tracks FROM media WHERE is_music GROUP BY artist_id");
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, artist, COUNT(*) AS numsongs FROM media WHERE is_music GROUP BY album_id");
        return true;
    }

    @Override
    public void shutdown() {
        db.close();
    }

    /** content://media/VOLUME/audio/TABLE[/ID]: the table is media, artists or albums. */
    private static String table(Uri uri) {
        // Only the third segment is read and any row id is ignored. An item URI therefore queries,
        // updates or deletes across its whole table, while the media store limits it to that row.
        return uri.getPathSegments().get(2);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** A new row gets the artist and album ids of its names, new ids for new names. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        for (String name : new String[]{"artist", "album"}) {
            if (values.getAsString(name) != null) {
                values.put(name + "_id", DatabaseUtils.longForQuery(db, "SELECT IFNULL((SELECT " + name + "_id FROM media WHERE " + name
                        + " = ?), (SELECT IFNULL(MAX(" + name + "_id), 0) + 1 FROM media))", new String[]{values.getAsString(name)}));
            }
        }
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return DatabaseUtils.stringForQuery(db, "SELECT mime_type FROM media WHERE _id = ?", new String[]{uri.getLastPathSegment()});
    }
}
