/*
 * Binds the main song list to rows with title, artist and album art, and supplies section labels
 * for the fast-scroll bubble. Each bind highlights the row whose song id matches the one the
 * MediaController reports as playing. A row tap starts that song, passes the list and position to
 * MainActivity.updateTitle, and rebinds all rows so the highlight follows. The more button opens
 * MainActivity's song menu with the isFav flag passed through.
 */
package lorderen.quick.mpfourteen.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;

import lorderen.quick.mpfourteen.R;
import lorderen.quick.mpfourteen.activity.MainActivity;
import lorderen.quick.mpfourteen.mediaControl.MediaController;
import lorderen.quick.mpfourteen.model.SongDetail;

public class SongsAdapter extends RecyclerView.Adapter<SongsAdapter.ViewHolder> implements FastScrollRecyclerView.SectionedAdapter {

    /**
     * Kept by reference from the caller, so edits to that list show up after a
     * notifyDataSetChanged call.
     */
    private ArrayList<SongDetail> songList;
    MainActivity activity;
    boolean isFav;

    public SongsAdapter(MainActivity activity, boolean isFav, ArrayList<SongDetail> songList) {
        this.activity = activity;
        this.isFav = isFav;
        this.songList = songList;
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
                // The listener captures this bind's position, so the menu opens for the song bound
                // to this row.
                activity.showMenuMore(holder.ibMore, songList.get(position), isFav);
            }
        });
        holder.ibMore.setSelected(true);

        // When nothing is playing, no row is highlighted.
        if (MediaController.getInstance().getPlayingSongDetail() != null
                && MediaController.getInstance().getPlayingSongDetail().getId() == songList.get(position).getId())
            holder.itemView.setBackgroundResource(R.color.transDark200);
        else
            holder.itemView.setBackgroundResource(android.R.color.transparent);

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The song is passed to the player first; the highlight check below then reads
                // whatever song the player reports as playing.
                MediaController.getInstance().playAudio(songList.get(position));
                new MainActivity().updateTitle(activity, songList, position);
                if (MediaController.getInstance().getPlayingSongDetail() != null) {
                    if (MediaController.getInstance().getPlayingSongDetail().getId() == songList.get(position).getId())
                        holder.itemView.setBackgroundResource(R.color.transDark200);
                    else
                        holder.itemView.setBackgroundResource(android.R.color.transparent);
                    // Rebinding all rows clears the highlight from the row that was playing
                    // before, since only this row is repainted directly above.
                    notifyDataSetChanged();
                }
            }
        });

        holder.item.setSelected(true);
        holder.songTitle.setText(songList.get(position).getTitle());
        holder.songArtistName.setText(songList.get(position).getArtist());

        String uri = "content://media/external/audio/media/" + songList.get(position).getId() + "/albumart";
        Glide.with(activity).load(uri).error(R.drawable.ic_list_song).placeholder(R.drawable.ic_list_song).into(holder.songThumb);
    }

    @Override
    public int getItemCount() {
        // Row count follows the list size, so an empty list shows no rows.
        return songList.size();
    }

    @NonNull
    @Override
    public String getSectionName(int position) {
        // Takes the first character of the title as the section label, none for an empty title.
        String title = songList.get(position).getTitle();
        // For example, the title Yesterday gives the label Y; the empty check keeps substring from
        // throwing on a zero-length title.
        return title.isEmpty() ? "" : title.substring(0, 1);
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
