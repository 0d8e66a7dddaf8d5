package com.dalberen.wallpaper.deerdulalwallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

/**
 * The pre-ad screen. It shows the "haadiya" text for "amplifiers" milliseconds, then returns
 * RESULT_OK so that the opener's onActivityResult shows the ad.
 */
public class organizers extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("haadiya"));
        setContentView(text);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, getIntent().getLongExtra("amplifiers", 0));
    }
}
