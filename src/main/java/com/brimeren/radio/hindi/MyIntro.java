/*
 * Shows a seven-slide help walkthrough of the player's controls, built on the AppIntro2 library,
 * and closes itself when the user skips or finishes. onCreate colours the status bar, asks for the
 * phone-state permission, then adds the slides in the order they are shown. The skip and done
 * callbacks both end in onBackPressed, so the walkthrough returns to whatever screen opened it.
 */
package com.brimeren.radio.hindi;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.github.paolorotolo.appintro.AppIntro2;
import com.github.paolorotolo.appintro.AppIntroFragment;

public class MyIntro extends AppIntro2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor only exists from API 21 (Lollipop), so older devices keep the default
        // bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        // The second argument ties the library's permission request to slide position 2, rather
        // than asking the moment the activity opens.
        askForPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE}, 2);
        // Slides appear in the order they are added; each one uses colorPrimary as its background.
        addSlide(AppIntroFragment.newInstance("Swipe Left or Right", "To change radio station in player swipe left or right and tap on play button.", R.drawable.help_swipe, ContextCompat.getColor(this, R.color.colorPrimary)));
        addSlide(AppIntroFragment.newInstance("Show/Hide List ", "To show or hide radio list tap this button", R.drawable.help_hide_list, ContextCompat.getColor(this, R.color.colorPrimary)));
        addSlide(AppIntroFragment.newInstance("Drawer Menu ", "To get categories and other menu tap this button", R.drawable.help_drawer, ContextCompat.getColor(this, R.color.colorPrimary)));
        addSlide(AppIntroFragment.newInstance("Search Stations", "Easily search for your desired stations", R.drawable.help_search, ContextCompat.getColor(this, R.color.colorPrimary)));
        addSlide(AppIntroFragment.newInstance("Add/Remove Favourite stations", "To add any station as your favourite station tap here. You can also tap again to remove from your favourite list.", R.drawable.help_favorite, ContextCompat.getColor(this, R.color.colorPrimary)));
        addSlide(AppIntroFragment.newInstance("Recorded Audio", "You can record audio using your phone Microphone by pressing this button.", R.drawable.help_record, ContextCompat.getColor(this, R.color.colorPrimary)));
        addSlide(AppIntroFragment.newInstance("Play Recorded File", "To play or delete recorded file, use this menu.", R.drawable.help_saved_file, ContextCompat.getColor(this, R.color.colorPrimary)));
        // Turns on the library's progress (next/done) button.
        setProgressButtonEnabled(true);
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        // The superclass handler runs first, and then onBackPressed closes this activity.
        onBackPressed();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // Same exit path as skip: finishing the walkthrough just goes back.
        onBackPressed();
    }
}
