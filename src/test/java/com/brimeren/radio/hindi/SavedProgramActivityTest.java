/*
 * Robolectric tests for the recorded files screen. Each test seeds the storage folder with three
 * empty .3gpp files and one .txt file, registers the .3gpp paths with the shadow player as 60 s
 * long and ready at once, and opens the screen from drawer entry 2. The tests then tap rows and
 * buttons, long-press to delete, and check the player's data source, the id marks in songList and
 * the rows. assertPlaying checks the rule the screen keeps: the playing file has id -1 and every
 * other file has its own index.
 */
package com.brimeren.radio.hindi;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import static com.brimeren.radio.hindi.MainActivityTest.icon;
import static com.brimeren.radio.hindi.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SavedProgramActivityTest {
    SavedProgramActivity saved;

    @Before
    public void recordThreeFilesAndOpenTheScreen() throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "HindiRadio");
        folder.mkdirs();
        // Not a recording, so it must be left out of the list.
        new File(folder, "notes.txt").createNewFile();
        for (String name : new String[]{"morning", "evening", "night"}) {
            File file = new File(folder, name + ".3gpp");
            file.createNewFile();
            // A preparation delay of 0 lets playback start without idling the looper.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        saved = Robolectric.buildActivity(SavedProgramActivity.class, MainActivityTest.openFromDrawer(2)).setup().get();
    }

    void delete(int position) {
        // The long-press listener is called directly; the dialog's positive button confirms, and
        // idling runs whatever the deletion posted.
        saved.lvFiles.getOnItemLongClickListener().onItemLongClick(saved.lvFiles, null, position, position);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    View row(int position) {
        return saved.lvFiles.getAdapter().getView(position, null, saved.lvFiles);
    }

    void assertPlaying(int index) {
        assertEquals(DataSource.toDataSource(saved.songList.get(index).getPath()), shadowOf(saved.player).getDataSource());
        assertTrue(saved.player.isPlaying());
        for (int i = 0; i < saved.songList.size(); i++) {
            assertEquals(i == index ? -1 : i, saved.songList.get(i).getId());
        }
    }

    @Test
    public void listsTheRecordingsAndPlaysAndPausesTheTappedOne() {
        HashSet<String> names = new HashSet<>();
        // The order of the files is not fixed, so names are compared as a set.
        for (int i = 0; i < saved.lvFiles.getCount(); i++) {
            // Numbers are shown one-based, from 1 up to the number of rows.
            assertEquals(String.valueOf(i + 1), ((TextView) row(i).findViewById(R.id.tvId)).getText().toString());
            names.add(((TextView) row(i).findViewById(R.id.tvName)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("morning", "evening", "night")), names);

        saved.lvFiles.performItemClick(null, 1, 1);
        assertPlaying(1);
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.equalizer_view).getVisibility());
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.tvId).getVisibility());
        assertEquals(R.drawable.ic_button_pause, icon(saved.findViewById(R.id.ibPlay)));

        // Pause keeps the file but gives it back its index; a second tap resumes the same file.
        saved.findViewById(R.id.ibPlay).performClick();
        assertFalse(saved.player.isPlaying());
        assertEquals(1, saved.songList.get(1).getId());
        assertEquals(R.drawable.ic_button_play, icon(saved.findViewById(R.id.ibPlay)));
        saved.findViewById(R.id.ibPlay).performClick();
        assertPlaying(1);
    }

    @Test
    public void skipsClampToTheTrackAndNextPreviousAndCompletionWrap() {
        saved.lvFiles.performItemClick(null, 2, 2);
        ShadowMediaPlayer player = shadowOf(saved.player);
        // Skips move 5000 ms and clamp to the track: forward from 58000 stops at the 60000 end,
        // back from 3000 stops at 0, and forward from 3000 reaches 8000.
        player.setCurrentPosition(58000);
        saved.findViewById(R.id.ibForward).performClick();
        assertEquals(60000, player.getPendingSeek());
        player.setCurrentPosition(3000);
        saved.findViewById(R.id.ibBackward).performClick();
        assertEquals(0, player.getPendingSeek());
        saved.findViewById(R.id.ibForward).performClick();
        assertEquals(8000, player.getPendingSeek());

        // Next from the last index wraps to 0, previous from 0 wraps to 2, and completion advances
        // like next.
        saved.findViewById(R.id.ibNext).performClick();
        assertPlaying(0);
        saved.findViewById(R.id.ibPrevious).performClick();
        assertPlaying(2);
        saved.findViewById(R.id.ibPrevious).performClick();
        assertPlaying(1);
        saved.onCompletion(saved.player);
        assertPlaying(2);
        saved.onCompletion(saved.player);
        assertPlaying(0);

        SeekBar seekBar = saved.findViewById(R.id.songProgressBar);
        // Seeking to 50 of 100 on a 60000 ms track lands at 30000, shown as "0:30" once the
        // progress update has run.
        saved.onStartTrackingTouch(seekBar);
        seekBar.setProgress(50);
        saved.onStopTrackingTouch(seekBar);
        idle(100);
        assertEquals("0:30", ((TextView) saved.findViewById(R.id.tvCurrentDuration)).getText().toString());
        assertEquals("1:00", ((TextView) saved.findViewById(R.id.tvTotalDuration)).getText().toString());
    }

    @Test
    public void longPressAsksThenDeletesTheFileAndItsRow() {
        SavedFile first = saved.songList.get(0);
        delete(0);

        // The file is gone from disk, from songList and from the rows.
        assertFalse(new File(first.getPath()).exists());
        assertEquals(2, saved.lvFiles.getCount());
        assertFalse(saved.songList.contains(first));
    }

    @Test
    public void deletingKeepsTheNumbersAndThePlayingMarkOnTheirFiles() {
        // With index 2 playing, deleting index 0 moves it to index 1, still marked, and the
        // remaining rows are renumbered from 1.
        saved.lvFiles.performItemClick(null, 2, 2);
        delete(0);
        assertPlaying(1);
        assertEquals("1", ((TextView) row(0).findViewById(R.id.tvId)).getText().toString());

        // After the playing file is deleted, a tap on play leaves the player stopped, while next
        // starts index 0.
        delete(1);
        saved.findViewById(R.id.ibPlay).performClick();
        assertFalse(saved.player.isPlaying());
        saved.findViewById(R.id.ibNext).performClick();
        assertPlaying(0);

        // With no files left, play leaves the player stopped and completion must not throw.
        delete(0);
        saved.findViewById(R.id.ibPlay).performClick();
        assertFalse(saved.player.isPlaying());
        saved.onCompletion(saved.player);
    }

    @Test
    public void anEmptyFolderLeavesPlayNextAndPreviousIdle() {
        for (SavedFile file : saved.songList) {
            new File(file.getPath()).delete();
        }
        // Rebuilt without an intent after the folder is emptied, so the screen starts with no
        // files.
        saved = Robolectric.buildActivity(SavedProgramActivity.class).setup().get();
        for (int button : new int[]{R.id.ibPlay, R.id.ibNext, R.id.ibPrevious}) {
            saved.findViewById(button).performClick();
        }
        assertFalse(saved.player.isPlaying());
        assertEquals(R.drawable.ic_button_play, icon(saved.findViewById(R.id.ibPlay)));
    }

    @Test
    public void rowsFollowTheFileListLastSet() {
        // The adapter must count the list last passed to setSavedFiles.
        saved.adapter.setSavedFiles(new ArrayList<>(saved.songList.subList(0, 1)));
        assertEquals(1, saved.adapter.getCount());
    }
}
