/*
 * welcome() sets up WelcomeActivity, runs what it posted to the main looper and returns the intent
 * it started, and launch() and start() both hand that intent to a MainActivity. start() then
 * prints the action bar title, the radioName text and one "id. name" line per list row, or only
 * the latest toast when WelcomeActivity started nothing.
 */
package com.brimeren.radio.hindi;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the README's start (mvn -B -q test -Dtest=Start): launches WelcomeActivity
 * as Android would, follows the intent it starts into MainActivity and prints the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * WelcomeActivity's intent, or null when it stayed.
     */
    static Intent welcome() {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        // Idling runs work posted to the main looper, such as the database listener's reply;
        // without it no intent has been started yet.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(welcome).getNextStartedActivity();
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class, welcome()).setup().get();
    }

    @Test
    public void start() {
        Intent intent = welcome();
        if (intent == null) {
            System.out.println("WelcomeActivity stayed: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        System.out.println(main.getSupportActionBar().getTitle());
        TextView shown = main.findViewById(R.id.radioName);
        System.out.println("Player: " + shown.getText());
        ListView list = main.findViewById(R.id.lvRadio);
        for (int i = 0; i < list.getCount(); i++) {
            // Rows come straight from the adapter with no view to reuse, so every position prints
            // whether or not the list has laid it out.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println(((TextView) row.findViewById(R.id.tvId)).getText() + ". "
                    + ((TextView) row.findViewById(R.id.tvName)).getText());
        }
    }
}
