/*
 * Persists the current playlist, the last loaded song and the favourite ids as JSON strings and a
 * string set in the "music" preferences. The last song and playlist can therefore be restored
 * after a restart. save is called for every song MediaController loads, so the stored playlist
 * always matches the static playlist field at that moment.
 */
package lorderen.quick.mpfourteen.mediaControl;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lorderen.quick.mpfourteen.model.SongDetail;

/**
 * The current playlist, the last loaded song and the favourite song ids, kept in
 * SharedPreferences so that they survive a restart.
 */
public class MusicPreference {

    /** The list the playing song came from; MainActivity.updateTitle sets it. */
    public static ArrayList<SongDetail> playlist = new ArrayList<>();

    /**
     * Package-private so that MediaController can write the favourites set under the same file and
     * key.
     */
    static SharedPreferences get(Context context) {
        return context.getSharedPreferences("music", Context.MODE_PRIVATE);
    }

    /**
     * Saves the current playlist and the song just loaded from it.
     */
    static void save(Context context, SongDetail lastSong) {
        // Serialises every playlist entry with toJson; playlist and song are written in one edit,
        // so both change together.
        JSONArray songs = new JSONArray();
        try {
            for (SongDetail song : playlist) {
                songs.put(toJson(song));
            }
            get(context).edit().putString("playlist", songs.toString()).putString("last_song", toJson(lastSong).toString()).apply();
        } catch (JSONException e) {
            // JSONObject.put only rejects non-finite numbers, so this is not expected; it is
            // turned into an unchecked exception rather than ignored.
            throw new IllegalStateException(e);
        }
    }

    public static ArrayList<SongDetail> getPlaylist_(Context context) {
        ArrayList<SongDetail> songs = new ArrayList<>();
        try {
            // When nothing is saved yet, "[]" parses to an empty array, so an empty list is
            // returned.
            JSONArray saved = new JSONArray(get(context).getString("playlist", "[]"));
            for (int i = 0; i < saved.length(); i++) {
                songs.add(fromJson(saved.getJSONObject(i)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return songs;
    }

    public static SongDetail getLastSong(Context context) {
        String saved = get(context).getString("last_song", null);
        try {
            // Returns null when no song has ever been loaded.
            return saved == null ? null : fromJson(new JSONObject(saved));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static final String FAVORITES = "favorites";

    static Set<String> getFavorites(Context context) {
        // Copies the stored set, so that callers such as storeFavoritePlay can change it and write
        // it back as a new set without touching the instance held by SharedPreferences.
        return new HashSet<>(get(context).getStringSet(FAVORITES, new HashSet<String>()));
    }

    private static JSONObject toJson(SongDetail song) throws JSONException {
        return new JSONObject().put("id", song.getId()).put("title", song.getTitle())
                .put("artist", song.getArtist()).put("path", song.getPath());
    }

    private static SongDetail fromJson(JSONObject song) throws JSONException {
        // The id is read as an int to match SongDetail; a saved entry missing any of the four keys
        // throws JSONException.
        return new SongDetail(song.getInt("id"), song.getString("title"), song.getString("artist"), song.getString("path"));
    }
}
