package com.dalberen.wallpaper.deerdulalwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The in-app page for the result screen's first button: the link "siraj" + "cares" in a WebView.
 */
public class england extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("varying", Context.MODE_PRIVATE);
        WebView page = new WebView(this);
        setContentView(page);
        page.loadUrl(prefs.getString("siraj", "") + prefs.getString("cares", ""));
    }
}
