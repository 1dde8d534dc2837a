/*
 * Holds a Context for the network check; the time helpers use no state and convert between player
 * milliseconds, seek bar percents and display text.
 */
package com.brimeren.radio.hindi.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection check and the time conversions of the recorded-files player.
 */
public class MySupportClass {
    private Context context;

    public MySupportClass(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        // A missing connectivity service and a missing active network both give false.
        return info != null && info.isConnected();
    }

    /**
     * Milliseconds as "m:ss", or "h:mm:ss" from one hour on.
     */
    public String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / 3600000;
        long minutes = milliseconds % 3600000 / 60000;
        long seconds = milliseconds % 60000 / 1000;
        // Example: 3725000 ms is 1 h, 2 min and 5 s and gives "1:02:05"; 65000 ms gives "1:05",
        // with minutes unpadded under an hour.
        String timer = hours > 0 ? hours + ":" + (minutes < 10 ? "0" : "") : "";
        return timer + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * The played part of the track in percent, 0 while its duration is unknown.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        // Multiplying before dividing keeps the result: 30000 of 60000 gives 50, where dividing
        // first would give 0.
        return totalDuration > 0 ? (int) (currentDuration * 100 / totalDuration) : 0;
    }

    /**
     * A seek bar position of 0..100 as milliseconds of the track.
     */
    public int progressToTimer(int progress, int totalDuration) {
        // The long cast keeps progress times duration from overflowing an int for long tracks; 50
        // of 60000 gives 30000.
        return (int) ((long) progress * totalDuration / 100);
    }
}
