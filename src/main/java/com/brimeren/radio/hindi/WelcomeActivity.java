/*
 * Builds the station list for the main screen. Favourite station ids are read from the local
 * database first. If the device is online, the "station" node in Firebase is read once and each
 * child becomes a Radio, marked as a favourite when its id is stored. The list is then sorted by
 * name and handed to MainActivity, and this screen closes. Offline, a dialog asks the user to
 * check the connection and leaves the screen on confirm.
 */
package com.brimeren.radio.hindi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.brimeren.radio.hindi.database.DatabaseHandler;
import com.brimeren.radio.hindi.utils.MySupportClass;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import io.vov.vitamio.Vitamio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class WelcomeActivity extends AppCompatActivity {
    ArrayList<Radio> radioArrayList = new ArrayList<>();
    ArrayList<Integer> favouriteRadios = new ArrayList<>();
    MySupportClass detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        Vitamio.isInitialized(this);
        TextView tvVersion = findViewById(R.id.tvVersion);
        tvVersion.setText(String.format(getResources().getString(R.string.version_name),
                "2.0"));
        DatabaseHandler db = new DatabaseHandler(this);
        // Read before the network request so the callback can mark favourites; the helper is
        // closed at once because only this list is needed.
        favouriteRadios = db.getFavouriteRadios();
        db.close();
        detector = new MySupportClass(this);
        if (detector.isConnectingToInternet()) {
            DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference("station");
            // A single-value listener fires once with the whole node and is then dropped, so later
            // changes in Firebase do not reach this screen.
            dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        Radio radio = postSnapshot.getValue(Radio.class);
                        int fav = 0;
                        // The int id is boxed and matched by value against the stored ids; fav
                        // ends as 1 or 0, the flag RadioAdapter reads to draw the heart.
                        if (favouriteRadios.contains(radio.getId()))
                            fav = 1;
                        radio.setFav(fav);
                        radioArrayList.add(radio);
                    }
                    // String.compareTo is case-sensitive, so for example "Zee" sorts before "aaj".
                    Collections.sort(radioArrayList, new Comparator<Radio>() {
                        @Override
                        public int compare(Radio o1, Radio o2) {
                            return o1.name.compareTo(o2.name);
                        }
                    });
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    intent.putParcelableArrayListExtra("radio_array", radioArrayList);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    // Finishing removes this screen from the back stack, so pressing back in
                    // MainActivity does not return here.
                    finish();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // A cancelled read only shows a toast; the screen stays open and nothing
                    // retries.
                    Toast.makeText(WelcomeActivity.this,
                            getResources().getString(R.string.try_later), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.check_connection))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    }).show();
        }
    }
}
