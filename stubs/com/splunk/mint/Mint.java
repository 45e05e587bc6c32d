package com.splunk.mint;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Splunk Mint crash-reporting SDK, which no registry here serves. It only marks
 * the session as started in the log; nothing is reported anywhere.
 */
public class Mint {

    /**
     * The apiKey is ignored here; the real SDK uses it to report.
     */
    public static void initAndStartSession(Context context, String apiKey) {
        Log.i("Mint", "crash-reporting session started for " + context.getPackageName());
    }
}
