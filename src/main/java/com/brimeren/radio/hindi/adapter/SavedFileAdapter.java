/*
 * Binds SavedFile objects to saved_file rows that show a number and a name, with an equalizer in
 * place of the number for an entry whose id is -1. Rows and their count come from the files field,
 * which setSavedFiles can replace. Row views are recycled through a ViewHolder stored as the
 * view's tag.
 */
package com.brimeren.radio.hindi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brimeren.radio.hindi.R;
import com.brimeren.radio.hindi.SavedFile;
import com.brimeren.radio.hindi.utils.EqualizerView;

import java.util.ArrayList;

public class SavedFileAdapter extends ArrayAdapter<SavedFile> {
    Context context;
    LayoutInflater inflater;
    ArrayList<SavedFile> files;

    public SavedFileAdapter(Context context, ArrayList<SavedFile> objects) {
        super(context, 0, objects);
        this.context = context;
        files = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Rows and their count are read from this field, the list last set.
     */
    public SavedFile getItem(int i) {
        // Reads from the field, so after setSavedFiles rows come from the new list.
        return files.get(i);
    }

    public void setSavedFiles(ArrayList<SavedFile> files) {
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public long getItemId(int position) {
        // ArrayAdapter returns the position itself as the id.
        return super.getItemId(position);
    }

    @Override
    public void remove(SavedFile object) {
        // Only the field's list changes; the rows update after notifyDataSetChanged.
        files.remove(object);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final SavedFile file = getItem(position);
        if (view == null) {
            view = inflater.inflate(R.layout.saved_file, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.tvId = view.findViewById(R.id.tvId);
            holder.tvName = view.findViewById(R.id.tvName);
            holder.equalizer = view.findViewById(R.id.equalizer_view);

            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        // The number is the file id plus one, so id 0 shows "1"; unlike RadioAdapter, this does
        // not use the position.
        holder.tvId.setText(String.valueOf(file.getId() + 1));
        holder.tvName.setText(file.getName());
        holder.equalizer.animateBars();
        // An id of -1 swaps the number for the equalizer, so its text "0" is set but hidden;
        // INVISIBLE on both branches keeps the row's layout from shifting.
        if (-1 == file.getId()) {
            holder.tvId.setVisibility(View.INVISIBLE);
            holder.equalizer.setVisibility(View.VISIBLE);
        } else {
            holder.equalizer.setVisibility(View.INVISIBLE);
            holder.tvId.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private static class ViewHolder {
        public TextView tvId = null;
        public TextView tvName = null;
        public EqualizerView equalizer = null;
    }
}
