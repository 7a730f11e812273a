/*
 * Shows every music file as a list on the Songs tab. onCreateView registers a callback with
 * PhoneMediaControl and then asks it to load all songs. That load delivers its result to the
 * callback synchronously, and the callback builds the adapter. The adapter is also kept in a
 * static field, where other code such as the tests can read it.
 */
package lorderen.quick.mpfourteen.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import lorderen.quick.mpfourteen.R;
import lorderen.quick.mpfourteen.activity.MainActivity;
import lorderen.quick.mpfourteen.adapter.SongsAdapter;
import lorderen.quick.mpfourteen.mediaControl.PhoneMediaControl;
import lorderen.quick.mpfourteen.model.SongDetail;

/**
 * Songs tab: every song of the media store in a fast-scroll list.
 */
public class SongsFragment extends Fragment {

    /**
     * Replaced on every onCreateView, so it always holds the adapter of the most recently created
     * view.
     */
    public static SongsAdapter songsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.fragment_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Must be set before loadMusicList, because the list is handed only to the interface
        // registered last, inside that call.
        PhoneMediaControl.setPhoneMediaControlInterface(new PhoneMediaControl.PhoneMediaControlInterface() {
            @Override
            public void loadSongsComplete(ArrayList<SongDetail> songsList) {
                songsAdapter = new SongsAdapter((MainActivity) getActivity(), false, songsList);
                recyclerView.setAdapter(songsAdapter);
            }
        });
        // For SongLoadFor.All the id (-1) and the path ("") are ignored by the query.
        PhoneMediaControl.getInstance().loadMusicList(getActivity(), -1, PhoneMediaControl.SongLoadFor.All, "");
        return view;
    }
}
