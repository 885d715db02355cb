/*
 * Base class that binds a Game at construction; subclasses supply resume, pause, update, render
 * and dispose.
 */
package com.obvora.framework;

public abstract class Screen {
    /**
     * Set once in the constructor for subclasses to use.
     */
    protected final Game game;

    public Screen(Game game) {
        this.game = game;
    }

    public abstract void resume();

    public abstract void pause();

    public abstract void update(float deltaTime);    //화면 업데이트

    public abstract void render(float deltaTime);    //화면 그림

    public abstract void dispose();  //자원해체
}
