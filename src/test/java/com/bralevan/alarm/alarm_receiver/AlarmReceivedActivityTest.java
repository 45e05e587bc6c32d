/*
 * Starts the ringing activity with a given intent and checks the MediaPlayer it creates: which
 * source it plays, on which audio stream, and in which state it ends. The @Before setup makes
 * every source playable. It also keeps the player created most recently in lastPlayer, which is
 * why each test inspects lastPlayer right after the activity is built.
 */
package com.bralevan.alarm.alarm_receiver;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.provider.Settings;

import com.bralevan.alarm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceivedActivityTest {

    /**
     * Set by the create listener each time a MediaPlayer is made, so it holds the newest player
     * only.
     */
    private MediaPlayer lastPlayer;

    /** The device plays any audio source it is given, as a one-minute sound. */
    @Before
    public void setUpDevicePlayer() {
        // Each source gets a 60,000 ms duration and no preparation delay, so setting a source
        // never fails unless an exception is added for it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = player);
    }

    private Activity ring(Intent intent) {
        return Robolectric.buildActivity(AlarmReceivedActivity.class, intent).setup().get();
    }

    private static DataSource source(android.net.Uri uri) {
        // Builds the source the same way the shadow does, so it compares equal to getDataSource().
        return DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri);
    }

    @Test
    public void theChosenAudioFilePlaysUntilTheStopAreaIsTapped() {
        Activity activity = ring(new Intent().putExtra("mediaId", 5));
        MediaPlayer player = lastPlayer;
        // mediaId 5 becomes the external audio content URI with 5 appended.
        assertEquals(source(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 5)),
                shadowOf(player).getDataSource());
        assertEquals(State.STARTED, shadowOf(player).getState());
        assertEquals(AudioManager.STREAM_ALARM, shadowOf(player).getTheAudioStreamType());

        activity.findViewById(R.id.alarm_received_stop_alarm_layout).performClick();
        // Tapping the stop area takes the player to END, its released state, and finishes the
        // activity.
        assertEquals(State.END, shadowOf(player).getState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAFileTheDefaultAlarmTonePlaysElseTheBundledTone() {
        ring(new Intent());
        // With no mediaId extra, the default alarm alert URI is played.
        assertEquals(source(Settings.System.DEFAULT_ALARM_ALERT_URI), shadowOf(lastPlayer).getDataSource());
        assertEquals(State.STARTED, shadowOf(lastPlayer).getState());

        // Setting the default tone now throws IOException, so the activity must fall back to
        // another source and still start playing.
        ShadowMediaPlayer.addException(source(Settings.System.DEFAULT_ALARM_ALERT_URI), new IOException("no tone"));
        ring(new Intent());
        assertNotEquals(source(Settings.System.DEFAULT_ALARM_ALERT_URI), shadowOf(lastPlayer).getDataSource());
        assertEquals(State.STARTED, shadowOf(lastPlayer).getState());
    }

    @Test
    public void leavingWithBackStopsAndReleasesThePlayer() {
        ActivityController<AlarmReceivedActivity> screen =
                Robolectric.buildActivity(AlarmReceivedActivity.class, new Intent().putExtra("mediaId", 5)).setup();
        // Back press followed by teardown of the activity must leave the player released.
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        assertEquals(State.END, shadowOf(lastPlayer).getState());
    }
}
