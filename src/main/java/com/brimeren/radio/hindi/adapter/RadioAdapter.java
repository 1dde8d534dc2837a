/*
 * Binds Radio objects to list rows that show a number, the name with its band, the stream url, the
 * sort value, the logo, the play state and a favourite toggle. Rows come from the radio field,
 * which setRadios can replace. Recycled row views keep their child views in a ViewHolder stored as
 * the view's tag. Tapping the heart flips the station's fav flag in memory and adds or deletes its
 * id in the favourites table through DatabaseHandler.
 */
package com.brimeren.radio.hindi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brimeren.radio.hindi.R;
import com.brimeren.radio.hindi.Radio;
import com.brimeren.radio.hindi.database.DatabaseHandler;
import com.brimeren.radio.hindi.utils.EqualizerView;

import java.util.ArrayList;

public class RadioAdapter extends ArrayAdapter<Radio> {
    Context context;
    LayoutInflater inflater;
    ArrayList<Radio> radio;

    public RadioAdapter(Context context, ArrayList<Radio> objects) {
        // Resource 0 is passed because getView inflates radio_item itself.
        super(context, 0, objects);
        this.context = context;
        radio = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Rows and their count are read from this field, the list last set.
     */
    public Radio getItem(int i) {
        return radio.get(i);
    }

    public void setRadios(ArrayList<Radio> radio) {
        this.radio = radio;
    }

    @Override
    public int getCount() {
        return radio.size();
    }

    @Override
    public long getItemId(int position) {
        // ArrayAdapter returns the position itself as the id.
        return super.getItemId(position);
    }

    @Override
    public void remove(Radio object) {
        // Only the field's list changes; the ListView reflects it after notifyDataSetChanged.
        radio.remove(object);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final Radio radio = getItem(position);
        // A new row is inflated only when there is no view to recycle; its child lookups happen
        // once and are cached in the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.radio_item, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.tvId = view.findViewById(R.id.tvId);
            holder.tvName = view.findViewById(R.id.tvName);
            holder.tvUrl = view.findViewById(R.id.tvUrl);
            holder.ivLogo = view.findViewById(R.id.ivLogo);
            holder.ivState = view.findViewById(R.id.ivState);
            holder.equalizer = view.findViewById(R.id.equalizer_view);
            holder.tvSort = view.findViewById(R.id.tvSort);
            holder.ivFav = view.findViewById(R.id.ivFav);

            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        // Numbers come from the position, so position 0 shows "1" whatever the station id is.
        holder.tvId.setText(String.valueOf(position + 1));
        holder.equalizer.animateBars();

        if (radio.getPlaying() == 1) {
            holder.tvId.setVisibility(View.GONE);
            holder.equalizer.setVisibility(View.VISIBLE);
            holder.ivState.setImageResource(R.drawable.ic_action_pause);
        } else {
            holder.tvId.setVisibility(View.VISIBLE);
            holder.equalizer.setVisibility(View.GONE);
            holder.ivState.setImageResource(R.drawable.ic_action_play);
        }
        String tempString = radio.getName() + " " + radio.getBand();
        holder.tvName.setText(tempString);
        holder.tvUrl.setText(radio.getUrl());
        holder.tvSort.setText(String.valueOf(radio.getSort()));
        // Glide ties the request to the ImageView, so the logo load for a recycled row's previous
        // station is replaced by this one.
        Glide.with(getContext()).load(radio.getLogo()).into(holder.ivLogo);
        // These settings are the ones left in effect for the row; INVISIBLE hides a view but keeps
        // its layout space, unlike GONE.
        if (radio.getPlaying() == 1) {
            holder.tvId.setVisibility(View.INVISIBLE);
            holder.equalizer.setVisibility(View.VISIBLE);
            holder.ivState.setImageResource(R.drawable.ic_action_pause);
        } else {
            holder.tvId.setVisibility(View.VISIBLE);
            holder.equalizer.setVisibility(View.INVISIBLE);
            holder.ivState.setImageResource(R.drawable.ic_action_play);
        }
        if (radio.getFav() == 1) {
            holder.ivFav.setImageResource(R.drawable.ic_favourite);
            // The tag "1" or "0" mirrors fav and is reset on every bind, so a recycled view does
            // not carry the previous station's state into the click handler.
            holder.ivFav.setTag("1");
        } else {
            holder.ivFav.setImageResource(R.drawable.ic_favourite_not);
            holder.ivFav.setTag("0");
        }
        final ImageView favoritesButton = view.findViewById(R.id.ivFav);
        // A new listener is set on each bind and captures this row's radio, replacing the one set
        // for the view's previous item.
        holder.ivFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag, not radio.getFav(), decides whether this tap adds or removes the
                // favourite.
                if (favoritesButton.getTag().toString().equalsIgnoreCase("0")) {
                    DatabaseHandler db = new DatabaseHandler(context);
                    // The in-memory flag is updated along with the database, so rebinding this row
                    // shows the new state.
                    radio.setFav(1);
                    db.addFav(radio.getId());
                    db.close();
                    favoritesButton.setTag("1");
                    favoritesButton.setImageResource(R.drawable.ic_favourite);
                    Toast.makeText(context, "Added as Favourite", Toast.LENGTH_SHORT).show();
                } else {
                    DatabaseHandler db = new DatabaseHandler(context);
                    radio.setFav(0);
                    db.delFav(radio.getId());
                    db.close();
                    favoritesButton.setTag("0");
                    favoritesButton.setImageResource(R.drawable.ic_favourite_not);
                    Toast.makeText(context, "Removed from Favourite", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    /**
     * Holds a row's child views so that binding skips findViewById after the first inflate.
     */
    private static class ViewHolder {
        public TextView tvId = null;
        public TextView tvName = null;
        public TextView tvUrl = null;
        public ImageView ivLogo = null;
        public ImageView ivState = null;
        public EqualizerView equalizer = null;
        public TextView tvSort = null;
        public ImageView ivFav = null;
    }
}
