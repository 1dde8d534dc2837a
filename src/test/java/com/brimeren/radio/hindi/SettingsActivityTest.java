/*
 * Drives SettingsActivity, opened with the intent MainActivityTest.openFromDrawer(4) returns,
 * through its clicks in one pass: the version label, both support views, both Facebook views, then
 * the home item. Each click is checked by taking the next started intent, so the steps rely on
 * running in this order and on each click starting exactly one activity.
 */
package com.brimeren.radio.hindi;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Test
    public void showsTheVersionOpensFacebookAndTheFeedbackMailAndGoesBack() {
        SettingsActivity about = Robolectric.buildActivity(SettingsActivity.class, MainActivityTest.openFromDrawer(4)).setup().get();
        assertEquals("Version 2.0", ((TextView) about.findViewById(R.id.textView)).getText().toString());

        for (int id : new int[]{R.id.tvSupportTitle, R.id.tvSupportText}) {
            about.findViewById(id).performClick();
            // getNextStartedActivity removes the intent it returns, so the second loop pass sees
            // only the intent from its own click.
            Intent chooser = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertArrayEquals(new String[]{"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
            assertEquals("Hindi Radio (v 2.0) User Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        }

        about.findViewById(R.id.tvFacebookTitle).performClick();
        assertEquals("fb://page/000000000000000", shadowOf(about).getNextStartedActivity().getDataString());
        // Without the Facebook app only a browser takes the page.
        shadowOf(about.getApplication()).checkActivities(true);
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/example.radio"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        shadowOf(about.getPackageManager()).addResolveInfoForIntent(browser, info);
        about.findViewById(R.id.tvFacebookText).performClick();
        assertEquals(browser.getDataString(), shadowOf(about).getNextStartedActivity().getDataString());

        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
