package com.obvora.framework;

public interface Sound {

    public void play();

    public void play(float vol);

    public void setVolume(float vol);
}
