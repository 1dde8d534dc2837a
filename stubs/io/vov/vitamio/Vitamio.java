// Stand-in for Vitamio, a native media library: there are no native libraries to unpack, so it is
// always ready. Playback goes through android.media.MediaPlayer.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    public static boolean isInitialized(Context context) {
        return true;
    }
}
