/*
 * Shows an about screen: onCreate inflates the layout, then setupViews makes the toolbar's up
 * arrow close the screen and writes the app name plus the installed version name into a text view.
 */
package com.obbenex.weather.underground.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.obbenex.weather.underground.R;

public class AboutusActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView versionText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        setupViews();
    }

    public void setupViews() {
        // Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("About Us");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller sees a successful result when the user leaves by the up arrow.
                setResult(RESULT_OK);
                finish();
            }
        });

        versionText = (TextView) findViewById(R.id.tvappname);

        try {
            // Looking up this app's own package with flags 0 gives the manifest versionName, so a
            // version "1.2" produces text like "<app name> (V 1.2)".
            String versionname = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionText.setText(getResources().getString(R.string.app_name) + " (V "+versionname+")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }
}
