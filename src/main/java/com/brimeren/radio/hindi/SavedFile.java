/*
 * Holds one recording of the recorded files list; only the id can change, so the list can mark and
 * unmark the playing file without rebuilding its entries.
 */
package com.brimeren.radio.hindi;

/**
 * A recorded file: its list id (-1 marks the playing one), its name without ".3gpp" and its path.
 */
public class SavedFile {
    private int id;
    private String name;
    private String path;

    public SavedFile(int id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
