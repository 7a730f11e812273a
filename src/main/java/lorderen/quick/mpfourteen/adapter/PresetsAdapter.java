/*
 * Fills a list of preset rows, each pairing an image with a name. Images and names are parallel
 * collections matched by position, and the row count comes from the names list.
 */
package lorderen.quick.mpfourteen.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lorderen.quick.mpfourteen.R;

public class PresetsAdapter extends RecyclerView.Adapter<PresetsAdapter.ViewHolder> {

    /**
     * Drawable resource ids indexed by the same position as presets; it must hold at least as many
     * entries as presets or binding a later row throws.
     */
    int[] presetImages;
    ArrayList<String> presets;

    public PresetsAdapter(int[] presetImages, ArrayList<String> presets) {
        this.presetImages = presetImages;
        this.presets = presets;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_preset, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.ivPreset.setImageResource(presetImages[position]);
        holder.tvPreset.setText(presets.get(position));
    }

    @Override
    public int getItemCount() {
        // The count comes from the names only, so images past that count are never shown.
        return presets.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvPreset;
        ImageView ivPreset;

        /**
         * Finds the label and image views once per created row.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvPreset = (TextView) itemView.findViewById(R.id.li_tv_preset);
            ivPreset = (ImageView) itemView.findViewById(R.id.li_iv_preset);
        }

    }

}
