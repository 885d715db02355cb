/*
 * Plays one asset through its own MediaPlayer. The player is prepared synchronously in the
 * constructor, so play can start it at once.
 */
package com.obvora.framework.impl;

import java.io.IOException;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.obvora.framework.Music;

public class AndroidMusic implements Music {
    final MediaPlayer mediaPlayer;

    public AndroidMusic(AssetFileDescriptor assetDescriptor) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(),
                    assetDescriptor.getStartOffset(), assetDescriptor.getLength());
            mediaPlayer.prepare();
        } catch (IOException e) {
            // The player is released before the rethrow, so it is not left open.
            mediaPlayer.release();
            throw new RuntimeException("Couldn't load music", e);
        }
    }

    @Override
    public void play() {
        // The guards make play and pause idempotent: calling either twice does nothing.
        if (!mediaPlayer.isPlaying())
            mediaPlayer.start();
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void setVolume(float volume) {
        // The same volume is used for both channels.
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void pause() {
        if (mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    @Override
    public void dispose() {
        // After release this player cannot be used again.
        mediaPlayer.release();
    }
}
