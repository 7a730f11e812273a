package lorderen.quick.mpfourteen.fragment;

import android.provider.MediaStore;

import lorderen.quick.mpfourteen.R;
import lorderen.quick.mpfourteen.activity.MainActivity;

/**
 * Albums tab: the albums of the media store by name; a tap shows that album's songs and art.
 */
public class AlbumsFragment extends ArtistsFragment {

    /**
     * Reuses the artists list with the album table, the album name column and the album icon. Only
     * the tap differs.
     */
    public AlbumsFragment() {
        uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        name = MediaStore.Audio.Albums.ALBUM;
        icon = R.drawable.ic_list_album;
    }

    @Override
    void show(MainActivity activity, long id, String name) {
        // Art is addressed by album id. For example, id 7 gives a URI ending in albumart/7.
        activity.showSingleAlbum(id, name, "content://media/external/audio/albumart/" + id);
    }
}
