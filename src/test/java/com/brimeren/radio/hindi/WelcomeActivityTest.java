/*
 * Runs WelcomeActivity on three paths: a readable database leads to MainActivity with the
 * stations, an absent network shows a dialog whose OK button finishes the activity, and an
 * unreadable database shows a toast and keeps the activity open. Each test idles the main looper
 * after setup because the database reply is posted there. The After hook resets the file property
 * so that later tests read the default file again.
 */
package com.brimeren.radio.hindi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.brimeren.radio.hindi.database.DatabaseHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    @After
    public void clearDatabaseFile() {
        System.clearProperty("firebase.database.file");
    }

    @Test
    public void opensMainWithStationsInNameOrderAndFavouritesFlagged() {
        // Station 1 is marked favourite before launch; in the expected list below, only Radio
        // Mirchi carries flag 1.
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.addFav(1);
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        // The version label is checked before idling, so it must be set during setup and must not
        // wait for the database.
        assertEquals("Version 2.0", ((TextView) welcome.findViewById(R.id.tvVersion)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<Radio> radios = intent.getParcelableArrayListExtra("radio_array");
        StringBuilder names = new StringBuilder();
        for (Radio radio : radios) {
            names.append(radio.getName()).append(radio.getFav()).append(',');
        }
        // Stations come in name order with getFav appended, so index 2 below is Radio Mirchi.
        assertEquals("Big FM0,Fever0,Radio Mirchi1,Red FM0,Vividh Bharati0,", names.toString());
        assertEquals("https://stream.example.com/mirchi", radios.get(2).getUrl());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void noConnectionAsksToCheckItAndOkLeaves() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the activity must treat as no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(welcome.getString(R.string.check_connection), shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // Idling after the click lets work queued by the button run before isFinishing is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void unreadableDatabaseSaysTryLaterAndStays() {
        // No such file makes the Scanner in DatabaseReference throw, so the listener gets
        // onCancelled.
        System.setProperty("firebase.database.file", "no-such-file.json");
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(welcome.getString(R.string.try_later), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(welcome.isFinishing());
    }
}
