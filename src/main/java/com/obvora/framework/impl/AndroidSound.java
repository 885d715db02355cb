/*
 * Plays one SoundPool sample, looped or once, and keeps only the stream ID of the latest play;
 * setVolume and stop act on that stream.
 */
package com.obvora.framework.impl;

import android.media.SoundPool;

import com.obvora.framework.Sound;

public class AndroidSound implements Sound {
    final SoundPool soundPool;
    final int soundId;
    int streamId;
    float volume = 1;

    public AndroidSound(SoundPool soundPool, int soundId) {
        this.soundPool = soundPool;
        this.soundId = soundId;
    }

    // 반복 재생 (엔진 소리)
    @Override
    public void play() {
        // A loop count of -1 repeats the sound until it is stopped, at the volume last set.
        streamId = soundPool.play(soundId, volume, volume, 0, -1, 1);
    }

    @Override
    public void play(float vol) {
        // Plays once at vol without changing the stored volume.
        streamId = soundPool.play(soundId, vol, vol, 0, 0, 1);
    }

    @Override
    public void setVolume(float vol) {
        volume = vol;
        soundPool.setVolume(streamId, vol, vol);
    }

    @Override
    public void stop() {
        soundPool.stop(streamId);
    }
}
