/*
 * Robolectric tests that drive the main screen through its views and check the shared MediaPlayer,
 * the play icon, the list rows, stored favourites, drawer intents and the recorder. Before each
 * test, five stream urls are registered with the shadow player, which only prepares known data
 * sources, and a fresh screen is launched through Start.launch. The helpers openFromDrawer, idle
 * and icon are also used by the tests of the other screens.
 */
package com.brimeren.radio.hindi;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brimeren.radio.hindi.database.DatabaseHandler;
import com.brimeren.radio.hindi.fragment.RadioFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A plain string, so the check does not rely on the activity's own constant.
     */
    private static final String RECORD_AUDIO = "android.permission.RECORD_AUDIO";
    MainActivity main;

    /**
     * Must build the same urls as the stations of the launched screen, or the registered media
     * info would not match them.
     */
    static String url(String station) {
        return "https://stream.example.com/" + station;
    }

    @Before
    public void startMain() {
        for (String station : new String[]{"bigfm", "fever", "mirchi", "redfm", "vividh"}) {
            // Each stream lasts 60000 ms and finishes preparing 10 ms after prepareAsync, which is
            // why tests call idle(10) before checking playback.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(station)), new ShadowMediaPlayer.MediaInfo(60000, 10));
        }
        main = Start.launch();
    }

    /**
     * The intent that a drawer entry of the main screen starts.
     */
    static Intent openFromDrawer(int entry) {
        // A fresh main screen per call, so the returned intent is the only one it started.
        MainActivity main = Start.launch();
        ((ListView) main.findViewById(R.id.lvDrawer)).performItemClick(null, entry, entry);
        return shadowOf(main).getNextStartedActivity();
    }

    static void idle(long millis) {
        // Moves the main looper's clock ahead, running what was posted for that span, such as the
        // shadow player's preparation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static int icon(ImageView view) {
        // The resource id the drawable was made from, to compare with R.drawable values.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    String shown() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < main.lvRadio.getCount(); i++) {
            names.append(((Radio) main.lvRadio.getItemAtPosition(i)).getName()).append(',');
        }
        // Also checks that the list and pager were rebuilt together and count the same stations.
        assertEquals(main.lvRadio.getCount(), main.pager.getAdapter().getCount());
        return names.toString();
    }

    View row(int position) {
        // A null convertView makes the adapter build a new row from the current flags.
        return main.lvRadio.getAdapter().getView(position, null, main.lvRadio);
    }

    @Test
    public void playButtonPlaysTheSwipedToStationAndStops() {
        // Page 1 is the second station; its url is the one checked below.
        main.pager.setCurrentItem(1);
        main.ibPlay.performClick();
        idle(10);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(main.player).getState());
        assertEquals(DataSource.toDataSource(url("fever")), shadowOf(main.player).getDataSource());
        assertEquals(R.drawable.ic_button_pause, icon(main.ibPlay));

        // The shown station is flagged, so this tap stops rather than restarts.
        main.ibPlay.performClick();
        assertFalse(main.player.isPlaying());
        assertEquals(R.drawable.ic_button_play, icon(main.ibPlay));
        assertEquals(0, main.radioArrayList.get(1).getPlaying());
    }

    @Test
    public void listTogglesAndItsRowShowsAndPlaysTheStationAlone() {
        main.findViewById(R.id.btnList).performClick();
        assertEquals(View.GONE, main.lvRadio.getVisibility());
        main.findViewById(R.id.btnList).performClick();
        assertEquals(View.VISIBLE, main.lvRadio.getVisibility());

        // The first tap plays the station of page 0, so the row tap checks switching from one
        // station to another.
        main.ibPlay.performClick();
        main.lvRadio.performItemClick(null, 3, 3);
        idle(10);
        assertEquals(3, main.pager.getCurrentItem());
        assertEquals(DataSource.toDataSource(url("redfm")), shadowOf(main.player).getDataSource());
        assertTrue(main.player.isPlaying());
        assertEquals(View.VISIBLE, row(3).findViewById(R.id.equalizer_view).getVisibility());
        assertEquals(R.drawable.ic_action_pause, icon(row(3).findViewById(R.id.ivState)));
        // The row of the station that was playing before is back to its idle look.
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.equalizer_view).getVisibility());
        assertEquals(R.drawable.ic_action_play, icon(row(0).findViewById(R.id.ivState)));
        assertEquals(R.drawable.ic_button_pause, icon(main.ibPlay));

        // The sound goes on, but page 0 is not the playing station, so the icon reads play.
        main.pager.setCurrentItem(0);
        assertEquals(R.drawable.ic_button_play, icon(main.ibPlay));
    }

    @Test
    public void stationRowsFollowTheListLastSet() {
        // The adapter must count the list last passed to setRadios, not the one it was built with.
        main.radioAdapter.setRadios(new ArrayList<>(main.radioArrayList.subList(0, 2)));
        assertEquals(2, main.radioAdapter.getCount());
    }

    @Test
    public void favouritesFromListAndPageShowInTheFavouritesCategory() {
        // Row 0 is made a favourite through the list; page 2 is then made one through its
        // fragment.
        row(0).findViewById(R.id.ivFav).performClick();
        main.pager.setCurrentItem(2);
        // Lets the pager's fragment transactions run so the page views exist.
        idle(0);
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            // Several pages can be attached at once; only the one showing the third station's name
            // is tapped.
            if (page instanceof RadioFragment && "Radio Mirchi".equals(((TextView) page.getView().findViewById(R.id.radioName)).getText().toString())) {
                page.getView().findViewById(R.id.linearLayout).performClick();
                assertEquals(main.getString(R.string.remove_from_favorite),
                        ((TextView) page.getView().findViewById(R.id.tvAddToFavorite)).getText().toString());
            }
        }
        // Both routes write to the same table, which returns the ids in order.
        assertEquals(Arrays.asList(1, 2), new DatabaseHandler(main).getFavouriteRadios());

        ListView drawer = main.findViewById(R.id.lvDrawer);
        // Drawer entry 1 is the favourites category, which re-reads the table.
        drawer.performItemClick(null, 1, 1);
        assertEquals("Big FM,Radio Mirchi,", shown());
        drawer.performItemClick(null, 0, 0);
        assertEquals("Big FM,Fever,Radio Mirchi,Red FM,Vividh Bharati,", shown());
    }

    @Test
    public void searchFiltersTheCategoryByNameAndClearingShowsItAgain() {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Setting the query without submitting fires onQueryTextChange; the match ignores case.
        search.setQuery("fm", false);
        assertEquals("Big FM,Red FM,", shown());
        search.setQuery("", false);
        assertEquals("Big FM,Fever,Radio Mirchi,Red FM,Vividh Bharati,", shown());

        // The favourite filter and the search then apply together, leaving one station.
        row(0).findViewById(R.id.ivFav).performClick();
        ((ListView) main.findViewById(R.id.lvDrawer)).performItemClick(null, 1, 1);
        search.setQuery("fm", false);
        assertEquals("Big FM,", shown());
    }

    @Test
    public void drawerOpensTheOtherScreensAndBackClosesItFirst() {
        DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer counts as open at once; the first back only
        // closes it.
        drawerLayout.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        assertFalse(main.isFinishing());

        ListView drawer = main.findViewById(R.id.lvDrawer);
        Class<?>[] screens = {SavedProgramActivity.class, MyIntro.class, SettingsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Entries 2 to 4 start the three other screens; getNextStartedActivity takes each
            // intent off the queue.
            drawer.performItemClick(null, i + 2, i + 2);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        drawerLayout.closeDrawer(GravityCompat.START, false);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void recordAsksForTheMicrophoneThenRecordsIntoTheStorageFolderUntilTappedAgain() {
        // Without a grant the tap only asks, so no recorder exists yet.
        main.btnRecord.performClick();
        assertArrayEquals(new String[]{RECORD_AUDIO}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertNull(main.recorder);

        shadowOf(main.getApplication()).grantPermissions(RECORD_AUDIO);
        // Request code 1 is REQUEST_RECORD_AUDIO; the grant is made first so the result can start
        // recording.
        main.onRequestPermissionsResult(1, new String[]{RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowMediaRecorder recorder = shadowOf(main.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(MediaRecorder.OutputFormat.THREE_GPP, recorder.getOutputFormat());
        File file = new File(recorder.getOutputPath());
        // The folder name is the value of the storage_folder string.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "HindiRadio"), file.getParentFile());
        assertTrue(file.getParentFile().isDirectory());
        assertTrue(file.getName().endsWith(".3gpp"));
        assertEquals(main.getString(R.string.stop_record), main.btnRecord.getText().toString());

        // A second tap stops the recording, frees the recorder and reports the path.
        main.btnRecord.performClick();
        assertNull(main.recorder);
        assertEquals("Saved to " + file.getPath(), ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.record), main.btnRecord.getText().toString());
    }
}
