/*
 * Fills the theme grid with one cell per image in AppController.themes and marks the stored
 * theme's cell. The selected cell is painted white and the rest black, read from Pref on every
 * bind; tapping a cell calls SkinsActivity.setSkin, which stores the choice and rebinds the grid
 * so the marking moves.
 */
package lorderen.quick.mpfourteen.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import lorderen.quick.mpfourteen.R;
import lorderen.quick.mpfourteen.activity.SkinsActivity;
import lorderen.quick.mpfourteen.helper.AppController;
import lorderen.quick.mpfourteen.helper.Pref;

public class SkinsAdapter extends RecyclerView.Adapter<SkinsAdapter.ViewHolder> {

    private final SkinsActivity activity;

    public SkinsAdapter(SkinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_themes, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A cell's position is used directly as the theme index, so it matches the stored index
        // only for the chosen theme.
        if (position == Pref.getTheme(activity))
            holder.itemView.setBackgroundColor(Color.WHITE);
        else
            holder.itemView.setBackgroundColor(Color.BLACK);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the tapped index back to the activity, which saves it and refreshes the
                // grid.
                activity.setSkin(position);
            }
        });
        // The row view itself is cast to ImageView, so the root of list_item_themes must be an
        // ImageView or this cast throws.
        Glide.with(activity).load(AppController.themes[position]).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        // One cell per theme image, so adding an entry to AppController.themes adds a cell.
        return AppController.themes.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

}
