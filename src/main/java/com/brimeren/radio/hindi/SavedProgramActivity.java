/*
 * Lists the recordings found in the app's storage folder and plays them with one MediaPlayer,
 * offering play/pause, 5-second seeks, next/previous with wrap-around, and long-press delete.
 * songList, currentSongIndex and each entry's id are shared by all handlers: the entry being
 * played has id -1 and every other entry has its own position as its id. Each handler restores the
 * old entry's id, marks the new one, and then refreshes the adapter. playSong resets the player,
 * loads a file by index, starts it, and begins a 100 ms Handler loop that updates the seek bar and
 * time labels. Most user actions increment counter, which playSong uses to decide when to show an
 * interstitial ad.
 */
package com.brimeren.radio.hindi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brimeren.radio.hindi.adapter.SavedFileAdapter;
import com.brimeren.radio.hindi.utils.MySupportClass;
import com.brimeren.radio.hindi.utils.SongsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SavedProgramActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener {
    SavedFileAdapter adapter;
    private ImageButton ibBackward;
    private ImageButton ibForward;
    private ImageButton ibNext;
    private ImageButton ibPlay;
    private ImageButton ibPrevious;
    ListView lvFiles;
    PublisherInterstitialAd mPublisherInterstitialAd;
    MediaPlayer player;
    int pos;
    private SeekBar seekBarAudioFile;
    private TextView tvCurrentDuration;
    private TextView tvTotalDuration;
    MySupportClass utilities;
    /**
     * Seek steps in milliseconds, used by the forward and backward buttons.
     */
    private int seekForwardTime = 5000;
    private int seekBackwardTime = 5000;
    /**
     * Index into songList of the file that is loaded or was last played; it starts at 0 even
     * before anything has played.
     */
    private int currentSongIndex = 0;
    private Handler mHandler = new Handler();
    /**
     * Each entry's id mirrors its position, except for the playing entry, whose id is -1. The
     * delete handler renumbers ids after a removal to keep this rule.
     */
    ArrayList<SavedFile> songList = new ArrayList<>();
    /**
     * Counts user actions; playSong shows an interstitial when it finds 5 or more, then resets to
     * 1.
     */
    int counter = 1;
    /**
     * Reads the player's duration and position, writes them to the labels as timer text, sets the
     * seek bar to a percentage (playSong sets its max to 100), and then reposts itself every 100
     * ms until the callbacks are removed.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            long totalDuration = SavedProgramActivity.this.player.getDuration();
            long currentDuration = SavedProgramActivity.this.player.getCurrentPosition();
            SavedProgramActivity.this.tvTotalDuration.setText(SavedProgramActivity.this.utilities.milliSecondsToTimer(totalDuration));
            SavedProgramActivity.this.tvCurrentDuration.setText(SavedProgramActivity.this.utilities.milliSecondsToTimer(currentDuration));
            int progress = SavedProgramActivity.this.utilities.getProgressPercentage(currentDuration, totalDuration);
            SavedProgramActivity.this.seekBarAudioFile.setProgress(progress);
            SavedProgramActivity.this.mHandler.postDelayed(this, 100L);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        setContentView(R.layout.activity_saved_program);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The interstitial is loaded here so that it is ready when playSong first reaches the
        // counter threshold.
        this.mPublisherInterstitialAd = new PublisherInterstitialAd(this);
        this.mPublisherInterstitialAd.setAdUnitId(getResources().getString(R.string.publisher_interstitial_ad_unit_id));
        this.mPublisherInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // Loads a fresh ad once one is dismissed, so the next show() has something to
                // display.
                SavedProgramActivity.this.requestNewInterstitial();
            }
        });
        requestNewInterstitial();
        PublisherAdView mPublisherAdView = findViewById(R.id.adView);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        mPublisherAdView.loadAd(adRequest);
        this.ibPlay = findViewById(R.id.ibPlay);
        this.ibForward = findViewById(R.id.ibForward);
        this.ibBackward = findViewById(R.id.ibBackward);
        this.ibNext = findViewById(R.id.ibNext);
        this.ibPrevious = findViewById(R.id.ibPrevious);
        this.seekBarAudioFile = findViewById(R.id.songProgressBar);
        this.tvCurrentDuration = findViewById(R.id.tvCurrentDuration);
        this.tvTotalDuration = findViewById(R.id.tvTotalDuration);
        // The player and listeners are created before any handler can fire. onCompletion drives
        // auto-advance to the next file.
        this.player = new MediaPlayer();
        SongsManager songManager = new SongsManager();
        this.utilities = new MySupportClass(this);
        this.seekBarAudioFile.setOnSeekBarChangeListener(this);
        this.player.setOnCompletionListener(this);
        // SongsManager builds the list from the folder named by the storage_folder string
        // resource. The adapter is handed this same list.
        this.songList = songManager.getPlayList(getString(R.string.storage_folder));
        this.lvFiles = findViewById(R.id.lvFiles);
        this.adapter = new SavedFileAdapter(this, this.songList);
        this.lvFiles.setAdapter(this.adapter);
        this.lvFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Restores the previously current entry's id to its index, then marks the tapped
                // entry with -1 so the list reflects the new selection.
                SavedProgramActivity.this.songList.get(SavedProgramActivity.this.currentSongIndex).setId(SavedProgramActivity.this.currentSongIndex);
                SavedProgramActivity.this.songList.get(position).setId(-1);
                SavedProgramActivity.this.adapter.setSavedFiles(SavedProgramActivity.this.songList);
                SavedProgramActivity.this.adapter.notifyDataSetChanged();
                // The counter goes up before playSong, so this tap itself can trigger the ad. For
                // example, at counter 4 it becomes 5 and the interstitial shows.
                SavedProgramActivity.this.counter++;
                SavedProgramActivity.this.playSong(position);
                SavedProgramActivity.this.currentSongIndex = position;
            }
        });
        this.lvFiles.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is kept in a field because the dialog's button callback runs later,
                // after this method has returned.
                SavedProgramActivity.this.pos = position;
                new AlertDialog.Builder(SavedProgramActivity.this).setTitle("Delete File?").setMessage("Do you really want to delete this file?").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        SavedFile item = SavedProgramActivity.this.songList.get(SavedProgramActivity.this.pos);
                        // Deletion is tried in stages: the path as given, then its canonical path,
                        // and finally the app-private file with the same name. All three outcomes
                        // show the same toast.
                        File file = new File(item.getPath());
                        file.delete();
                        if (file.exists()) {
                            try {
                                file.getCanonicalFile().delete();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (file.exists()) {
                                SavedProgramActivity.this.getApplicationContext().deleteFile(file.getName());
                                Toast.makeText(SavedProgramActivity.this, "File deleted successfully", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(SavedProgramActivity.this, "File deleted successfully", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(SavedProgramActivity.this, "File deleted successfully", Toast.LENGTH_SHORT).show();
                        }
                        // The list entry is removed whichever branch ran, so the UI drops the item
                        // even if the file still exists. The current index and the ids of the
                        // items after it move down with their files.
                        SavedProgramActivity.this.songList.remove(SavedProgramActivity.this.pos);
                        // && binds tighter than ||, so the index moves down when a file before it
                        // was removed, or when the removed file left the index one past the end.
                        // Example with 4 files and current 3: deleting pos 1 gives 2, and deleting
                        // pos 3 leaves size 3 == current, which also gives 2.
                        if (SavedProgramActivity.this.currentSongIndex > SavedProgramActivity.this.pos || SavedProgramActivity.this.currentSongIndex == SavedProgramActivity.this.songList.size() && SavedProgramActivity.this.currentSongIndex > 0) {
                            SavedProgramActivity.this.currentSongIndex--;
                        }
                        // Entries after the removed one shift down by one, so their ids are
                        // rewritten to the new positions. The -1 entry is skipped so the playing
                        // marker survives. Example: deleting pos 1 from ids [0,1,-1,3] gives
                        // [0,1,2].
                        for (int i = SavedProgramActivity.this.pos; i < SavedProgramActivity.this.songList.size(); i++) {
                            if (SavedProgramActivity.this.songList.get(i).getId() != -1) {
                                SavedProgramActivity.this.songList.get(i).setId(i);
                            }
                        }
                        SavedProgramActivity.this.adapter.notifyDataSetChanged();
                        SavedProgramActivity.this.counter++;
                    }
                }).setNegativeButton(android.R.string.no, null).show();
                return true;
            }
        });
        this.ibPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // When playing, pause and give the current entry back its index id, so it no
                // longer carries the playing marker. The inner null check is reached only after
                // isPlaying() has already been called on the player.
                if (SavedProgramActivity.this.player.isPlaying()) {
                    if (SavedProgramActivity.this.player != null) {
                        SavedProgramActivity.this.player.pause();
                        SavedProgramActivity.this.ibPlay.setImageResource(R.drawable.ic_button_play);
                        if (!SavedProgramActivity.this.songList.isEmpty()) {
                            SavedProgramActivity.this.songList.get(SavedProgramActivity.this.currentSongIndex).setId(SavedProgramActivity.this.currentSongIndex);
                        }
                        SavedProgramActivity.this.adapter.setSavedFiles(SavedProgramActivity.this.songList);
                        SavedProgramActivity.this.adapter.notifyDataSetChanged();
                        SavedProgramActivity.this.counter++;
                        return;
                    }
                    return;
                }
                // Resuming uses start() on whatever the player already holds from the last
                // playSong, and marks the current entry -1 again.
                if (SavedProgramActivity.this.player != null && !SavedProgramActivity.this.songList.isEmpty()) {
                    SavedProgramActivity.this.player.start();
                    SavedProgramActivity.this.ibPlay.setImageResource(R.drawable.ic_button_pause);
                    SavedProgramActivity.this.songList.get(SavedProgramActivity.this.currentSongIndex).setId(-1);
                    SavedProgramActivity.this.adapter.setSavedFiles(SavedProgramActivity.this.songList);
                    SavedProgramActivity.this.adapter.notifyDataSetChanged();
                    SavedProgramActivity.this.counter++;
                }
            }
        });
        this.ibForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clamps to the end. For example, at 12000 ms of a 15000 ms file, 12000 + 5000
                // exceeds 15000, so it seeks to 15000.
                int currentPosition = SavedProgramActivity.this.player.getCurrentPosition();
                if (SavedProgramActivity.this.seekForwardTime + currentPosition <= SavedProgramActivity.this.player.getDuration()) {
                    SavedProgramActivity.this.player.seekTo(SavedProgramActivity.this.seekForwardTime + currentPosition);
                } else {
                    SavedProgramActivity.this.player.seekTo(SavedProgramActivity.this.player.getDuration());
                }
            }
        });
        this.ibBackward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clamps to the start. For example, at 3000 ms, 3000 - 5000 is negative, so it
                // seeks to 0.
                int currentPosition = SavedProgramActivity.this.player.getCurrentPosition();
                if (currentPosition - SavedProgramActivity.this.seekBackwardTime >= 0) {
                    SavedProgramActivity.this.player.seekTo(currentPosition - SavedProgramActivity.this.seekBackwardTime);
                } else {
                    SavedProgramActivity.this.player.seekTo(0);
                }
            }
        });
        this.ibNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Advances, or wraps to the first file after the last one. An empty list has nothing
                // to play.
                if (SavedProgramActivity.this.songList.isEmpty()) {
                    return;
                }
                if (SavedProgramActivity.this.currentSongIndex < SavedProgramActivity.this.songList.size() - 1) {
                    // playSong takes the target index directly, so it is called before
                    // currentSongIndex changes. The old entry's id is then restored from the index
                    // minus one.
                    SavedProgramActivity.this.playSong(SavedProgramActivity.this.currentSongIndex + 1);
                    SavedProgramActivity.this.currentSongIndex++;
                    SavedProgramActivity.this.songList.get(SavedProgramActivity.this.currentSongIndex - 1).setId(SavedProgramActivity.this.currentSongIndex - 1);
                    SavedProgramActivity.this.songList.get(SavedProgramActivity.this.currentSongIndex).setId(-1);
                } else {
                    // Wrap case. With 3 files and current 2, it plays index 0 and resets the last
                    // entry's id to 2.
                    SavedProgramActivity.this.playSong(0);
                    SavedProgramActivity.this.currentSongIndex = 0;
                    SavedProgramActivity.this.songList.get(SavedProgramActivity.this.songList.size() - 1).setId(SavedProgramActivity.this.songList.size() - 1);
                    SavedProgramActivity.this.songList.get(SavedProgramActivity.this.currentSongIndex).setId(-1);
                }
                SavedProgramActivity.this.adapter.setSavedFiles(SavedProgramActivity.this.songList);
                SavedProgramActivity.this.adapter.notifyDataSetChanged();
                SavedProgramActivity.this.counter++;
            }
        });
        this.ibPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Steps back, or wraps to the last file from the first one. An empty list has
                // nothing to play.
                if (SavedProgramActivity.this.songList.isEmpty()) {
                    return;
                }
                if (SavedProgramActivity.this.currentSongIndex > 0) {
                    // Mirrors next: play the earlier file first, then restore the id of the entry
                    // just left, which is at the index plus one.
                    SavedProgramActivity.this.playSong(SavedProgramActivity.this.currentSongIndex - 1);
                    SavedProgramActivity.this.currentSongIndex--;
                    SavedProgramActivity.this.songList.get(SavedProgramActivity.this.currentSongIndex + 1).setId(SavedProgramActivity.this.currentSongIndex + 1);
                    SavedProgramActivity.this.songList.get(SavedProgramActivity.this.currentSongIndex).setId(-1);
                } else {
                    // Wrap case. With 3 files and current 0, it plays index 2, marks it -1, and
                    // gives the first entry id 0 back.
                    SavedProgramActivity.this.playSong(SavedProgramActivity.this.songList.size() - 1);
                    SavedProgramActivity.this.currentSongIndex = SavedProgramActivity.this.songList.size() - 1;
                    SavedProgramActivity.this.songList.get(SavedProgramActivity.this.currentSongIndex).setId(-1);
                    SavedProgramActivity.this.songList.get(0).setId(0);
                }
                SavedProgramActivity.this.adapter.setSavedFiles(SavedProgramActivity.this.songList);
                SavedProgramActivity.this.adapter.notifyDataSetChanged();
                SavedProgramActivity.this.counter++;
            }
        });
    }

    /**
     * Checks the ad threshold, then reset, setDataSource, prepare and start, which is the order
     * MediaPlayer needs to load a new file. Only the button icon, the seek bar and the update loop
     * change here; callers update currentSongIndex and the ids. If loading throws, the exception
     * is printed and the UI is left as it was.
     */
    public void playSong(int songIndex) {
        // Once five or more actions have been counted, the interstitial is shown and the count
        // restarts at 1.
        if (this.counter >= 5) {
            this.mPublisherInterstitialAd.show();
            this.counter = 1;
        }
        try {
            this.player.reset();
            this.player.setDataSource(this.songList.get(songIndex).getPath());
            this.player.prepare();
            this.player.start();
            this.ibPlay.setImageResource(R.drawable.ic_button_pause);
            this.seekBarAudioFile.setProgress(0);
            // Progress is kept on a 0–100 scale to match the percentage written by the update
            // task.
            this.seekBarAudioFile.setMax(100);
            updateProgressBar();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call posts one more run of the update task, which then keeps reposting itself.
     */
    public void updateProgressBar() {
        this.mHandler.postDelayed(this.mUpdateTimeTask, 100L);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The periodic updates stop while the user drags, so the task does not move the thumb
        // under their finger.
        this.mHandler.removeCallbacks(this.mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Converts the 0–100 progress back into milliseconds of the current file's duration, seeks
        // there, and restarts the periodic updates.
        this.mHandler.removeCallbacks(this.mUpdateTimeTask);
        int totalDuration = this.player.getDuration();
        int currentPosition = this.utilities.progressToTimer(seekBar.getProgress(), totalDuration);
        this.player.seekTo(currentPosition);
        updateProgressBar();
    }

    /**
     * Auto-advance follows the same steps as the next button, including wrapping to index 0 after
     * the last file and counting toward the ad.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (this.songList.isEmpty()) {
            return;
        }
        if (this.currentSongIndex < this.songList.size() - 1) {
            playSong(this.currentSongIndex + 1);
            this.currentSongIndex++;
            this.songList.get(this.currentSongIndex - 1).setId(this.currentSongIndex - 1);
            this.songList.get(this.currentSongIndex).setId(-1);
        } else {
            playSong(0);
            this.currentSongIndex = 0;
            this.songList.get(this.songList.size() - 1).setId(this.songList.size() - 1);
            this.songList.get(this.currentSongIndex).setId(-1);
        }
        this.adapter.setSavedFiles(this.songList);
        this.adapter.notifyDataSetChanged();
        this.counter++;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Callbacks are removed before release, so the update task stops querying the player.
        this.mHandler.removeCallbacks(this.mUpdateTimeTask);
        this.player.release();
    }

    /**
     * Builds a default request and loads it into the interstitial. This is called at startup and
     * after each ad is closed.
     */
    private void requestNewInterstitial() {
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        this.mPublisherInterstitialAd.loadAd(adRequest);
    }
}
