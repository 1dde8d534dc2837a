package com.brimeren.radio.hindi.utils;

import android.os.Environment;

import com.brimeren.radio.hindi.SavedFile;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

public class SongsManager {
    /**
     * This is a field, so each getPlayList call on one instance appends to what earlier calls
     * added.
     */
    ArrayList<SavedFile> songList = new ArrayList<SavedFile>();

    // Constructor
    public SongsManager() {

    }

    /**
     * Function to read all .3gpp files from the given external storage directory
     * and store the details in ArrayList
     */
    public ArrayList<SavedFile> getPlayList(String folderName) {
        File home = new File(Environment.getExternalStorageDirectory(), folderName);

        // listFiles returns null when the directory is missing or can't be read; the list is then
        // returned unchanged.
        File[] files = home.listFiles(new FileExtensionFilter());
        if (files != null && files.length > 0) {
            int i = 0;
            // Names lose the ".3gpp" suffix, so "talk.3gpp" becomes "talk". Ids count up from 0 in
            // listFiles order.
            for (File file : files) {

                // Adding each song to SongList
                SavedFile song = new SavedFile(i, file.getName().substring(0, (file.getName().length() - ".3gpp".length())), file.getPath());
                songList.add(song);
                i++;
            }
        }
        return songList;
    }

    /**
     * Class to filter files which are having .3gpp extension
     */
    class FileExtensionFilter implements FilenameFilter {
        public boolean accept(File dir, String name) {
            return (name.endsWith(".3gpp"));
        }
    }

}
