/*
 * Lists the rows of a media-store table as tappable items. The fields uri, name and icon choose
 * the table, the column to show and sort by, and the row icon. The show hook decides where a tap
 * leads; AlbumsFragment's constructor replaces the fields and overrides show. onCreateView reads
 * the whole cursor into parallel id and name lists once, before the adapter is set. Later changes
 * to the media store only appear when the view is created again.
 */
package lorderen.quick.mpfourteen.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lorderen.quick.mpfourteen.R;
import lorderen.quick.mpfourteen.activity.MainActivity;

/**
 * Artists tab: the artists of the media store by name; a tap shows that artist's songs.
 * AlbumsFragment lists the albums the same way.
 */
public class ArtistsFragment extends Fragment {

    /**
     * Defaults for the artists table; a subclass constructor overwrites these before onCreateView
     * runs, because field initialisers run first.
     */
    Uri uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
    String name = MediaStore.Audio.Artists.ARTIST;
    int icon = R.drawable.ic_list_artist;

    /**
     * Receives the tapped row's id and name; this version passes an empty string as the third
     * argument.
     */
    void show(MainActivity activity, long id, String name) {
        activity.showSingleArtist(id, name, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.fragment_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        final ArrayList<Long> ids = new ArrayList<>();
        final ArrayList<String> names = new ArrayList<>();
        // Projects the id and the display column and sorts by that column. Media._ID is the shared
        // "_id" column name, so it also fits the artists and albums tables. A null cursor leaves
        // both lists empty and shows an empty list.
        Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.Audio.Media._ID, name}, null, null, name);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The indexes follow the projection: column 0 is the id and column 1 is the name.
                ids.add(cursor.getLong(0));
                names.add(cursor.getString(1));
            }
            cursor.close();
        }
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_songs, parent, false);
                // Reuses the song row layout but hides its "more" button, because artist and album
                // rows have no menu.
                item.findViewById(R.id.li_ib_more).setVisibility(View.GONE);
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                ((ImageView) holder.itemView.findViewById(R.id.songThumb)).setImageResource(icon);
                ((TextView) holder.itemView.findViewById(R.id.songTitle)).setText(names.get(position));
                holder.itemView.findViewById(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured at bind time to pick the id and name; the
                        // cast assumes the host activity is a MainActivity.
                        show((MainActivity) getActivity(), ids.get(position), names.get(position));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return ids.size();
            }
        });
        return view;
    }
}
