/*
 * Declares the operations a playable, loopable, volume-adjustable music track must offer.
 */
package com.obvora.framework;

public interface Music {

    public void play();

    public void setLooping(boolean looping);

    public void setVolume(float volume);

    public void pause();

    public void dispose();
}
