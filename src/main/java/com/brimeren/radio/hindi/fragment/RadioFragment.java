/*
 * Shows one radio station picked by position from a list passed in the fragment's arguments, with
 * its name, band, logo and favourite state. The favourite state lives in the button's tag as "1"
 * or "0". Tapping the surrounding layout flips that tag, the station's fav value and its row in
 * the favourites database together, so that the next tap reads the new state.
 */
package com.brimeren.radio.hindi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brimeren.radio.hindi.R;
import com.brimeren.radio.hindi.Radio;
import com.brimeren.radio.hindi.database.DatabaseHandler;

import java.util.ArrayList;

public class RadioFragment extends Fragment {

    public static final String ARG_RADIO_ARRAY = "radio_array";

    public static final String ARG_POSITION = "id";
    public static final String ARG_CATEGORY = "radio_category";

    /**
     * The values go into a Bundle through setArguments so that they are still there when the
     * framework recreates the fragment; onCreateView reads them back using the same keys.
     */
    public static RadioFragment newInstance(int position, ArrayList<Radio> radioArrayList, String category_id) {
        RadioFragment fragment = new RadioFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_RADIO_ARRAY, radioArrayList);
        args.putInt(ARG_POSITION, position);
        args.putString(ARG_CATEGORY, category_id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android needs this empty public constructor to recreate the fragment; any values belong in
     * the arguments.
     */
    public RadioFragment() {
    }

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ArrayList<Radio> radioArrayList = getArguments().getParcelableArrayList(ARG_RADIO_ARRAY);
        // If the position is missing it falls back to 0. The index must lie within the list,
        // because get throws for an empty list or an out-of-range index.
        int position = getArguments().getInt(ARG_POSITION, 0);
        final Radio radio = radioArrayList.get(position);

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_radio_station, container, false);

        TextView radioName = rootView.findViewById(R.id.radioName);
        TextView radioCategory = rootView.findViewById(R.id.radioCategory);
        ImageView radioLogo = rootView.findViewById(R.id.radioLogo);
        final TextView tvAddToFavorite = rootView.findViewById(R.id.tvAddToFavorite);
        final ImageButton ibFavorite = rootView.findViewById(R.id.ibFavorite);

        // Only a fav of exactly 1 counts as favourite, and any other value shows the "add" state.
        // The tag copies this state as a string for the click handler.
        if (radio.getFav() == 1) {
            ibFavorite.setImageResource(R.drawable.ic_button_favourite);
            ibFavorite.setTag("1");
            tvAddToFavorite.setText(getString(R.string.remove_from_favorite));
        } else {
            ibFavorite.setImageResource(R.drawable.ic_button_favourite_not);
            ibFavorite.setTag("0");
            tvAddToFavorite.setText(getString(R.string.add_to_favorite));
        }

        Glide.with(getContext()).load(radio.getLogo()).into(radioLogo);

        radioName.setText(radio.getName());
        radioCategory.setText(radio.getBand());

        LinearLayout linearLayout = rootView.findViewById(R.id.linearLayout);

        // This uses the same view id as ibFavorite, so both variables refer to one button.
        final ImageView favoritesButton = rootView.findViewById(R.id.ibFavorite);

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the tag is "0", the click stores fav 1, calls addFav(id) and sets the tag
                // to "1". Any other tag removes the favourite instead. Each branch opens its own
                // DatabaseHandler and closes it once the one write is done.
                if(favoritesButton.getTag().toString().equalsIgnoreCase("0")){
                    DatabaseHandler db = new DatabaseHandler(getContext());
                    radio.setFav(1);
                    db.addFav(radio.getId());
                    db.close();
                    favoritesButton.setTag("1");
                    favoritesButton.setImageResource(R.drawable.ic_button_favourite);
                    tvAddToFavorite.setText(getString(R.string.remove_from_favorite));
                    Toast.makeText(getContext(), "Added as Favourite", Toast.LENGTH_SHORT).show();

                }else{
                    DatabaseHandler db = new DatabaseHandler(getContext());
                    radio.setFav(0);
                    db.delFav(radio.getId());
                    db.close();
                    favoritesButton.setTag("0");
                    favoritesButton.setImageResource(R.drawable.ic_button_favourite_not);
                    tvAddToFavorite.setText(getString(R.string.add_to_favorite));
                    Toast.makeText(getContext(), "Removed from Favourite", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }

}
