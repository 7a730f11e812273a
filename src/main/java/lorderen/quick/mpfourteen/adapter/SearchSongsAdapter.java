package lorderen.quick.mpfourteen.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import lorderen.quick.mpfourteen.R;
import lorderen.quick.mpfourteen.activity.MainActivity;
import lorderen.quick.mpfourteen.mediaControl.MediaController;
import lorderen.quick.mpfourteen.model.SongDetail;

/**
 * Shows songs in rows like the other song lists, but also lets the list be narrowed by a title
 * search through Android's Filterable interface. The full list is kept in secondary while songList
 * holds what is currently displayed; both start as the same list. Filtering builds a new list of
 * matches from secondary, and publishResults swaps it into songList and rebinds, so binds, clicks
 * and the count all work on the filtered rows. Row taps play the song and move the playing
 * highlight, and the more button opens the song menu, as in the other song adapters.
 */
public class SearchSongsAdapter extends RecyclerView.Adapter<SearchSongsAdapter.ViewHolder> implements Filterable {

    /**
     * Currently displayed songs; replaced by each filter result, so positions refer to the
     * filtered list.
     */
    private ArrayList<SongDetail> songList;
    /**
     * Unfiltered source list; both filter branches read from it, so each new query searches all
     * songs rather than the previous result.
     */
    private ArrayList<SongDetail> secondary;
    MainActivity activity;
    boolean isFav;

    public SearchSongsAdapter(MainActivity activity, boolean isFav, ArrayList<SongDetail> songList) {
        this.activity = activity;
        this.isFav = isFav;
        this.songList = songList;
        this.secondary = songList;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_songs, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.ibMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions are captured at bind time and rows are rebound after each filter, so
                // the menu opens for the song shown in the tapped row.
                activity.showMenuMore(holder.ibMore, songList.get(position), isFav);
            }
        });
        holder.ibMore.setSelected(true);

        if (MediaController.getInstance().getPlayingSongDetail() != null) {
            if (MediaController.getInstance().getPlayingSongDetail().getId() == songList.get(position).getId())
                holder.itemView.setBackgroundResource(R.color.transDark200);
            else
                holder.itemView.setBackgroundResource(android.R.color.transparent);
        }

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the song from the displayed list, which is the filtered one while a search
                // is active, and passes that same list to updateTitle.
                MediaController.getInstance().playAudio(songList.get(position));
                new MainActivity().updateTitle(activity, songList, position);
                if (MediaController.getInstance().getPlayingSongDetail() != null) {
                    if (MediaController.getInstance().getPlayingSongDetail().getId() == songList.get(position).getId())
                        holder.itemView.setBackgroundResource(R.color.transDark200);
                    else
                        holder.itemView.setBackgroundResource(android.R.color.transparent);
                    // Rebinding all rows clears the highlight from the row that was playing
                    // before.
                    notifyDataSetChanged();
                }
            }
        });

        holder.item.setSelected(true);
        holder.songTitle.setText(songList.get(position).getTitle());
        holder.songArtistName.setText(songList.get(position).getArtist());

        // Album art is looked up by song id in the media store, with the ic_list_song icon shown
        // while loading and on failure.
        String uri = "content://media/external/audio/media/" + songList.get(position).getId() + "/albumart";
        Glide.with(activity).load(uri).error(R.drawable.ic_list_song).placeholder(R.drawable.ic_list_song).into(holder.songThumb);
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so it shrinks to the number of matches while a query is
        // active.
        return songList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            // Android's Filter runs this off the UI thread; it lower-cases the query and matches
            // it as a substring of each lower-cased title, e.g. the query Love becomes love and
            // matches the title Lovely Day.
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString().toLowerCase();
                FilterResults filterResults = new FilterResults();
                // An empty query returns the full source list, which clears the search.
                if (charString.length() > 0) {
                    ArrayList<SongDetail> founded = new ArrayList<SongDetail>();
                    for (SongDetail song : secondary) {
                        if (song.getTitle().toLowerCase().contains(charString)) {
                            founded.add(song);
                        }
                    }
                    filterResults.values = founded;
                    filterResults.count = founded.size();
                } else {
                    filterResults.values = secondary;
                    filterResults.count = secondary.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // Runs on the UI thread; replacing the list reference and notifying redraws the
                // rows with only the matches.
                songList = (ArrayList<SongDetail>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up the row's subviews once when the row is created so later binds reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageButton ibMore;
        ImageView songThumb;
        TextView songTitle;
        TextView songArtistName;
        Button item;

        public ViewHolder(View itemView) {
            super(itemView);
            ibMore = (ImageButton) itemView.findViewById(R.id.li_ib_more);
            songThumb = (ImageView) itemView.findViewById(R.id.songThumb);
            songTitle = (TextView) itemView.findViewById(R.id.songTitle);
            songArtistName = (TextView) itemView.findViewById(R.id.songArtistName);
            item = (Button) itemView.findViewById(R.id.item);
        }

    }

}
