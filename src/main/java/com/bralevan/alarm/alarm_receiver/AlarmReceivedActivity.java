/*
 * Shows a full-screen alarm screen that plays a sound until the user taps the stop area or the
 * activity is destroyed. initView reads the media id from the launching intent and builds a
 * MediaPlayer on the alarm stream. It starts that player and wires the stop area to stop it,
 * release it and finish. A positive id plays that device audio entry, otherwise a system default
 * sound; if preparing fails with one of two caught exceptions, a bundled resource plays instead.
 */
package com.bralevan.alarm.alarm_receiver;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bralevan.alarm.R;

import java.io.IOException;

/**
 * This activity will be shown while the alarm is ringing.
 */
public class AlarmReceivedActivity extends Activity {

    /**
     * Holds the "mediaId" extra: -1 when the extra is absent and 0 if there was no intent; any
     * value of 0 or less selects a system default sound.
     */
    private int mediaId;
    /**
     * Shared with the stop listener, which releases it, and with onDestroy, which releases it
     * again.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A window feature must be requested before setContentView adds content, so these calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_received);

        initView();
    }

    /**
     * Leaving by back instead of the stop area also lets the player go, which stops the sound.
     */
    @Override
    protected void onDestroy() {
        releaseMediaPlayer(mediaPlayer);
        super.onDestroy();
    }

    private void initView() {
        getIntentValue();

        FrameLayout stopAlarmLayout = (FrameLayout) findViewById(R.id.alarm_received_stop_alarm_layout);
        mediaPlayer = getMediaForAlarmRingtone();
        startMediaPlayer(mediaPlayer);
        stopAlarmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops only a player still playing; finish then leads on to onDestroy.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                releaseMediaPlayer(mediaPlayer);
                finish();
            }
        });

        // Only logs each audio entry's id and title; nothing read here reaches the player.
        retrieveMediaFromPhone();
    }

    private void getIntentValue() {

        if (getIntent() != null) {
            mediaId = getIntent().getIntExtra("mediaId", -1);
        }
    }

    private MediaPlayer getMediaForAlarmRingtone() {

        MediaPlayer mediaPlayer = new MediaPlayer();
        // Set before prepare so playback uses the alarm stream and its volume.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
        // Only IllegalArgumentException and IOException lead to the bundled fallback below; any
        // other exception leaves this method.
        try {
            Uri uri = getAlarmRingtoneUri();

            mediaPlayer.setDataSource(this, uri);
            mediaPlayer.setVolume(1, 1);
            // A partial wake lock keeps the CPU running while the sound plays with the screen off.
            mediaPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.prepare();
            return mediaPlayer;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //fall back to the bundled ringtone if the chosen one could not be prepared
        mediaPlayer.release();
        // MediaPlayer.create prepares the resource itself, so no prepare call follows.
        mediaPlayer = MediaPlayer.create(this, R.raw.silent_hill);
        return mediaPlayer;
    }

    private Uri getAlarmRingtoneUri() {

        Uri uri;
        // Example: mediaId 42 gives the external audio media URI with /42 appended, while -1 or 0
        // takes the default alarm sound.
        if (mediaId > 0)
            uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaId);
        else
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        // With no default alarm sound set, the notification sound and then the phone ringtone are
        // tried; the result can still be null.
        if (uri == null) {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (uri == null)
                uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        }
        return uri;
    }

    private void startMediaPlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }

    private void releaseMediaPlayer(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }


    private void retrieveMediaFromPhone() {

        ContentResolver contentResolver = this.getContentResolver();
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor musicCursor = contentResolver.query(musicUri, null, null, null, null);
        if (musicCursor == null) {
            Log.d("alarm receiving query failed", "");
        } else if (!musicCursor.moveToFirst()) {
            Log.d("alarm received no music file", "");
        } else {
            int titleColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            int idColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
            do {
                long thisId = musicCursor.getLong(idColumn);
                String thisTitle = musicCursor.getString(titleColumn);
                Log.d("alarm received with music file size - " + musicCursor.getPosition()
                        , " ID- " + thisId + " ,title- " + thisTitle);
            }
            while (musicCursor.moveToNext());
        }
        if (musicCursor != null) {
            musicCursor.close();
        }
    }
}
