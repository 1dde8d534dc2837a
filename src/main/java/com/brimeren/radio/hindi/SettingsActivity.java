/*
 * Shows the app's info screen, with a version line, a support link that opens a mail chooser, and
 * a social page link. The two support views call sendFeedback. The two social views route to this
 * activity's own onClick, which tries the native app URI first and falls back to a web URL if
 * starting it throws. The Up button in the action bar goes back.
 */
package com.brimeren.radio.hindi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String MyPREFERENCES = "BanglaTunePref";
    public static final String NOTIFICATION_KEY = "push_notification";
    int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setupActionBar();
        TextView tvVersion = findViewById(R.id.textView);
        // The version_name resource is a format string, and "2.0" is filled into it here.
        tvVersion.setText(String.format(getResources().getString(R.string.version_name), "2.0"));
        TextView tvFacebookText = findViewById(R.id.tvFacebookText);
        // Both social views share this activity's onClick, so tapping either one opens the same
        // page.
        tvFacebookText.setOnClickListener(this);
        TextView tvFacebookTitle = findViewById(R.id.tvFacebookTitle);
        tvFacebookTitle.setOnClickListener(this);
        TextView tvSupportText = findViewById(R.id.tvSupportText);
        tvSupportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsActivity.this.sendFeedback();
            }
        });
        TextView tvSupportTitle = findViewById(R.id.tvSupportTitle);
        tvSupportTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsActivity.this.sendFeedback();
            }
        });
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the bar shows no menu items beyond Up.
        return true;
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

    /**
     * The recipient comes from the support_mail resource, and the subject joins the app name and
     * version. The chooser lets the user pick which app sends the message.
     */
    void sendFeedback() {
        Intent Email = new Intent(Intent.ACTION_SEND);
        Email.setType("text/email");
        Email.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.support_mail)});
        Email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " (v 2.0) User Feedback");
        Email.putExtra(Intent.EXTRA_TEXT, "Dear Admin,\n");
        startActivity(Intent.createChooser(Email, "Send Feedback:"));
    }

    @Override
    public void onClick(View view) {
        // Opens the page in the Facebook app, or in the browser if the app can't handle it
        try {
            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
            // If no installed app handles this URI scheme, startActivity throws and the catch
            // opens the web address in a browser instead.
            startActivity(in);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/example.radio")));
        }
    }
}
