/*
 * Builds media-store queries for music files and delivers the results through a single static
 * callback slot. The callers set the slot and then call loadMusicList. The query runs on the
 * calling thread and calls loadSongsComplete before returning. Whoever registered last receives
 * every later list.
 */
package lorderen.quick.mpfourteen.mediaControl;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import lorderen.quick.mpfourteen.model.SongDetail;

/**
 * Loads song lists from the media store and hands each to the interface set last.
 */
public class PhoneMediaControl {

    private static final PhoneMediaControl instance = new PhoneMediaControl();
    /**
     * One slot shared by all screens; setting it replaces the previous listener.
     */
    private static PhoneMediaControlInterface phoneMediaControlInterface;

    public enum SongLoadFor {
        All, Album, Artists, Favorite
    }

    public interface PhoneMediaControlInterface {
        void loadSongsComplete(ArrayList<SongDetail> songsList);
    }

    public static PhoneMediaControl getInstance() {
        return instance;
    }

    public static void setPhoneMediaControlInterface(PhoneMediaControlInterface phoneMediaControlInterface) {
        PhoneMediaControl.phoneMediaControlInterface = phoneMediaControlInterface;
    }

    /**
     * Queries the music files, by title: all of them, those of album or artist id, or the
     * favourites. The list reaches the interface before this returns.
     */
    public void loadMusicList(Context context, long id, SongLoadFor loadFor, String path) {
        // Limits results to rows flagged as music, which leaves out ringtones and other audio.
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        String[] args = {};
        if (loadFor == SongLoadFor.Album || loadFor == SongLoadFor.Artists) {
            // For example, Album with id 7 gives "is_music != 0 AND album_id = ?" with the
            // argument "7".
            selection += " AND " + (loadFor == SongLoadFor.Album ? MediaStore.Audio.Media.ALBUM_ID : MediaStore.Audio.Media.ARTIST_ID) + " = ?";
            args = new String[]{String.valueOf(id)};
        } else if (loadFor == SongLoadFor.Favorite) {
            Set<String> favorites = MusicPreference.getFavorites(context);
            // Adds one placeholder per favourite id; two favourites give "_id IN (?,?)". toArray
            // allocates a new array of the set's size because args has length 0.
            selection += " AND " + MediaStore.Audio.Media._ID + " IN (" + TextUtils.join(",", Collections.nCopies(favorites.size(), "?")) + ")";
            args = favorites.toArray(args);
        }
        String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA};
        ArrayList<SongDetail> songs = new ArrayList<>();
        // Sorted by title, so every list built here is in title order.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, selection, args, MediaStore.Audio.Media.TITLE);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The getters follow the projection order: id, title, artist and file path.
                songs.add(new SongDetail(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
            cursor.close();
        }
        if (phoneMediaControlInterface != null) {
            phoneMediaControlInterface.loadSongsComplete(songs);
        }
    }
}
