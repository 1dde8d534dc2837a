/*
 * Holds one station and carries it between screens as a Parcelable. The parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, so a field that is added or moved
 * must change in both. fav and playing travel in the parcel too, so the receiving screen gets its
 * own objects with the flags as they were when sent.
 */
package com.brimeren.radio.hindi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One station as read from the database node "station"; the fields are public so that the database
 * client maps each child's keys onto them. fav and playing are set by the app, not read.
 */
public class Radio implements Parcelable {
    public int id;
    public String name;
    public String band;
    public String url;
    public String logo;
    public int sort;
    /**
     * 1 means set and 0 not set; MainActivity tests for == 1, so any other value counts as not
     * set.
     */
    public int fav;
    public int playing;

    public Radio() {
    }

    protected Radio(Parcel in) {
        id = in.readInt();
        name = in.readString();
        band = in.readString();
        url = in.readString();
        logo = in.readString();
        sort = in.readInt();
        fav = in.readInt();
        playing = in.readInt();
    }

    /**
     * The platform looks up this static field to rebuild stations, as when MainActivity reads the
     * "radio_array" extra.
     */
    public static final Creator<Radio> CREATOR = new Creator<Radio>() {
        @Override
        public Radio createFromParcel(Parcel in) {
            return new Radio(in);
        }

        @Override
        public Radio[] newArray(int size) {
            return new Radio[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(band);
        dest.writeString(url);
        dest.writeString(logo);
        dest.writeInt(sort);
        dest.writeInt(fav);
        dest.writeInt(playing);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBand() {
        return band;
    }

    public String getUrl() {
        return url;
    }

    public String getLogo() {
        return logo;
    }

    public int getSort() {
        return sort;
    }

    public int getFav() {
        return fav;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }

    public int getPlaying() {
        return playing;
    }

    public void setPlaying(int playing) {
        this.playing = playing;
    }
}
