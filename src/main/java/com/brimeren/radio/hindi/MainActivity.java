/*
 * Plays one internet radio station at a time and records the microphone to a file. onCreate wires
 * every control. Anything that changes what is shown goes through showRadios, which refills
 * shownRadios from radioArrayList by category and query and rebuilds the pager. play and stop
 * share one MediaPlayer and keep a single playing flag across radioArrayList, and showPlayState
 * reads that flag for the page on screen, so it must run after the flags change. A non-null
 * recorder marks a recording in progress, and the permission result leads back to startRecording.
 */
package com.brimeren.radio.hindi;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.brimeren.radio.hindi.adapter.RadioAdapter;
import com.brimeren.radio.hindi.adapter.RadioFragmentAdapter;
import com.brimeren.radio.hindi.database.DatabaseHandler;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Main screen: a pager of station pages with a play button for the shown one, a station list that
 * can be hidden, search, a drawer with the categories and the other screens, and recording.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Category values: showRadios shows every station for CATEGORY_ALL and treats any other value
     * as favourites only, keeping stations whose fav is 1.
     */
    static final String CATEGORY_ALL = "all";
    static final String CATEGORY_FAVOURITE = "favourite";
    private static final String RECORD_AUDIO = android.Manifest.permission.RECORD_AUDIO;
    /**
     * Request code that onRequestPermissionsResult matches to know the answer belongs to the
     * record button.
     */
    private static final int REQUEST_RECORD_AUDIO = 1;
    /**
     * Every station, as WelcomeActivity hands them over.
     */
    ArrayList<Radio> radioArrayList;
    /**
     * The stations of the category whose names match the search: the pager's pages and the list's
     * rows, by the same positions. The list adapter counts this very list, so it is only refilled.
     */
    ArrayList<Radio> shownRadios = new ArrayList<>();
    String category = CATEGORY_ALL;
    /**
     * An empty query matches every name, since any string contains "".
     */
    String query = "";
    DrawerLayout drawerLayout;
    ViewPager pager;
    ListView lvRadio;
    RadioAdapter radioAdapter;
    ImageButton ibPlay;
    Button btnRecord;
    /**
     * One player for the whole screen: it is reset between stations so it can be reused, and
     * released only in onDestroy.
     */
    MediaPlayer player = new MediaPlayer();
    /**
     * Null while not recording; the record button uses this to choose between starting and
     * stopping.
     */
    MediaRecorder recorder;
    /**
     * Kept from start to stop so the saved toast can name the file.
     */
    String recordPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(toggle);
        // Draws the drawer icon in the state the drawer already has.
        toggle.syncState();
        // The launching intent must carry this list; every loop over the stations reads it.
        radioArrayList = getIntent().getParcelableArrayListExtra("radio_array");

        pager = findViewById(R.id.pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swiping can land on a station other than the playing one, so the icon is
                // recomputed for the new page.
                showPlayState();
            }
        });
        lvRadio = findViewById(R.id.lvRadio);
        radioAdapter = new RadioAdapter(this, shownRadios);
        lvRadio.setAdapter(radioAdapter);
        lvRadio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List rows and pager pages share positions because both come from shownRadios, so
                // row 3 is page 3.
                pager.setCurrentItem(position);
                play(shownRadios.get(position));
            }
        });
        findViewById(R.id.btnList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lvRadio.setVisibility(lvRadio.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Runs once prepareAsync in play has finished, so play returns at once and sound
                // starts later.
                mediaPlayer.start();
            }
        });
        ibPlay = findViewById(R.id.ibPlay);
        ibPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no station matching, getCurrentItem would still be 0 and get would throw.
                if (shownRadios.isEmpty()) {
                    return;
                }
                Radio radio = shownRadios.get(pager.getCurrentItem());
                // The flag of the shown station decides: if it is playing, everything stops;
                // otherwise play switches to it, even while another station plays.
                if (radio.getPlaying() == 1) {
                    stop();
                } else {
                    play(radio);
                }
            }
        });

        btnRecord = findViewById(R.id.btnRecord);
        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recorder != null) {
                    stopRecording();
                } else if (ContextCompat.checkSelfPermission(MainActivity.this, RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    startRecording();
                } else {
                    // On a grant, onRequestPermissionsResult starts the recording; a refusal
                    // leaves the button as it was.
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
                }
            }
        });

        ListView lvDrawer = findViewById(R.id.lvDrawer);
        lvDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closed first so the drawer does not cover the new category or the screen on
                // return.
                drawerLayout.closeDrawer(GravityCompat.START);
                // In the order of the string array drawer_items.
                switch (position) {
                    case 0:
                        showCategory(CATEGORY_ALL);
                        break;
                    case 1:
                        showCategory(CATEGORY_FAVOURITE);
                        break;
                    case 2:
                        startActivity(new Intent(MainActivity.this, SavedProgramActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(MainActivity.this, MyIntro.class));
                        break;
                    // Position 4 and anything past it open the settings.
                    default:
                        startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                }
            }
        });
        // WelcomeActivity has flagged the favourites already.
        showRadios();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                // False leaves submit to the SearchView itself; filtering has already happened on
                // each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Every keystroke refilters, and clearing the field to "" brings the whole
                // category back.
                query = text;
                showRadios();
                return true;
            }
        });
        return true;
    }

    void showCategory(String category) {
        // Set before showRadios runs, which reads it.
        this.category = category;
        // A player page may flag the station it unparcelled, not this list's, so the table is read.
        DatabaseHandler db = new DatabaseHandler(this);
        // Example: if the table holds ids 1 and 2, those two stations get fav 1 and every other
        // gets 0, overwriting whatever flags these objects carried.
        ArrayList<Integer> favouriteRadios = db.getFavouriteRadios();
        // The handler is only needed for this read.
        db.close();
        for (Radio radio : radioArrayList) {
            radio.setFav(favouriteRadios.contains(radio.getId()) ? 1 : 0);
        }
        showRadios();
    }

    /**
     * Refills the shown stations from the category and the search, and gives the pager a new
     * adapter, since its page count is fixed when it is built.
     */
    void showRadios() {
        shownRadios.clear();
        for (Radio radio : radioArrayList) {
            // Both sides are lowercased in the default locale, so a query of "fm" matches a name
            // containing "FM".
            if ((CATEGORY_ALL.equals(category) || radio.getFav() == 1)
                    && radio.getName().toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()))) {
                shownRadios.add(radio);
            }
        }
        // The list adapter holds shownRadios itself, so a notify is enough for its rows.
        radioAdapter.notifyDataSetChanged();
        // The pager gets its own copy of the list, so its pages keep their stations when
        // shownRadios is refilled later; the Radio objects inside are still shared.
        pager.setAdapter(new RadioFragmentAdapter(getSupportFragmentManager(), shownRadios.size(), new ArrayList<>(shownRadios), category));
        // The rebuilt pager may show a different station, so the icon follows.
        showPlayState();
    }

    /**
     * The play button shows pause while the shown station is the one playing.
     */
    void showPlayState() {
        // An empty list shows the play icon, since there is no station to be playing.
        boolean playing = !shownRadios.isEmpty() && shownRadios.get(pager.getCurrentItem()).getPlaying() == 1;
        ibPlay.setImageResource(playing ? R.drawable.ic_button_pause : R.drawable.ic_button_play);
    }

    void play(Radio radio) {
        // Cleared over radioArrayList, not shownRadios, so a station hidden by the search or
        // category cannot stay flagged; shownRadios holds the same objects, so the list sees the
        // change.
        for (Radio other : radioArrayList) {
            other.setPlaying(0);
        }
        radio.setPlaying(1);
        try {
            // setDataSource is only allowed on an idle player, so reset comes first whether it was
            // playing, preparing or stopped.
            player.reset();
            player.setDataSource(radio.getUrl());
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Rows redraw to move the playing mark to the new station.
        radioAdapter.notifyDataSetChanged();
        showPlayState();
    }

    void stop() {
        // reset, not release, stops the sound and leaves the player usable for the next play.
        player.reset();
        for (Radio radio : radioArrayList) {
            radio.setPlaying(0);
        }
        radioAdapter.notifyDataSetChanged();
        showPlayState();
    }

    /**
     * Records the microphone into the storage folder that the recorded files screen lists.
     */
    void startRecording() {
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.storage_folder));
        // Its result is ignored: after the first recording the folder already exists.
        folder.mkdirs();
        // The clock is formatted to the second in Locale.US so the digits stay ASCII on any
        // device; two recordings started in the same second get the same path.
        recordPath = new File(folder, new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date()) + ".3gpp").getPath();
        recorder = new MediaRecorder();
        // MediaRecorder requires this order: source, then format, then encoder and output file,
        // then prepare, then start.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(recordPath);
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            return;
        }
        recorder.start();
        btnRecord.setText(R.string.stop_record);
    }

    void stopRecording() {
        // Callers only call this while a recorder exists; stop finishes the file before release
        // frees the recorder.
        recorder.stop();
        recorder.release();
        recorder = null;
        btnRecord.setText(R.string.record);
        // recording_saved formats the path into the message.
        Toast.makeText(this, getString(R.string.recording_saved, recordPath), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request was cancelled; only the first entry matters,
        // since one permission was asked.
        if (requestCode == REQUEST_RECORD_AUDIO && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the screen when the drawer is already
        // shut.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recording still running is finished so the file is kept, with the same toast as on a
        // tap.
        if (recorder != null) {
            stopRecording();
        }
        // The player is not used after this point.
        player.release();
    }
}
