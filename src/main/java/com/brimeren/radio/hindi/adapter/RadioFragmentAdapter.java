/*
 * Supplies ViewPager pages, each a new RadioFragment built from its position, the shared station
 * list and the category.
 */
package com.brimeren.radio.hindi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brimeren.radio.hindi.Radio;
import com.brimeren.radio.hindi.fragment.RadioFragment;

import java.util.ArrayList;

public class RadioFragmentAdapter extends FragmentStatePagerAdapter {
    private int slideCount;
    private ArrayList<Radio> radioArrayList;
    private String category;

    public RadioFragmentAdapter(FragmentManager fm, int slideCount, ArrayList<Radio> array, String category) {
        super(fm);
        this.slideCount = slideCount;
        this.radioArrayList = array;
        this.category = category;
    }

    @Override
    public Fragment getItem(int position) {
        return RadioFragment.newInstance(position, radioArrayList, category);
    }

    @Override
    public int getCount() {
        // The page count is the slideCount given at construction, not the list size.
        return slideCount;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every existing page be recreated whenever notifyDataSetChanged is
        // called.
        return FragmentStatePagerAdapter.POSITION_NONE;
    }
}
