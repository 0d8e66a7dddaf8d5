package com.dalberen.wallpaper.deerdulalwallpaper;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A phone with Play services: Robolectric's emulated device has no genuine ones. */
@Implements(GoogleApiAvailability.class)
public class PlayServices {
    static int result = ConnectionResult.SUCCESS;

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return result;
    }
}
