/*
 * Makes sound effects and music from asset files. The sounds share one SoundPool of up to 20
 * streams, while each piece of music gets its own MediaPlayer. A failure to open an asset becomes
 * a RuntimeException that names the file.
 */
package com.obvora.framework.impl;

import java.io.IOException;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.obvora.framework.Music;
import com.obvora.framework.Sound;

public class AndroidAudio {
    final AssetManager assets;
    final SoundPool soundPool;

    public AndroidAudio(Activity activity) {
        // The volume keys change the music stream, the stream that sounds use too.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.assets = activity.getAssets();
        this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
    }

    public Music newMusic(String filename) {
        // The try-with-resources closes the descriptor after the player is built.
        try (AssetFileDescriptor descriptor = assets.openFd(filename)) {
            return new AndroidMusic(descriptor);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music '" + filename + "'", e);
        }
    }

    public Sound newSound(String filename) {
        try (AssetFileDescriptor descriptor = assets.openFd(filename)) {
            // SoundPool.load returns an id at once, and the sound is decoded in the background.
            return new AndroidSound(soundPool, soundPool.load(descriptor, 0));
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + filename + "'", e);
        }
    }
}
