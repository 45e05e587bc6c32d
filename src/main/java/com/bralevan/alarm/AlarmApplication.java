/*
 * Starts a Mint session once when the app process starts, before any screen opens.
 */
package com.bralevan.alarm;

import android.app.Application;

import com.splunk.mint.Mint;

public class AlarmApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
    }
}
