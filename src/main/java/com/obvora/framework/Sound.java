package com.obvora.framework;

public interface Sound {

    //play()는 반복 재생, play(vol)은 한 번 재생
    public void play();

    public void play(float vol);

    public void setVolume(float vol);

    public void stop();    //마지막 재생을 멈춤
}
